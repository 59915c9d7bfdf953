/*
 * Maps rows of the m_envs table, each a key plus nine optional string values, to objects and back.
 * The companion insert turns each JSON object into an instance, which writes itself through the
 * instance insert. search reads the whole table ordered by key, and the second search picks one
 * entry out of such a list by key. delete clears the table. Database failures are rethrown as
 * BaseException carrying TAG, the code E502 and the table name.
 */
package jp.co.zalnetor.todock.demanded.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import jp.co.zalnetor.todock.demanded.exception.BaseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Envs {
    /**
     * Bound with bindString even when null, which Android's statement binding rejects, so a null
     * key makes insert fail as BaseException.
     */
    var envKey: String? = null;
    var value01: String? = null;
    var value02: String? = null;
    var value03: String? = null;
    var value04: String? = null;
    var value05: String? = null;
    var value06: String? = null;
    var value07: String? = null;
    var value08: String? = null;
    var value09: String? = null;

    @Throws(BaseException::class)
    fun insert(db: SQLiteDatabase): Long
    {
        var ret: Long = 0;
        // The statement names no columns, so the ten placeholders must follow the table's column
        // order: key first, then VALUE01 to VALUE09.
        val stmt = db.compileStatement("INSERT INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?)");
        try {
            stmt.bindString(1, this.envKey);
            if (this.value01 == null) stmt.bindNull(2) else stmt.bindString(2, this.value01);
            if (this.value02 == null) stmt.bindNull(3) else stmt.bindString(3, this.value02);
            if (this.value03 == null) stmt.bindNull(4) else stmt.bindString(4, this.value03);
            if (this.value04 == null) stmt.bindNull(5) else stmt.bindString(5, this.value04);
            if (this.value05 == null) stmt.bindNull(6) else stmt.bindString(6, this.value05);
            if (this.value06 == null) stmt.bindNull(7) else stmt.bindString(7, this.value06);
            if (this.value07 == null) stmt.bindNull(8) else stmt.bindString(8, this.value07);
            if (this.value08 == null) stmt.bindNull(9) else stmt.bindString(9, this.value08);
            if (this.value09 == null) stmt.bindNull(10) else stmt.bindString(10, this.value09);

            // executeInsert yields the new row's rowid; the initial 0 is never returned, because
            // every failure throws.
            ret = stmt.executeInsert();

            stmt.close();
        } catch (e: Exception)
        {
            throw BaseException(TAG, e, "E502", TABLE_NAME)
        } finally
        {
            // Covers the path where binding or executing throws; after a success, the statement
            // was already closed once above.
            stmt.close()
        }

        return ret;
    }

    companion object {
        val TAG = Envs::class.java.canonicalName!!;
        const val TABLE_NAME = "m_envs";

        /**
         * Returns null rather than an empty list when the table has no rows, because the list is
         * only created on the first row.
         */
        fun search(db: SQLiteDatabase): ArrayList<Envs>? {
            var list: ArrayList<Envs>? = null

            var c: Cursor? = null
            try {
                val sql = "SELECT * FROM " + Envs.TABLE_NAME + " ORDER BY ENV_KEY"
                c = db.rawQuery(sql, null)
                // moveToFirst plus exactly count loop steps visits each row once; with zero rows
                // the body never runs.
                c.moveToFirst()

                for (i in 0 until c.count) {
                    if (list == null) {
                        list = ArrayList<Envs>()
                    }

                    val obj = Envs()
                    obj.envKey = c.getString(c.getColumnIndexOrThrow("ENV_KEY"))
                    obj.value01 = c.getString(c.getColumnIndexOrThrow("VALUE01"))
                    obj.value02 = c.getString(c.getColumnIndexOrThrow("VALUE02"))
                    obj.value03 = c.getString(c.getColumnIndexOrThrow("VALUE03"))
                    obj.value04 = c.getString(c.getColumnIndexOrThrow("VALUE04"))
                    obj.value05 = c.getString(c.getColumnIndexOrThrow("VALUE05"))
                    obj.value06 = c.getString(c.getColumnIndexOrThrow("VALUE06"))
                    obj.value07 = c.getString(c.getColumnIndexOrThrow("VALUE07"))
                    obj.value08 = c.getString(c.getColumnIndexOrThrow("VALUE08"))
                    obj.value09 = c.getString(c.getColumnIndexOrThrow("VALUE09"))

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
            val sql = "DELETE FROM " + Envs.TABLE_NAME;
            val stmt: SQLiteStatement = db.compileStatement(sql);
            try {
                ret = stmt.executeUpdateDelete().toLong();
                stmt.close();
            } catch (e: Exception)
            {
                throw BaseException(TAG, e, "E502", Envs.TABLE_NAME)
            } finally
            {
                stmt.close()
            }

            return ret;
        }

        /**
         * Linear scan over a list such as the one search returns. It gives the first entry whose
         * key equals _envKey, or null when the list is null or has no match.
         */
        fun search(_envs: ArrayList<Envs>?, _envKey: String): Envs? {
            if (_envs != null)
            {
                for( env in _envs)
                {
                    if (env.envKey == _envKey)
                    {
                        return env;
                    }
                }
            }
            return null;
        }

        @Throws(BaseException::class, JSONException::class)
        fun insert(db: SQLiteDatabase, _envs: JSONArray) {
            // Each element is inserted as its own statement and no transaction is opened here, so
            // rows written before a failing element stay in db.
            for(i in 0 until _envs.length())
            {
                var obj = _envs.get(i) as JSONObject

                var env = Envs();
                // JSON keys VALUE_1 to VALUE_9 feed value01 to value09. get throws JSONException
                // for a missing key, and the String cast throws ClassCastException for a JSON null
                // or non-string value; neither is wrapped in BaseException.
                env.envKey = obj.get("ENV_KEY") as String
                env.value01 = obj.get("VALUE_1") as String
                env.value02 = obj.get("VALUE_2") as String
                env.value03 = obj.get("VALUE_3") as String
                env.value04 = obj.get("VALUE_4") as String
                env.value05 = obj.get("VALUE_5") as String
                env.value06 = obj.get("VALUE_6") as String
                env.value07 = obj.get("VALUE_7") as String
                env.value08 = obj.get("VALUE_8") as String
                env.value09 = obj.get("VALUE_9") as String

                env.insert(db);
            }
        }
    }
}
