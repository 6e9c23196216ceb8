/*
 * Describes a spreadsheet handle: its ID, a replaceable token, and a suspending metadata lookup.
 */
package com.landelia.sheetsdb.init

import com.landelia.sheetsdb.models.SpreadSheet

interface SheetDb {
    var token: String
    val sheetId: String
    suspend fun getSheetDetails(): SpreadSheet
}
