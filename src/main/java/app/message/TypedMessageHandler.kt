/*
 * Base for typed handlers whose onMessage always returns false, which makes MessageDispatchTask go
 * on to call onTypedMessage with the module id.
 */
package app.message

/**
 * 具体消息类型处理器抽象类
 *
 * @param T 消息类型
 */
abstract class TypedMessageHandler<T> : MessageHandler() {
    /**
     * 默认返回false
     */
    override fun onMessage(msgSn: String, bytes: ByteArray, extension: String): Boolean {
        return false
    }

    /**
     * 具体类型消息处理
     */
    abstract fun onTypedMessage(moduleId: Int, msgSn: String?, bytes: ByteArray?, extension: String?): Boolean
}
