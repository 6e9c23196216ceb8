/*
 * Bundles a refresh token string with its client ID and secret.
 */
package com.landelia.sheetsdb.init

data class RefreshToken(
    val token: String,
    val clientId: String,
    val clientSecret: String
)
