/*
 * Notified by group checkbox listeners after one row or a whole group changed.
 */
package app.login.list

interface ItemEventHandler {
    fun onItemChanged(position: Int, item: Item)
    fun onGroupChanged(position: Int, item: Item)
}
