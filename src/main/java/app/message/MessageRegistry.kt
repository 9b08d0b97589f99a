package app.message

/**
 * 消息处理器管理
 */
object MessageRegistry {
    /**
     * 消息处理器map key: ModuleId, value: MessageHandler
     */
    val handlers: MutableMap<Int, MessageHandler> = LinkedHashMap()

    /**
     * 待处理请求表
     */
    val pendingRequests = PendingRequests()
}
