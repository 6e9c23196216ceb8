package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

/**
 * Represents a table of data from a spreadsheet.
 */
@Serializable
data class Table(
    val values: List<List<String>>
)
