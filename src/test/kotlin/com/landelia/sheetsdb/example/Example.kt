/*
 * Prints the answers of details, create, get and find, in that order.
 */
package com.landelia.sheetsdb.example

import com.landelia.sheetsdb.database.create
import com.landelia.sheetsdb.database.eq
import com.landelia.sheetsdb.database.find
import com.landelia.sheetsdb.database.get
import com.landelia.sheetsdb.init.SheetsDb
import com.landelia.sheetsdb.init.getTable
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import stubs.SheetsApiStub

@Serializable
data class Person(val name: String, val age: Int, val email: String)

/**
 * Runs the library's jobs against the stand-in Sheets API of stubs/, whose "Person" tab holds only
 * its header row.
 */
fun main() = runBlocking {
    val api = SheetsApiStub(token = "example-token")
    api.spreadsheets["example-sheet"] = SheetsApiStub.Spreadsheet("Example")
    api.spreadsheets.getValue("example-sheet").tabs["Person"] = mutableListOf(listOf("name", "age", "email"))
    /**
     * Set after the stub starts, since its port is known only then, and before the first request,
     * since baseUrl reads the property on each call.
     */
    System.setProperty("sheets.api.url", "http://127.0.0.1:${api.port}/v4/spreadsheets")

    val db = SheetsDb { sheetId = "example-sheet"; bearerToken = "example-token" }
    println("details: ${db.getSheetDetails()}")
    val people = db.getTable<Person>()
    listOf(Person("Ada", 36, "ada@example.com"), Person("Bo", 41, "bo@example.com"), Person("Cy", 29, "cy@example.com"))
        .forEach { println("created $it: ${people.create(it)}") }
    println("get: ${people.get()}")
    /**
     * Of the three rows created, only Bo has age 41, so find should print one Person.
     */
    println("find age 41: ${people.find(Person::age eq 41)}")
    api.stop()
}
