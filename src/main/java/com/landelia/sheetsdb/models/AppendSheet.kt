/*
 * Serializable payload of nullable string cells grouped by majorDimension, which defaults to
 * "ROWS".
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class AppendSheet(
    val majorDimension: String = "ROWS",
    val values: List<List<String?>>
)
