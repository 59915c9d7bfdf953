/*
 * Loads four master tables (environment, codes, messages and week-number mappings) from the given
 * SQLite database once, at construction, into nullable in-memory lists. After that, every lookup
 * works only on those cached lists, by linear scans. Code lookups match on list id and key id, and
 * getName reads one of nine value columns from the first match. list4weekNo filters the week
 * mappings to those already delivered by a given date, removes duplicates and keeps only the
 * newest few. The session fields such as mode, url and staff are plain mutable properties that
 * callers set and read.
 */
package jp.co.zalnetor.todock.demanded.common

import android.database.sqlite.SQLiteDatabase

import jp.co.zalnetor.todock.demanded.db.Codes
import jp.co.zalnetor.todock.demanded.db.Envs
import jp.co.zalnetor.todock.demanded.db.Messages
import jp.co.zalnetor.todock.demanded.db.WeekNoMappings

// 親コンテキストに公開する項目を設定したオブジェクト
class Global constructor(db: SQLiteDatabase) {

    //region 公開項目
    //モード
    var mode:String? = null
    //APIのURL
    var url: String? = null
    //認証キー
    var authKey: String? = null
    //センターコード
    var centerCd: String? = null
    //センター名称
    var centerName: String? = null
    //担当者コード
    var staffCd: String? = null
    //担当者名称
    var staffName: String? = null
    //環境
    var envs: ArrayList<Envs>? = null
    //コード
    var codes: ArrayList<Codes>? = null
    //週指定曜日マッピングテーブル
    var weekNos: ArrayList<WeekNoMappings>? = null
    //メッセージ
    var messages: ArrayList<Messages>? = null
    //endregion

    //region メイン処理
    init {
        // 各マスタの受け皿を用意
        //環境
        envs = Envs.search(db)
        //コード
        codes = Codes.search(db)
        //メッセージ
        messages = Messages.search(db)
        //週指定マッピングテーブル
        weekNos = WeekNoMappings.search(db)
    }
    //endregion メイン処理

    //コードリスト取得
    fun list(_listId: String): ArrayList<Codes>? {
        // Stays null, not empty, when codes is null or nothing matches, so callers must
        // null-check. Matches keep their order in codes.
        var ret: ArrayList<Codes>? = null
        if (codes != null) {
            val codeMax = codes!!.size - 1
            for (i in 0..codeMax) {
                val code = codes!![i]
                if (code.listId.equals(_listId, false)) {
                    if (ret == null) {
                        ret = ArrayList()
                    }
                    ret!!.add(code)
                }
            }
        }
        return ret
    }

    //コード名称取得
    fun getName(_listId: String, _keyId: String, _valueNo: Int): String? {
        var ret: String? = null
        if (codes != null) {
            // Goes through getCode, so only the first code matching both ids is read, even if
            // duplicates exist.
            val code = getCode(_listId, _keyId)
            if (code != null) {
                // A column number outside 1..9 leaves ret null, the same result as a missing code.
                when (_valueNo) {
                    1 -> ret = code.value01
                    2 -> ret = code.value02
                    3 -> ret = code.value03
                    4 -> ret = code.value04
                    5 -> ret = code.value05
                    6 -> ret = code.value06
                    7 -> ret = code.value07
                    8 -> ret = code.value08
                    9 -> ret = code.value09
                }
            }
        }
        return ret
    }

    //コード取得
    fun getCode(_listId: String, _keyId: String): Codes? {
        var ret: Codes? = null
        if (codes != null) {
            val codeMax = codes!!.size
            for (i in 0 until codeMax) {
                val code = codes!![i]
                // The comparison is case-sensitive. break makes the first match win, so later
                // duplicates are never returned.
                if (code.listId.equals(_listId, false) && code.keyId.equals(_keyId, false)) {
                    ret = code
                    break
                }
            }
        }
        return ret
    }

    // 環境マスタからデータを取得
    fun getEnv(_envKey: String): Envs? {
        // Searches the cached envs list, so the database is not read again.
        return Envs.search(this.envs, _envKey)
    }

    // 配送日付から週指定Noを取得
    fun list4weekNo(today: String, pastShift :Int = 3): ArrayList<WeekNoMappings>? {
        // 戻り値の受け皿
        var displayWeekNos :ArrayList<WeekNoMappings>? = null
        // When weekNos is null, the method returns null.
        if (weekNos != null) {
            // 予備に受け皿を作成（重複は削除されているハズ）
            var orgWeekNos :ArrayList<WeekNoMappings>? = null
            // 配送日付が配送済みのものを振り分け、重複はスキップ
            l_wm@ for (i in 0..weekNos!!.size - 1) {
                val weekNo = weekNos!![i]
                // This is a lexicographic String comparison, so deliveryDate and today need the
                // same fixed-width, zero-padded format. The !! throws if a mapping has no
                // deliveryDate.
                if (weekNo.deliveryDate!! <= today) {
                    if (orgWeekNos == null) {
                        orgWeekNos = ArrayList()
                    }
                    // The first delivered mapping is added without a check. Each later one is
                    // compared with every mapping already kept.
                    if (orgWeekNos.size == 0) {
                        orgWeekNos.add(weekNo)
                    }
                    else {
                        // 同じ週指定Noが登録されていないかチェック
                        for (j in 0..orgWeekNos.size - 1) {
                            // A repeated weekNo skips to the next mapping in the outer loop, so
                            // the earliest occurrence in weekNos order is kept. The !! throws on a
                            // null weekNo.
                            if (orgWeekNos[j].weekNo.equals(weekNo.weekNo!!)) {
                                continue@l_wm
                            }
                        }
                        orgWeekNos.add(weekNo)
                    }
                }
            }
            // 予備を配送済みで振り分け、表示用に絞り込み
            if (orgWeekNos != null) {
                for (i in 0..orgWeekNos.size - 1) {
                    // 配送済みを含めて決められた件数分表示
                    if (i + pastShift >= orgWeekNos.size) {
                        if (displayWeekNos == null) {
                            displayWeekNos = ArrayList()
                        }
                        // The entry is the same object held in weekNos, so whatever this call
                        // changes is also visible through weekNos.
                        orgWeekNos[i].set_display_week_no()
                        displayWeekNos.add(orgWeekNos[i])
                    }
                }
            }
        }
        // Null when weekNos is null or no entry qualifies.
        return displayWeekNos
    }
}
