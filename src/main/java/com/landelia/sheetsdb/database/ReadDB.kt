/*
 * Fetches one sheet's values over HTTP with the table's bearer token, using the table's own sheet
 * unless a sheet name is given. The first non-empty row supplies column names, and each later row
 * becomes a JSON object keyed by them. The list of objects is then decoded into T. get returns
 * every row, find keeps rows whose column equals the query, and the internal helpers run the same
 * mapping on values already fetched.
 */
package com.landelia.sheetsdb.database

import com.landelia.sheetsdb.client.client
import com.landelia.sheetsdb.client.combineUrl
import com.landelia.sheetsdb.client.json
import com.landelia.sheetsdb.models.Table
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.jsonPrimitive

suspend inline fun <reified T> SheetTable<T>.get(sheetName: String? = null): List<T> {
    val data: Table = tableOp(this) {
        client.get(combineUrl(this@get.sheetId, "values", sheetName ?: this@get.sheet)) {
            bearerAuth(token)
        }
    }.body()
    // Empty rows are dropped before the header is chosen, so a blank leading row can't become the
    // header; if every row is empty, first() below throws NoSuchElementException.
    val filteredValues = data.values.filter { it.isNotEmpty() }
    // The first row holds the column names used as JSON keys
    val columnNames = filteredValues.first()
    val valuesWithoutColumnNames = filteredValues
        .removeColumnNames()
        .map { it.toJsonObject(columnNames) }
    // Encoding to a string and decoding again turns the untyped JSON objects into T through its
    // serializer.
    val encodedValues = json.encodeToString(valuesWithoutColumnNames)
    return json.decodeFromString<List<T>>(encodedValues)
}

suspend inline fun <reified T> SheetTable<T>.find(
    filter: Filter,
    sheetName: String? = null,
): List<T> {
    val data: Table = tableOp(this) {
        client.get(combineUrl(this@find.sheetId, "values", sheetName ?: this@find.sheet)) {
            bearerAuth(this@find.token)
        }
    }.body()
    val filteredValues = data.values.filter { it.isNotEmpty() }
    val key = filter.key
    val value = filter.query
    val columnNames = filteredValues.first()
    val filtered = filteredValues
        .removeColumnNames()
        .map { it.toJsonObject(columnNames) }
        .filter { it[key] != null && it.getValue(key).jsonPrimitive.content == value }
    val encodedValues = json.encodeToString(filtered)
    return json.decodeFromString<List<T>>(encodedValues)
}

@PublishedApi
internal inline fun <reified T> List<List<String>>.find(key: String, value: String): List<T> {
    val columnNames = this.first()
    val filtered = this
        .removeColumnNames()
        .map { it.toJsonObject(columnNames) }
        .filter { it[key] != null && it.getValue(key).jsonPrimitive.content == value }
    val encodedValues = json.encodeToString(filtered)
    return json.decodeFromString<List<T>>(encodedValues)
}

@PublishedApi
internal inline fun <reified T> List<List<String>>.mapResults(): List<T> = run {
    val columnNames = this.first()
    val filtered = this
        .removeColumnNames()
        .map { it.toJsonObject(columnNames) }
    val encodedValues = json.encodeToString(filtered)
    json.decodeFromString<List<T>>(encodedValues)
}

@PublishedApi
internal fun <T> List<T>.removeColumnNames(): List<T> = this.subList(1, this.size)

@PublishedApi
internal suspend fun <T> SheetTable<T>.getColumnNames(sheetName: String? = null): List<String> = run {
    val data: Table = tableOp(this) {
        client.get(combineUrl(this@getColumnNames.sheetId, "values", sheetName ?: this@getColumnNames.sheet)) {
            bearerAuth(this@getColumnNames.token)
        }
    }.body()
    // Returns the raw first row without the empty-row filtering used by get and find.
    data.values.first()
}
