/*
 * Holds one process-wide mutable flag, authInProgress, which starts false.
 */
package login.wechat

/**

存储登录流程中的一些全局状态标志
 */
object LoginFlags {
    var authInProgress = false  // 是否正在进行授权
}
