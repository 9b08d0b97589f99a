/*
 * Session login meta; it adds only isSessionFlag, false by default, to the base fields.
 */
package sky.login.meta

class SessionLoginMeta : LoginMetaBase() {
    var isSessionFlag = false
}
