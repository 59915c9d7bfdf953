/*
 * Fills, lists and clears the m_messages table, one row per message ID with level, text and note.
 * The companion insert turns each JSON object into an instance and writes it with the instance
 * insert. search reads every row back ordered by MESSAGE_ID, and delete empties the table.
 * Database errors are rethrown as BaseException with TAG, E502 and the table name.
 */
package jp.co.zalnetor.todock.demanded.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import jp.co.zalnetor.todock.demanded.exception.BaseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Messages {
    var messageId: String? = null;
    var messageLevel: String? = null;
    var message: String? = null;
    var note: String? = null;

    @Throws(BaseException::class)
    fun insert(db: SQLiteDatabase): Long
    {
        var ret: Long = 0;
        // No column list, so the four placeholders follow the table's column order, with
        // MESSAGE_ID first.
        val stmt = db.compileStatement("INSERT INTO " + TABLE_NAME + " VALUES (?,?,?,?)");
        try {
            // messageId is bound with bindString even when null, which makes Android's binding
            // throw and the insert fail as BaseException.
            stmt.bindString(1, this.messageId);
            if (this.messageLevel == null) stmt.bindNull(2) else stmt.bindString(2, this.messageLevel);
            if (this.message == null) stmt.bindNull(3) else stmt.bindString(3, this.message);
            if (this.note == null) stmt.bindNull(4) else stmt.bindString(4, this.note);

            ret = stmt.executeInsert();

            stmt.close();
        } catch (e: Exception)
        {
            throw BaseException(TAG, e, "E502", TABLE_NAME)
        } finally
        {
            // Runs on both paths; after a success it closes a statement already closed above.
            stmt.close()
        }

        return  ret;
    }

    companion object {
        val TAG = Messages::class.java.canonicalName!!;
        const val TABLE_NAME = "m_messages";

        /**
         * Yields null, not an empty list, for an empty table.
         */
        fun search(db: SQLiteDatabase): ArrayList<Messages>? {
            var list: ArrayList<Messages>? = null
            var c: Cursor? = null
            try {
                val sql = "SELECT * FROM " + Messages.TABLE_NAME + " ORDER BY MESSAGE_ID"
                c = db.rawQuery(sql, null)
                c.moveToFirst()

                for (i in 0 until c.count) {
                    if (list == null) {
                        list = ArrayList<Messages>()
                    }

                    val obj = Messages()
                    obj.messageId = c.getString(c.getColumnIndexOrThrow("MESSAGE_ID"))
                    obj.messageLevel = c.getString(c.getColumnIndexOrThrow("MESSAGE_LEVEL"))
                    obj.message = c.getString(c.getColumnIndexOrThrow("MESSAGE"))
                    obj.note = c.getString(c.getColumnIndexOrThrow("NOTE"))

                    list.add(obj)

                    c.moveToNext()
                }

                c.close();
            } catch (e: Exception) {
                throw BaseException(TAG, e, "E502", TABLE_NAME);
            } finally {
                c?.close()
            }
            return list
        }

        @Throws(BaseException::class)
        fun delete(db: SQLiteDatabase): Long
        {
            var ret: Long = 0;
            val sql = "DELETE FROM " + Messages.TABLE_NAME;
            val stmt: SQLiteStatement = db.compileStatement(sql);
            try {
                // Returns the count of deleted rows.
                ret = stmt.executeUpdateDelete().toLong();
                stmt.close();
            } catch (e: Exception)
            {
                throw BaseException(TAG, e, "E502", Messages.TABLE_NAME)
            } finally
            {
                stmt.close()
            }

            return ret;
        }

        @Throws(BaseException::class, JSONException::class)
        fun insert(db: SQLiteDatabase, _messages: JSONArray) {
            // One INSERT per array element, with no transaction here; an element that fails stops
            // the loop and leaves earlier rows in place.
            for(i in 0 until _messages.length())
            {
                var obj = _messages.get(i) as JSONObject

                var mes = Messages();
                // All four keys must exist and hold strings. A missing key raises JSONException
                // and a JSON null raises ClassCastException from the cast, and neither is wrapped
                // in BaseException.
                mes.messageId = obj.get("MESSAGE_ID") as String
                mes.messageLevel = obj.get("MESSAGE_LEVEL") as String
                mes.message = obj.get("MESSAGE") as String
                mes.note = obj.get("NOTE") as String

                mes.insert(db);
            }
        }
    }
}
