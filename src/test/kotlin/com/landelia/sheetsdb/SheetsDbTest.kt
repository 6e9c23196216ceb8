/*
 * Drives SheetsDb and its tables against one in-memory SheetsApiStub per class, reached through
 * the sheets.api.url property. JUnit builds a new instance per test method, so each test gets a
 * fresh spreadsheet under the same ID, and rows or tabs one test adds don't reach the next.
 */
package com.landelia.sheetsdb

import com.landelia.sheetsdb.database.eq
import com.landelia.sheetsdb.database.find
import com.landelia.sheetsdb.database.get
import com.landelia.sheetsdb.database.create
import com.landelia.sheetsdb.init.InitializationException
import com.landelia.sheetsdb.init.SheetsDb
import com.landelia.sheetsdb.init.getTable
import com.landelia.sheetsdb.models.GridProperties
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import stubs.SheetsApiStub

@Serializable
data class Person(val name: String, val age: Int, val active: Boolean = true)

@Serializable
data class Pet(val name: String)

class SheetsDbTest {
    companion object {
        const val ID = "book"
        const val TOKEN = "right-token"
        /**
         * Port 0 lets the stub pick a free port, and the property is set as the companion loads,
         * before any request.
         */
        val api = SheetsApiStub(TOKEN).also {
            System.setProperty("sheets.api.url", "http://127.0.0.1:${it.port}/v4/spreadsheets")
        }

        @AfterAll
        @JvmStatic
        fun stop() = api.stop()
    }

    // A fresh spreadsheet for every test; Person's header order differs from the class's and has a column it lacks.
    private val book = SheetsApiStub.Spreadsheet("People").also { api.spreadsheets[ID] = it }.apply {
        // Cells are text; note, which Person lacks, is skipped by the shared ignoreUnknownKeys,
        // and the empty third row is not expected back from get.
        tabs["Person"] = mutableListOf(listOf("active", "name", "note", "age"), listOf("false", "Bo", "", "41"), listOf(), listOf("true", "Cy", "x", "29"))
        // Here the header follows an empty row, and active, which has no column, takes its default
        // true.
        tabs["Archive"] = mutableListOf(listOf(), listOf("name", "age"), listOf("Di", "41"))
    }
    private val db = SheetsDb { sheetId = ID; bearerToken = TOKEN }
    private val people = db.getTable<Person>()

    @Test
    fun opens() {
        assertEquals(ID to TOKEN, db.sheetId to db.token)
        val error = assertThrows<InitializationException> { SheetsDb { bearerToken = TOKEN } }
        assertEquals("Sheet-ID is required", error.message)
    }

    @Test
    fun readsDetails() = runBlocking<Unit> {
        val details = db.getSheetDetails()
        assertEquals(ID to "People", details.spreadsheetId to details.properties.title)
        // Stub sizes: Person has 4 rows, the longest with 4 cells; Archive has 3 rows, the longest
        // with 2.
        assertEquals(
            listOf("Person" to GridProperties(4, 4), "Archive" to GridProperties(3, 2)),
            details.sheets.map { it.properties.title to it.properties.gridProperties },
        )
    }

    @Test
    fun createsAndReadsRows() = runBlocking<Unit> {
        assertTrue(people.create(Person("Ada", 41)))
        // encodeDefaults writes active, and note, which Person lacks, gets an empty cell, all in
        // the header's order.
        assertEquals(listOf("true", "Ada", "", "41"), book.tabs.getValue("Person").last())
        assertEquals(listOf(Person("Bo", 41, false), Person("Cy", 29), Person("Ada", 41)), people.get())
        assertEquals(listOf(Person("Di", 41)), people.get(sheetName = "Archive"))
    }

    @Test
    fun findsRows() = runBlocking<Unit> {
        assertEquals(listOf(Person("Bo", 41, false)), people.find(Person::age eq 41))
        assertEquals(emptyList<Person>(), people.find(Person::name eq "Zed"))
    }

    @Test
    fun addsMissingTab() = runBlocking<Unit> {
        // Pet has no tab, so the first read gets a 400 and tableOp adds the tab; the read still
        // fails, but the tab stays.
        assertTrue(runCatching { db.getTable<Pet>().get() }.isFailure)
        assertEquals(listOf("Person", "Archive", "Pet"), db.getSheetDetails().sheets.map { it.properties.title })
    }

    @Test
    fun sendsReplacedToken() = runBlocking<Unit> {
        val wrong = SheetsDb { sheetId = ID; bearerToken = "wrong-token" }
        val table = wrong.getTable<Person>()
        assertTrue(runCatching { table.get() }.isFailure)
        // The table's token is separate from the database's: the table then reads Bo and Cy, while
        // getSheetDetails on wrong fails until its own token is replaced.
        table.setBearerToken(TOKEN)
        assertEquals(2, table.get().size)
        assertTrue(runCatching { wrong.getSheetDetails() }.isFailure)
        wrong.token = TOKEN
        assertEquals(ID, wrong.getSheetDetails().spreadsheetId)
    }
}
