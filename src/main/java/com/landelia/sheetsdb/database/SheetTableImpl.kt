/*
 * Holds the token and sheet identifiers given at construction, keeping the inherited
 * setBearerToken.
 */
package com.landelia.sheetsdb.database

@PublishedApi
internal class SheetTableImpl<T>(
    override var token: String,
    override val sheet: String,
    override val sheetId: String
) : SheetTable<T>
