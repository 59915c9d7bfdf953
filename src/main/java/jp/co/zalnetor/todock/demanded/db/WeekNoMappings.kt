/*
 * Stores week-number to delivery-date mappings in d_week_no_mappings and derives two display forms
 * of the week number. Rows come in through the companion insert from JSON, leave through search
 * and are cleared by delete. set_display_week_no only fills displayWeekNo and nouhinWeekNo in
 * memory from weekNo, so it must run after weekNo is set.
 */
package jp.co.zalnetor.todock.demanded.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import jp.co.zalnetor.todock.demanded.exception.BaseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WeekNoMappings {

    var weekNo: String? = null;
    var deliveryDate: String? = null;
    var weekStartDate: String? = null;
    /**
     * Not stored in the table: insert binds only the first three fields, so these two stay null
     * until set_display_week_no runs.
     */
    var displayWeekNo: String? = null;
    var nouhinWeekNo: String? = null;

    @Throws(BaseException::class)
    fun insert(db: SQLiteDatabase): Long
    {
        var ret: Long = 0;
        // Only three placeholders, all bound with bindString, so a null in any of the three fields
        // makes the insert fail as BaseException.
        val stmt = db.compileStatement("INSERT INTO " + TABLE_NAME + " VALUES (?,?,?)");
        try {
            stmt.bindString(1, this.weekNo);
            stmt.bindString(2, this.deliveryDate);
            stmt.bindString(3, this.weekStartDate);

            ret = stmt.executeInsert();

            stmt.close();
        } catch (e: Exception)
        {
            throw BaseException(TAG, e, "E502", TABLE_NAME)
        } finally
        {
            stmt.close()
        }

        return  ret;
    }

    /**
     * Needs a weekNo of at least seven characters, with digits at positions 4 to 6, or it throws.
     * Example: weekNo "9999021" gives displayWeekNo "9999年2月1週" and nouhinWeekNo "99990201". In
     * the first form, toInt drops the month's leading zero. The second form keeps the two-digit
     * month and pads the single week digit with '0'.
     */
    fun set_display_week_no()
    {
        var disp_week_no: StringBuilder = StringBuilder();
        disp_week_no.append(weekNo!!.substring(0, 4));
        disp_week_no.append("年");
        disp_week_no.append(weekNo!!.substring(4, 6).toInt());
        disp_week_no.append("月");
        disp_week_no.append(weekNo!!.substring(6, 7).toInt());
        disp_week_no.append("週");

        displayWeekNo = disp_week_no.toString();

        // Clears the builder for reuse; an end index beyond the length is clamped, so the whole
        // content is removed.
        disp_week_no.delete(0, 999);

        disp_week_no.append(weekNo!!.substring(0, 4));
        disp_week_no.append(weekNo!!.substring(4, 6));
        disp_week_no.append('0');
        disp_week_no.append(weekNo!!.substring(6, 7).toInt());

        nouhinWeekNo = disp_week_no.toString();

    }


    companion object {
        val TAG = WeekNoMappings::class.java.canonicalName!!;
        const val TABLE_NAME = "d_week_no_mappings";

        /**
         * Returns null when no rows are found.
         */
        fun search(db: SQLiteDatabase): ArrayList<WeekNoMappings>? {
            var list: ArrayList<WeekNoMappings>? = null
            try {
                // DISTINCT collapses rows that repeat across all three selected columns.
                val sql = ("SELECT DISTINCT WEEK_NO, DELIVERY_DATE, WEEK_START_DATE"
                        + " FROM " + TABLE_NAME + " ORDER BY WEEK_NO, DELIVERY_DATE")
                val c = db.rawQuery(sql, null)
                c.moveToFirst()

                for (i in 0 until c.count) {
                    if (list == null) {
                        list = ArrayList<WeekNoMappings>()
                    }

                    val obj = WeekNoMappings()
                    obj.weekNo = c.getString(c.getColumnIndexOrThrow("WEEK_NO"))
                    obj.deliveryDate = c.getString(c.getColumnIndexOrThrow("DELIVERY_DATE"))
                    obj.weekStartDate = c.getString(c.getColumnIndexOrThrow("WEEK_START_DATE"))

                    list.add(obj)

                    c.moveToNext()
                }

                c.close();
            } catch (e: Exception) {
                throw BaseException(TAG, e, "E502", TABLE_NAME);
            }
            return list
        }

        @Throws(BaseException::class)
        fun delete(db: SQLiteDatabase): Long
        {
            var ret: Long = 0;
            val sql = "DELETE FROM " + TABLE_NAME;
            val stmt: SQLiteStatement = db.compileStatement(sql);
            try {
                ret = stmt.executeUpdateDelete().toLong();
                stmt.close();
            } catch (e: Exception)
            {
                throw BaseException(TAG, e, "E502", TABLE_NAME)
            } finally
            {
                stmt.close()
            }

            return ret;
        }

        @Throws(BaseException::class, JSONException::class)
        fun insert(db: SQLiteDatabase, _weekNos: JSONArray) {
            for(i in 0 until _weekNos.length())
            {
                // Each object needs WEEK_NO, DELIVERY_DATE and WEEK_START_DATE as strings; other
                // keys are ignored, and each element is inserted separately without a transaction.
                var obj = _weekNos.get(i) as JSONObject

                var mapping = WeekNoMappings();
                mapping.weekNo = obj.get("WEEK_NO") as String
                mapping.deliveryDate = obj.get("DELIVERY_DATE") as String
                mapping.weekStartDate = obj.get("WEEK_START_DATE") as String

                mapping.insert(db);
            }
        }
    }
}
