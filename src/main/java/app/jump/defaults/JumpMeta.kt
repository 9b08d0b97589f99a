/*
 * Route entry; jumpWithConfig sets isHandled the first time it uses one.
 */
package app.jump.defaults

class JumpMeta<T> {
    var isHandled = false

}
