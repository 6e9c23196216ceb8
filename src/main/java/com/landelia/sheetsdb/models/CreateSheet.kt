/*
 * Serializable wrapper that carries a list of Request values under the key requests.
 */
package com.landelia.sheetsdb.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateSheet(
    val requests: List<Request>
)
