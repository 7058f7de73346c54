// Stand-in for anko-sqlite's RowParser (org.jetbrains.anko.db), which no reachable registry serves.
package org.jetbrains.anko.db

/** Builds one object from a row's column values, in the order the query selected them. */
interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}
