/*
 * Serializable data model pairing a spreadsheet id with its properties and sheets.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class SpreadSheet(
    val spreadsheetId: String,
    val properties: Properties,
    val sheets: List<Sheets>
)
