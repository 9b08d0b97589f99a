/*
 * An Item with a checked state and an optional owning group set by addChild.
 */
package app.login.list

abstract class SelectableItem : Item() {
    var group: GroupItem? = null
    var checked = false
}
