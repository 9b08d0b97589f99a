/*
 * SerialGenerator is a singleton serial source starting at 20000 that returns the next value and
 * wraps back to 20000 at Integer.MAX_VALUE.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SerialGenerator {
    public final AtomicInteger counter = new AtomicInteger(20000);

    private SerialGenerator() {}

    public static final class Holder {
        public static final SerialGenerator instance = new SerialGenerator();
    }

    /**
     * Example: a fresh counter returns 20001. If incrementAndGet reaches Integer.MAX_VALUE, the
     * counter is reset and 20000 is returned. If the counter already holds that value, it is reset
     * without incrementing.
     */
    public int nextSerial()
    {
        int num = 20000;
        int nowCount = this.counter.get();
        if (nowCount >= 2147483647)
        {
            this.counter.set(20000);
            return num;
        }
        int count = this.counter.incrementAndGet();
        if (count >= 2147483647) {
            this.counter.set(20000);
        } else {
            num = count;
        }
        return num;
    }
}
