/*
 * Builds and shows modal AlertDialogs whose text comes from a string resource, a plain string, or
 * a message looked up by id in a list of Messages. The lookup overloads route through getMessage,
 * which finds the first entry with a matching id, fills its numbered placeholders from the given
 * words and returns a copy. An unknown id yields a generated level "F" message, so every overload
 * still shows a dialog. All dialogs are non-cancelable, and the negative button never has a click
 * handler.
 */
package jp.co.zalnetor.todock.demanded.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import jp.co.zalnetor.todock.demanded.db.Messages
import jp.co.zalnetor.todock.demanded.exception.BaseException

/**
 * メッセージ処理
 */
class MessageUtils {
    /**
     * Stateless helpers called statically; the message list is passed in on every call rather than
     * held here.
     */
    companion object {

        /**
         * ダイアログを表示します.<br>
         * @param _context
         * @param _positiveId
         * @param _negativeId
         * @param _message
         */
        fun show(_context: Context, _positiveId: Int, _negativeId: Int, _message: Int) {
            val builder = AlertDialog.Builder(_context)// ダイアログ構築
            // The Int overload treats the message as a string resource id.
            builder.setMessage(_message)

            // A null listener means the button just dismisses the dialog.
            builder.setPositiveButton(_positiveId, null)
            // A negative id of zero or less means no negative button is added, so callers pass 0
            // for a single-button dialog.
            if (_negativeId > 0) {
                builder.setNegativeButton(_negativeId, null)
            }

            // Back and outside taps do not close the dialog, so the user must press a button.
            builder.setCancelable(false)
            builder.show()
        }

        /**
         * ダイアログを表示します.<br>
         * @param _context
         * @param _positiveId
         * @param _negativeId
         * @param _message
         */
        fun show(_context: Context, _positiveId: Int, _negativeId: Int, _message: String) {
            val builder = AlertDialog.Builder(_context)// ダイアログ構築
            builder.setMessage(_message)

            builder.setPositiveButton(_positiveId, null)
            if (_negativeId > 0) {
                builder.setNegativeButton(_negativeId, null)
            }

            builder.setCancelable(false)
            builder.show()
        }

        /**
         * メッセージを表示します.
         * @param _context
         * @param _positiveId
         * @param _negativeId
         * @param _messageId
         * @param _messages
         * @param _words
         */
        fun show(_context: Context, _positiveId: Int, _negativeId: Int, _messageId: String, _messages: ArrayList<Messages>?, vararg _words: String) {
            // Delegates with a null listener, so the positive button only dismisses.
            show(_context, _positiveId, _negativeId, _messageId, _messages, null, *_words)
        }

        /**
         * メッセージを表示します.
         *
         * @param _context
         * @param _positiveId
         * @param _negativeId
         * @param _messageId
         * @param _messages
         * @param _listener
         * @param _words
         */
        fun show(_context: Context, _positiveId: Int, _negativeId: Int, _messageId: String, _messages: ArrayList<Messages>?, _listener: DialogInterface.OnClickListener?, vararg _words: String) {

            // The spread copies the varargs into an array whose indexes become the {0}, {1}…
            // placeholders.
            val message = getMessage(_messages, _messageId, arrayOf(*_words))

            val builder = AlertDialog.Builder(_context)
            builder.setMessage(message.message)

            // Only the positive button gets the caller's listener.
            if (_listener != null) {
                builder.setPositiveButton(_positiveId, _listener)
            } else {
                builder.setPositiveButton(_positiveId, null)
            }
            if (_negativeId > 0) {
                builder.setNegativeButton(_negativeId, null)
            }

            builder.setCancelable(false)
            builder.show()
        }

        /**
         * 例外のメッセージを表示します.
         *
         * @param _context
         * @param _positiveId
         * @param _negativeId
         * @param _e
         * @param _messages
         */
        fun show(_context: Context, _positiveId: Int, _negativeId: Int, _e: BaseException, _messages: ArrayList<Messages>?) {
            // メッセージを取得
            val messageId = _e.messageId!!
            // The exception's own words fill the placeholders; a null messageId throws before any
            // lookup.
            val message = getMessage(_messages, messageId, _e.words)

            val builder = AlertDialog.Builder(_context)
            builder.setMessage(message.message)

            builder.setPositiveButton(_positiveId, null)
            if (_negativeId > 0) {
                builder.setNegativeButton(_negativeId, null)
            }

            builder.setCancelable(false)
            builder.show()
        }

        /**
         * メッセージを取得します.<br>
         * @param _messages
         * @param _messageId
         * @return [Messages]
         */
        fun getMessage(_messages: ArrayList<Messages>?, _messageId: String): Messages {
            return getMessage(_messages, _messageId, null)
        }

        /**
         * メッセージを取得します.
         *
         * @param _messages
         * @param _messageId
         * @param _words
         * @return [Messages]
         */
        fun getMessage(_messages: ArrayList<Messages>?, _messageId: String, _words: Array<out String?>?): Messages {

            // Linear scan where the first matching entry wins; a null list goes straight to the
            // fallback.
            if (_messages != null) for (i in _messages.indices) {
                val messages = _messages[i]
                // An entry with a null messageId throws instead of being skipped.
                if (messages.messageId!! == _messageId) {
                    // メッセージコードが一致する場合は、メッセージを取得します。
                    var message = messages.message
                    if (_words != null) {
                        // wordsがnullではない場合は、メッセージ内の変数を置き換えます。
                        for (j in _words.indices) {
                            // Example: words ["A","B"] turn "{0} and {1}" into "A and B".
                            val s = "{$j}"
                            // Replacements run in index order and hit every occurrence, so text
                            // inserted for {0} that contains "{1}" is replaced again; a null word,
                            // or a null message with any words, throws.
                            message = message!!.replace(s, _words[j]!!)
                        }
                    }
                    // 共有のメッセージは書き換えず、置き換え後の写しを返します。
                    val ret = Messages()
                    ret.messageId = messages.messageId
                    ret.messageLevel = messages.messageLevel
                    ret.message = message
                    ret.note = messages.note
                    return ret
                }
            }
            // Fallback for an unknown id embeds that id in the text; note keeps the Messages
            // default.
            val messages = Messages()
            messages.messageId = "F999"
            messages.message = "メッセージが未定義です[$_messageId]"
            messages.messageLevel = "F"
            return messages
        }
    }
}
