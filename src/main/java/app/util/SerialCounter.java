/*
 * SerialCounter is the singleton counter, starting at 20000, that CallbackHelper.nextSerialNum
 * draws from; Holder gives lazy creation on first access.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SerialCounter {
    public final AtomicInteger counter = new AtomicInteger(20000);

    private SerialCounter() {}

    public static final class Holder {
        public static final SerialCounter instance = new SerialCounter();
    }
}
