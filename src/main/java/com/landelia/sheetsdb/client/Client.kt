package com.landelia.sheetsdb.client

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json as jsonContent
import kotlinx.serialization.json.Json

/**
 * Shared by the client and the rows' JSON round trip: unknown keys are skipped, and default values
 * are written so that create fills every column.
 */
val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/**
 * One client for every call; its JSON settings are those of the shared json.
 */
val client = HttpClient(CIO) {
    install(ContentNegotiation) {
        jsonContent(json)
    }
}

/**
 * Read on every call, so the system property sheets.api.url can point the library at another API.
 */
private val baseUrl: String
    get() = System.getProperty("sheets.api.url", "https://sheets.googleapis.com/v4/spreadsheets")

fun getSpreadSheetUrl(sheetId: String) = "$baseUrl/$sheetId"

/**
 * Parts are joined as given, with nothing escaped: combineUrl("id:batchUpdate") gives
 * "$baseUrl/id:batchUpdate".
 */
fun combineUrl(vararg parts: String) = listOf(baseUrl, *parts).joinToString("/")
