package com.landelia.sheetsdb.database

import kotlin.reflect.KProperty1

data class Filter(
    val key: String,
    val query: String
)

/**
 * Builds a filter from a property reference and any value, so Person::age eq 30 gives
 * Filter("age", "30").
 */
infix fun <T> KProperty1<T, *>.eq(query: Any) = Filter(
    key = getClassParameter(this.toString()),
    query = query.toString()
)

// extracts the property name from a property description such as "val pkg.Type.name: kotlin.String"
private fun getClassParameter(propertyDescription: String) =
    propertyDescription
        .substringBefore(":")
        .substringAfterLast(".")
