// Stand-in for anko-sqlite's column types (org.jetbrains.anko.db), which no reachable registry
// serves.
package org.jetbrains.anko.db

/** A column type as written in CREATE TABLE, e.g. "TEXT" or "TEXT PRIMARY KEY". */
interface SqlType {
    val name: String

    companion object {
        fun create(name: String): SqlType = SqlTypeImpl(name)
    }
}

private class SqlTypeImpl(override val name: String) : SqlType

val TEXT: SqlType = SqlTypeImpl("TEXT")
val INTEGER: SqlType = SqlTypeImpl("INTEGER")
