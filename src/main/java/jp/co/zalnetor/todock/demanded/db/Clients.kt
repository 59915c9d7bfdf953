/*
 * Reads and writes rows of the t_clients table, where each row is found by its ENV_KEY and holds
 * ten nullable text values. A caller holding only a Context uses the companion search that takes a
 * Context, which opens and closes its own database. A caller that already holds a SQLiteDatabase
 * passes it to search, insert or update directly and keeps ownership of it. Every failure leaves
 * these methods as a BaseException tagged with TAG.
 */
package jp.co.zalnetor.todock.demanded.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement

import jp.co.zalnetor.todock.demanded.exception.BaseException

class Clients {
    companion object {
        /**
         * Canonical class name, passed as the first argument of every BaseException thrown in this
         * class.
         */
        val TAG  = Clients::class.java.canonicalName!!
        const val TABLE_NAME: String = "t_clients"
        const val DEFAULT_KEY: String = "DEFAULT"

        /**
         * Opens a readable database through ClientDbHelper, delegates the query to search(db,
         * key), and always closes the database and then the helper before returning or throwing.
         */
        fun search(context: Context, _envKey: String): Clients? {
            val helper = ClientDbHelper(context)
            var db: SQLiteDatabase? = null
            try {
                db = helper.readableDatabase
                return search(db, _envKey)
            } catch(be: BaseException) {
                // A BaseException from the inner search is rethrown unchanged, so query failures
                // keep their E502 code instead of being re-wrapped as E501.
                throw be
            } catch(e: Exception) {
                // Only failures outside the inner search are wrapped here with code E501, for
                // example readableDatabase failing to open.
                throw BaseException(TAG, e, "E501")
            } finally {
                // Errors while closing are ignored
                if (db != null) {
                    try {
                        db.close()
                    } catch (e: Exception) {
                    }
                }
                // The helper is closed even when db is still null because readableDatabase threw.
                try {
                    helper.close()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Returns null when no row has this ENV_KEY. If several rows match, only the first row is
         * read and the rest are ignored.
         */
        fun search(db: SQLiteDatabase, _envKey: String): Clients? {
            var client: Clients? = null
            try {
                // The key is bound as a query argument rather than pasted into the SQL text, so
                // quotes inside _envKey cannot change the statement.
                var cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE ENV_KEY = ?", arrayOf(_envKey))
                cursor.moveToFirst()
                if(cursor.count > 0) {
                    client = Clients()
                    // getColumnIndexOrThrow throws if a column name is absent from the table, and
                    // that error is wrapped below as E502.
                    client.envKey = cursor.getString(cursor.getColumnIndexOrThrow("ENV_KEY"))
                    client.value01 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE01"))
                    client.value02 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE02"))
                    client.value03 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE03"))
                    client.value04 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE04"))
                    client.value05 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE05"))
                    client.value06 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE06"))
                    client.value07 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE07"))
                    client.value08 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE08"))
                    client.value09 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE09"))
                    client.value10 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE10"))
                }
                cursor.close()
            } catch (e: Exception) {
                // Any query or read error becomes a BaseException with code E502 and the table
                // name.
                throw BaseException(Clients.TAG, e, "E502", "t_clients")
            }
            return client
        }
    }

    /**
     * Inserts this object as a new row and returns the row ID from executeInsert, which is -1 when
     * the insert fails without throwing. The VALUES list has no column names, so the table's
     * columns must be ENV_KEY followed by VALUE01 to VALUE10, in that order.
     */
    @Throws(BaseException::class)
    fun insert(db: SQLiteDatabase): Long {
        var statement: SQLiteStatement? = null
        var rowCount: Long = -1
        statement = db.compileStatement("INSERT INTO t_clients VALUES (?,?,?,?,?,?,?,?,?,?,?)")
        try {
            // envKey must be set: bindString rejects a null value, and that exception is wrapped
            // as E502.
            statement.bindString(1, this.envKey)
            // A null field is bound as SQL NULL, so the column is stored empty rather than being
            // skipped.
            if(this.value01 == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, this.value01)
            }
            if(this.value02 == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, this.value02)
            }
            if(this.value03 == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, this.value03)
            }
            if(this.value04 == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, this.value04)
            }
            if(this.value05 == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, this.value05)
            }
            if(this.value06 == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, this.value06)
            }
            if(this.value07 == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, this.value07)
            }
            if(this.value08 == null) {
                statement.bindNull(9)
            } else {
                statement.bindString(9, this.value08)
            }
            if(this.value09 == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, this.value09)
            }
            if(this.value10 == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, this.value10)
            }

            rowCount = statement.executeInsert()
            statement.close()
        } catch (e: Exception) {
            throw BaseException(Clients.TAG, e, "E502", "t_clients")
        } finally {
            if (statement != null) {
                statement.close()
            }
        }
        return rowCount
    }

    /**
     * Overwrites all ten value columns of the row whose ENV_KEY equals envKey and returns the
     * number of rows changed. For example, with no matching row it returns 0 and nothing is
     * written. Null fields clear their columns rather than keeping the old values.
     */
    @Throws(BaseException::class)
    fun update(db: SQLiteDatabase): Long {
        var statement: SQLiteStatement? = null
        var rowCount: Long = -1
        statement = db.compileStatement("UPDATE t_clients SET VALUE01 = ?, VALUE02 = ?, VALUE03 = ?, VALUE04 = ?, VALUE05 = ?, VALUE06 = ?, VALUE07 = ?, VALUE08 = ?, VALUE09 = ?, VALUE10 = ? WHERE ENV_KEY = ?")
        try {
            if(this.value01 == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, this.value01)
            }
            if(this.value02 == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, this.value02)
            }
            if(this.value03 == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, this.value03)
            }
            if(this.value04 == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, this.value04)
            }
            if(this.value05 == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, this.value05)
            }
            if(this.value06 == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, this.value06)
            }
            if(this.value07 == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, this.value07)
            }
            if(this.value08 == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, this.value08)
            }
            if(this.value09 == null) {
                statement.bindNull(9)
            } else {
                statement.bindString(9, this.value09)
            }
            if(this.value10 == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, this.value10)
            }
            // ENV_KEY is the last placeholder because the WHERE clause comes after the ten SET
            // placeholders.
            statement.bindString(11, this.envKey)

            rowCount = statement.executeUpdateDelete().toLong()
            statement.close()
        } catch (e: Exception) {
            throw BaseException(Clients.TAG, e, "E502", "t_clients")
        } finally {
            if (statement != null) {
                statement.close()
            }
        }
        return rowCount
    }

    /**
     * Maps to ENV_KEY. It must be non-null before insert or update is called.
     */
    var envKey: String? = null
    var value01: String? = null
    var value02: String? = null
    var value03: String? = null
    var value04: String? = null
    var value05: String? = null
    var value06: String? = null
    var value07: String? = null
    var value08: String? = null
    var value09: String? = null
    var value10: String? = null
}
