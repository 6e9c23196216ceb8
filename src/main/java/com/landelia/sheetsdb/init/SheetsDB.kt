package com.landelia.sheetsdb.init

import com.landelia.sheetsdb.database.SheetTable
import com.landelia.sheetsdb.database.SheetTableImpl

fun SheetsDb(block: SheetsDbBuilder.() -> Unit): SheetDb {
    // Validation runs after the caller's block, so values set inside the block are what get
    // checked.
    return SheetsDbBuilder().apply(block).apply { validate() }.let {
        // All we need here is sheet-id and the bearer-token, DO NOT reuse the same object.
        SheetsDBImpl(it.bearerToken, it.sheetId)
    }
}

inline fun <reified T> SheetDb.getTable(): SheetTable<T> {
    // The table is named after T's simple class name and copies the token as it is now, so later
    // token changes don't reach it.
    return SheetTableImpl<T>(
        this.token,
        // TODO: This will not work in Obfuscated builds
        T::class.simpleName!!,
        this.sheetId
    )
}
