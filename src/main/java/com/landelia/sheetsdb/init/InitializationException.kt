/*
 * An Exception holding only a message; SheetsDb throws it when sheetId is unset.
 */
package com.landelia.sheetsdb.init

class InitializationException(message: String) : Exception(message)
