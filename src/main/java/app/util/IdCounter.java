/*
 * IdCounter is a lazily created singleton AtomicInteger starting at 20000; the Holder class defers
 * creation until first access, relying on class initialization.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdCounter {
    public final AtomicInteger counter = new AtomicInteger(20000);

    private IdCounter() {}

    public static final class Holder {
        public static final IdCounter instance = new IdCounter();
    }
}
