/*
 * Holds the m_codes table, where each row is identified by LIST_ID and KEY_ID and holds fifteen
 * nullable text values. The companion methods act on the whole table: search reads every row in
 * key order, delete empties it, and insert loads rows from a JSONArray, passing each element to
 * the instance insert. Each method takes a SQLiteDatabase from the caller and never opens or
 * closes it. Database failures are wrapped as BaseException with code E502 and the table name.
 */
package jp.co.zalnetor.todock.demanded.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement

import java.util.ArrayList

import jp.co.zalnetor.todock.demanded.exception.BaseException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Codes {
    companion object {
        /**
         * Canonical class name, passed as the first argument of every BaseException thrown in this
         * class.
         */
        val TAG = Codes::class.java.canonicalName!!
        const val TABLE_NAME: String = "m_codes"

        /**
         * Returns every row of m_codes, or null rather than an empty list when the table has no
         * rows.
         */
        fun search(db: SQLiteDatabase): ArrayList<Codes>? {
            var codes: ArrayList<Codes>? = null
            try {
                // Rows are sorted by LIST_ID first and KEY_ID second. For example, stored rows
                // (B,1), (A,2) and (A,1) come back as (A,1), (A,2) and (B,1).
                var cursor = db.rawQuery("SELECT * FROM $TABLE_NAME ORDER BY LIST_ID, KEY_ID", null)
                cursor.moveToFirst()
                // The loop runs exactly cursor.count times, and moveToNext at the end of each pass
                // advances the cursor to the row for the next pass.
                for(intCnt in 0 until cursor.count) {
                    // The list is created only when the first row is read, which is why an empty
                    // table yields null.
                    if(codes == null) {
                        codes = ArrayList<Codes>()
                    }
                    var code = Codes()
                    code.listId = cursor.getString(cursor.getColumnIndexOrThrow("LIST_ID"))
                    code.keyId = cursor.getString(cursor.getColumnIndexOrThrow("KEY_ID"))
                    code.value01 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE01"))
                    code.value02 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE02"))
                    code.value03 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE03"))
                    code.value04 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE04"))
                    code.value05 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE05"))
                    code.value06 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE06"))
                    code.value07 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE07"))
                    code.value08 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE08"))
                    code.value09 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE09"))
                    code.value10 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE10"))
                    code.value11 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE11"))
                    code.value12 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE12"))
                    code.value13 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE13"))
                    code.value14 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE14"))
                    code.value15 = cursor.getString(cursor.getColumnIndexOrThrow("VALUE15"))
                    codes.add(code)
                    cursor.moveToNext()
                }
                cursor.close()
            } catch (e: Exception) {
                throw BaseException(TAG, e, "E502", TABLE_NAME)
            }
            return  codes
        }

        /**
         * Deletes every row of m_codes and returns how many rows were removed, which is 0 for an
         * empty table.
         */
        @Throws(BaseException::class)
        fun delete(db: SQLiteDatabase): Long {
            var statement: SQLiteStatement? = null
            var rowCount: Long = -1
            statement = db.compileStatement("DELETE FROM $TABLE_NAME")
            try {
                rowCount = statement.executeUpdateDelete().toLong()
                statement.close()
            } catch (e: Exception) {
                throw BaseException(TAG, e, "E502", TABLE_NAME)
            } finally {
                if (statement != null) {
                    statement.close()
                }
            }
            return rowCount
        }

        /**
         * Inserts one row for each element of _codes, in array order. This method opens no
         * transaction, so rows written before a failing element remain unless the caller's own
         * transaction is rolled back.
         */
        @Throws(BaseException::class, JSONException::class)
        fun insert(db: SQLiteDatabase, _codes: JSONArray) {
            for (idx in 0 until _codes.length()) {
                // Each element must be a JSONObject. A different element type makes the cast
                // throw, and that error is not wrapped in BaseException.
                var obj = _codes.get(idx) as JSONObject
                var code = Codes()
                // Each key must be present with a string value. get throws JSONException for a
                // missing key, and the cast fails on a null or numeric value. Rows built here
                // therefore never carry null fields.
                code.listId = obj.get("LIST_ID") as String
                code.keyId = obj.get("KEY_ID") as String
                // The JSON keys are VALUE_1 to VALUE_15, while the table columns are VALUE01 to
                // VALUE15.
                code.value01 = obj.get("VALUE_1") as String
                code.value02 = obj.get("VALUE_2") as String
                code.value03 = obj.get("VALUE_3") as String
                code.value04 = obj.get("VALUE_4") as String
                code.value05 = obj.get("VALUE_5") as String
                code.value06 = obj.get("VALUE_6") as String
                code.value07 = obj.get("VALUE_7") as String
                code.value08 = obj.get("VALUE_8") as String
                code.value09 = obj.get("VALUE_9") as String
                code.value10 = obj.get("VALUE_10") as String
                code.value11 = obj.get("VALUE_11") as String
                code.value12 = obj.get("VALUE_12") as String
                code.value13 = obj.get("VALUE_13") as String
                code.value14 = obj.get("VALUE_14") as String
                code.value15 = obj.get("VALUE_15") as String
                code.insert(db)
            }
        }
    }

    /**
     * Inserts this object as one m_codes row and returns the row ID from executeInsert, or -1 when
     * the insert fails without throwing.
     */
    @Throws(BaseException::class)
    fun insert(db: SQLiteDatabase): Long {
        var statement: SQLiteStatement? = null
        var rowCount: Long = -1
        // There are seventeen placeholders: LIST_ID and KEY_ID, then the fifteen values. They are
        // positional, so they must match the table's column order.
        statement = db.compileStatement("INSERT INTO m_codes VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
        try {
            // listId and keyId must be non-null because bindString rejects null. The error this
            // raises is wrapped as E502.
            statement.bindString(1, this.listId)
            statement.bindString(2, this.keyId)
            // Each null value field is bound as SQL NULL.
            if(this.value01 == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, this.value01)
            }
            if(this.value02 == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, this.value02)
            }
            if(this.value03 == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, this.value03)
            }
            if(this.value04 == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, this.value04)
            }
            if(this.value05 == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, this.value05)
            }
            if(this.value06 == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, this.value06)
            }
            if(this.value07 == null) {
                statement.bindNull(9)
            } else {
                statement.bindString(9, this.value07)
            }
            if(this.value08 == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, this.value08)
            }
            if(this.value09 == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, this.value09)
            }
            if(this.value10 == null) {
                statement.bindNull(12)
            } else {
                statement.bindString(12, this.value10)
            }
            if(this.value11 == null) {
                statement.bindNull(13)
            } else {
                statement.bindString(13, this.value11)
            }
            if(this.value12 == null) {
                statement.bindNull(14)
            } else {
                statement.bindString(14, this.value12)
            }
            if(this.value13 == null) {
                statement.bindNull(15)
            } else {
                statement.bindString(15, this.value13)
            }
            if(this.value14 == null) {
                statement.bindNull(16)
            } else {
                statement.bindString(16, this.value14)
            }
            if(this.value15 == null) {
                statement.bindNull(17)
            } else {
                statement.bindString(17, this.value15)
            }

            rowCount = statement.executeInsert()
            statement.close()
        } catch (e: Exception) {
            throw BaseException(TAG, e, "E502", TABLE_NAME)
        } finally {
            if (statement != null) {
                statement.close()
            }
        }
        return rowCount
    }

    /**
     * The fields map to LIST_ID and KEY_ID, and then value01 to value15 map to VALUE01 to VALUE15.
     */
    var listId: String? = null
    var keyId: String? = null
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
    var value11: String? = null
    var value12: String? = null
    var value13: String? = null
    var value14: String? = null
    var value15: String? = null
}
