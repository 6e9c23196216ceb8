/*
 * Mutable settings holder; validate throws InitializationException only when sheetId is empty,
 * leaving every other field unchecked.
 */
package com.landelia.sheetsdb.init

data class SheetsDbBuilder(
    var sheetId: String = "",
    var bearerToken: String = "",
    var refreshToken: RefreshToken? = null,
) {
    fun validate() {
        if (sheetId.isEmpty()) {
            throw InitializationException("Sheet-ID is required")
        }
    }
}
