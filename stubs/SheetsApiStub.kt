// Stand-in for the Google Sheets API v4, for the tests and the example: an in-memory server of the calls the library makes.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetSocketAddress

/**
 * Listens on 127.0.0.1 at [port] (0 picks a free one) and answers only requests that carry
 * "Authorization: Bearer [token]", from and into [spreadsheets].
 */
class SheetsApiStub(private val token: String, port: Int = 0) {
    /** A spreadsheet's title and its tabs in order, each tab's rows holding cell texts. */
    class Spreadsheet(val title: String, val tabs: MutableMap<String, MutableList<List<String>>> = linkedMapOf())

    val spreadsheets = mutableMapOf<String, Spreadsheet>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/v4/spreadsheets/") { exchange ->
            try {
                val (status, body) = answer(exchange)
                val bytes = body.toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            } finally {
                exchange.close()
            }
        }
        start()
    }

    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, JsonElement> {
        if (exchange.requestHeaders.getFirst("Authorization") != "Bearer $token") {
            return error(401, "Request had invalid authentication credentials.")
        }
        val path = exchange.requestURI.path.removePrefix("/v4/spreadsheets/")
        val id = path.substringBefore('/').substringBefore(':')
        val book = spreadsheets[id] ?: return error(404, "Requested entity was not found.")
        val body = if (exchange.requestMethod == "POST") {
            Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        } else null
        // Append and batchUpdate answer only the spreadsheetId here; the real API also returns
        // updates or replies.
        val done = 200 to JsonObject(mapOf("spreadsheetId" to JsonPrimitive(id)))
        if (path == id && body == null) return 200 to details(id, book)
        if (path == "$id:batchUpdate" && body != null) {
            val titles = body.getValue("requests").jsonArray.map {
                it.jsonObject.getValue("addSheet").jsonObject.getValue("properties").jsonObject
                    .getValue("title").jsonPrimitive.content
            }
            titles.firstOrNull { it in book.tabs }?.let { return error(400, "A sheet with the name \"$it\" already exists.") }
            titles.forEach { book.tabs[it] = mutableListOf() }
            return done
        }
        val range = path.removePrefix("$id/values/")
        if (range == path) return error(404, "Not found: $path")
        val tab = if (body != null) range.removeSuffix(":append") else range
        // The whole range must equal a tab's name; the real API also parses A1 ranges such as
        // Tab!A1:C9.
        val rows = book.tabs[tab] ?: return error(400, "Unable to parse range: $tab")
        if (body != null) {
            // valueInputOption is ignored and texts are stored as sent; the real append requires
            // that parameter.
            rows += body.getValue("values").jsonArray.map { row -> row.jsonArray.map { it.jsonPrimitive.content } }
            return done
        }
        return 200 to buildJsonObject {
            put("range", tab)
            put("majorDimension", "ROWS")
            if (rows.isNotEmpty()) put("values", JsonArray(rows.map { row -> JsonArray(row.map(::JsonPrimitive)) }))
        }
    }

    private fun details(id: String, book: Spreadsheet) = buildJsonObject {
        put("spreadsheetId", id)
        put("properties", buildJsonObject { put("title", book.title) })
        put("sheets", JsonArray(book.tabs.map { (title, rows) ->
            buildJsonObject {
                put("properties", buildJsonObject {
                    put("title", title)
                    put("gridProperties", buildJsonObject {
                        // Sizes come from the stored rows; the real API reports the grid, 1000
                        // rows by 26 columns for a new tab.
                        put("rowCount", rows.size)
                        put("columnCount", rows.maxOfOrNull { it.size } ?: 0)
                    })
                })
            }
        }))
    }

    private fun error(code: Int, message: String) =
        code to buildJsonObject { put("error", buildJsonObject { put("code", code); put("message", message) }) }
}
