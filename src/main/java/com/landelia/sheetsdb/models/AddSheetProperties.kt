/*
 * Serializable sheet settings: the title is required and sheetType defaults to GRID when not
 * given.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class AddSheetProperties (
    val sheetType: String = "GRID",
    val title: String
)
