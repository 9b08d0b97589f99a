/*
 * Adds its listener to TouchDispatcher's shared list when run, skipping duplicates.
 */
package app.base.activity

class AddListenerTask(val listener:MotionListener):Runnable{
    override fun run() {
        if(!TouchDispatcher.listeners.contains(listener)){
            TouchDispatcher.listeners.add(listener)
        }
    }
}
