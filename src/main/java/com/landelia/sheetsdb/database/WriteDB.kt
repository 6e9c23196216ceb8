/*
 * Appends one value as a new sheet row: it reads the sheet's values, takes the first row as column
 * names, lines the value's serialized fields up with them, and posts the row to the append
 * endpoint, returning whether the status was 200.
 */
package com.landelia.sheetsdb.database

import com.landelia.sheetsdb.client.client
import com.landelia.sheetsdb.client.combineUrl
import com.landelia.sheetsdb.client.json
import com.landelia.sheetsdb.models.AppendSheet
import com.landelia.sheetsdb.models.Table
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

suspend inline fun <reified T> SheetTable<T>.create(value: T): Boolean {
    // Read the sheet so the first row can be used as the column order
    val response = tableOp(this) {
        client.get(combineUrl(sheetId, "values", sheet)) {
            bearerAuth(token)
        }
    }

    val table: Table = response.body()

    // first() throws on a sheet with no rows, so a header row must exist.
    val columnNames = table.values.first()

    val jsonEl = json.encodeToJsonElement(value)

    // A column with no matching property is left blank, so later values stay in their columns.
    val body = columnNames.map {
        // T must encode to a JSON object; a string field like "Ann" prints with its quotes, which
        // removeQuotes is applied to.
        jsonEl.jsonObject[it]?.toString()?.removeQuotes ?: ""
    }

    val data = AppendSheet(values = listOf(body))
    val result = tableOp(this) {
        client.post(combineUrl(sheetId, "values", "$sheet:append")) {
            contentType(ContentType.Application.Json)
            url {
                // RAW stores the cells as given rather than parsing them as user input.
                parameters.append("valueInputOption", "RAW")
            }
            bearerAuth(token)
            setBody(data)
        }
    }

    // Any status other than 200 returns false.
    return result.status == HttpStatusCode.OK
}
