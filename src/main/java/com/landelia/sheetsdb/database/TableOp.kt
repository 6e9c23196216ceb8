package com.landelia.sheetsdb.database

import com.landelia.sheetsdb.client.client
import com.landelia.sheetsdb.client.combineUrl
import com.landelia.sheetsdb.models.AddSheet
import com.landelia.sheetsdb.models.AddSheetProperties
import com.landelia.sheetsdb.models.CreateSheet
import com.landelia.sheetsdb.models.Request
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Runs op; a 400 Bad Request, the answer for a range that names a missing tab, adds the table's tab,
 * then op runs once more and its answer is returned.
 */
@PublishedApi
internal suspend fun tableOp(table: SheetTable<*>, op: suspend () -> HttpResponse): HttpResponse {
    val response = op()
    // Any 400 leads here, not only a missing tab; if the tab already exists, the add fails, its
    // answer goes unread, and op just runs again.
    if (response.status != HttpStatusCode.BadRequest) return response
    client.post(combineUrl("${table.sheetId}:batchUpdate")) {
        contentType(ContentType.Application.Json)
        bearerAuth(table.token)
        setBody(CreateSheet(listOf(Request(AddSheet(AddSheetProperties(title = table.sheet))))))
    }
    // The second answer is returned as it is, even if it is another 400.
    return op()
}

/**
 * Maps each column name to the row's cell at the same index; a short row gives only the keys it has.
 */
@PublishedApi
internal fun List<String>.toJsonObject(columnNames: List<String>) =
    JsonObject(columnNames.zip(this) { name, cell -> name to JsonPrimitive(cell) }.toMap())

/**
 * Strips one quote from each end only when both are there: "\"Ada\"" gives "Ada", while "\"Ada"
 * stays as it is.
 */
@PublishedApi
internal val String.removeQuotes: String
    get() = removeSurrounding("\"")
