/*
 * Factory contract that turns a path string into a HeaderWebFragment.HeaderHolder; ServiceHolder
 * loads one implementation.
 */
package app.plugin.map

import app.ids.HeaderWebFragment

interface MapPluginFactory {
    fun create(path: String): HeaderWebFragment.HeaderHolder
}
