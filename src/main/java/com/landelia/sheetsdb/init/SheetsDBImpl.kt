/*
 * Fetches spreadsheet metadata with an authorized GET to the URL derived from sheetId, decoding
 * the response body as SpreadSheet.
 */
package com.landelia.sheetsdb.init

import com.landelia.sheetsdb.client.client
import com.landelia.sheetsdb.client.getSpreadSheetUrl
import com.landelia.sheetsdb.models.SpreadSheet
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get

internal class SheetsDBImpl(override var token: String, override val sheetId: String) : SheetDb {
    override suspend fun getSheetDetails(): SpreadSheet {
        val response =
            client.get(getSpreadSheetUrl(sheetId)) {
                // Reads token on every call, so reassigning it changes the credentials sent by
                // later requests.
                bearerAuth(token)
            }
        return response.body<SpreadSheet>()
    }
}
