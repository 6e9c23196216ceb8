/*
 * Exposes a sheet's identifiers and a token that setBearerToken overwrites.
 */
package com.landelia.sheetsdb.database

interface SheetTable<T> {
    var token: String
    val sheet: String
    val sheetId: String

    fun setBearerToken(token: String) {
        this.token = token
    }
}
