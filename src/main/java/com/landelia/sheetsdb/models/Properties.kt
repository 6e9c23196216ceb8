/*
 * Serializable title plus optional grid properties, which may be absent when decoding.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class Properties(
    val title: String,
    val gridProperties: GridProperties? = null
)
