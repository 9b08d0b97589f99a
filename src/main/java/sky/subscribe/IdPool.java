/*
 * Holds the last generated id and a queue of ids awaiting allocation.
 */
package sky.subscribe;

import java.util.Vector;

public class IdPool {
    public int lastId = 0;
    public Vector freeIds;

    public IdPool() {
        this.freeIds = new Vector();
    }
}
