/*
 * Wraps a caught Exception by attaching it as a suppressed exception rather than as the cause, and
 * can also record a tag, a message id and substitution words; no constructor sets a message.
 */
package jp.co.zalnetor.todock.demanded.exception

class BaseException : Exception {
    var tag: String? = null
    var messageId: String? = null
    var words: Array<String>? = null

    constructor(_e: Exception) {
        super.addSuppressed(_e)
    }

    constructor(_tag: String, _messageId: String, _e: Exception) {
        super.addSuppressed(_e)
        tag = _tag
        messageId = _messageId
    }

    constructor(_tag: String, _e: Exception, _messageId: String, vararg _words: String) {
        super.addSuppressed(_e)
        tag = _tag
        messageId = _messageId
        words = arrayOf(*_words)
    }
}
