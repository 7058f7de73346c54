// Stand-in for anko-sqlite (org.jetbrains.anko.db), which no reachable registry serves: the
// open helper and the SQLiteDatabase extensions the data layer uses. Values always go to SQLite
// as bound arguments or ContentValues, never into the SQL text.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicInteger

/**
 * Open helper that shares one open database between overlapping calls and closes it when the
 * last call returns.
 */
abstract class ManagedSQLiteOpenHelper(
        ctx: Context,
        name: String?,
        factory: SQLiteDatabase.CursorFactory? = null,
        version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private val counter = AtomicInteger()
    private var db: SQLiteDatabase? = null

    /** Runs [f] on the open database and returns its result. */
    fun <T> transaction(f: (SQLiteDatabase) -> T): T {
        try {
            return f(openDatabase())
        } finally {
            closeDatabase()
        }
    }

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        if (counter.incrementAndGet() == 1) {
            db = writableDatabase
        }
        return db!!
    }

    @Synchronized
    private fun closeDatabase() {
        if (counter.decrementAndGet() == 0) {
            db?.close()
        }
    }
}

/** Runs [code] inside a database transaction, committed when it returns normally. */
fun SQLiteDatabase.transaction(code: SQLiteDatabase.() -> Unit) {
    try {
        beginTransaction()
        code()
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    return insert(tableName, null, values.toContentValues())
}

fun SQLiteDatabase.replace(tableName: String, vararg values: Pair<String, Any?>): Long {
    return replace(tableName, null, values.toContentValues())
}

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder {
    return UpdateQueryBuilder(this, tableName, values)
}

fun SQLiteDatabase.select(tableName: String, vararg columns: String): SelectQueryBuilder {
    return SelectQueryBuilder(this, tableName, columns)
}

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val escapedTableName = tableName.replace("`", "``")
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS" else ""
    execSQL(columns.joinToString(", ", "CREATE TABLE $ifNotExistsText `$escapedTableName`(", ");") {
        "${it.first} ${it.second.name}"
    })
}

class UpdateQueryBuilder(
        private val db: SQLiteDatabase,
        private val tableName: String,
        private val values: Array<out Pair<String, Any?>>
) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null

    /** Sets the where clause; each `?` is bound to the next of [args]. */
    fun whereSimple(select: String, vararg args: String): UpdateQueryBuilder {
        selection = select
        selectionArgs = args
        return this
    }

    /** Runs the update and returns the number of changed rows. */
    fun exec(): Int {
        return db.update(tableName, values.toContentValues(), selection, selectionArgs)
    }
}

class SelectQueryBuilder(
        private val db: SQLiteDatabase,
        private val tableName: String,
        private val columns: Array<out String>
) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null

    /** Sets the where clause; each `?` is bound to the next of [args]. */
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        selectionArgs = args
        return this
    }

    fun <T : Any> parseList(parser: RowParser<T>): List<T> {
        return query { cursor ->
            val list = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(parser.parseRow(cursor.readRow()))
            }
            list
        }
    }

    /** Returns null for no row and the parsed row for one; more rows are an error. */
    fun <T : Any> parseOpt(parser: RowParser<T>): T? {
        return query { cursor ->
            if (cursor.count > 1) {
                throw IllegalStateException("parseOpt accepts only zero or one row, got ${cursor.count}")
            }
            if (cursor.moveToFirst()) parser.parseRow(cursor.readRow()) else null
        }
    }

    private fun <T> query(read: (Cursor) -> T): T {
        val cursor = db.query(tableName, if (columns.isEmpty()) null else columns,
                selection, selectionArgs, null, null, null)
        try {
            return read(cursor)
        } finally {
            cursor.close()
        }
    }
}

/** Turns a row into its column values: Long, Double, String, ByteArray or null. */
private fun Cursor.readRow(): Array<Any?> {
    return Array(columnCount) { i ->
        when (getType(i)) {
            Cursor.FIELD_TYPE_INTEGER -> getLong(i)
            Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
            Cursor.FIELD_TYPE_STRING -> getString(i)
            Cursor.FIELD_TYPE_BLOB -> getBlob(i)
            else -> null
        }
    }
}

private fun Array<out Pair<String, Any?>>.toContentValues(): ContentValues {
    val values = ContentValues()
    for ((key, value) in this) {
        when (value) {
            null -> values.putNull(key)
            is Boolean -> values.put(key, value)
            is Byte -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            is Double -> values.put(key, value)
            is Float -> values.put(key, value)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Short -> values.put(key, value)
            is String -> values.put(key, value)
            else -> throw IllegalArgumentException("Unsupported value type for column $key: ${value.javaClass.name}")
        }
    }
    return values
}
