package app.message

/**
 * 待处理的请求
 */
class PendingRequest
