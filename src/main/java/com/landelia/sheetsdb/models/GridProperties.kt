/*
 * Serializable pair of integer row and column counts for a grid.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class GridProperties(
    val rowCount: Int,
    val columnCount: Int
)
