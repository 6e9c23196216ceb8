/*
 * Pairs a table name with its list of column names.
 */
package com.landelia.sheetsdb.database

data class SheetTab(
    val tableName: String,
    val columnNames: List<String>
)
