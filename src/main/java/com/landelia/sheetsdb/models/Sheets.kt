/*
 * Serializable wrapper holding one required Properties value; decoding needs the field.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class Sheets(
    val properties: Properties,
)
