/*
 * Serializable wrapper that nests one AddSheetProperties value under its properties field.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class AddSheet (
    val properties: AddSheetProperties
)
