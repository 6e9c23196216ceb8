/*
 * Serializable wrapper around one required AddSheet value, which has no default.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class Request(
    val addSheet: AddSheet,
)
