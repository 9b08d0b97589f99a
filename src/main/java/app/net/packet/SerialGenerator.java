/*
 * Hands out two independent short counters from one shared instance, each method synchronized.
 * nextSerialNum cycles 1 to 4095, matching the slot indices ResponseTable accepts, while nextId
 * stays at 4096 or above. Both methods update the singleton's fields even when called on another
 * instance.
 */
package app.net.packet;

public class SerialGenerator {

    public static SerialGenerator instance;

    public short seqNum = 0;
    public short serialCounter = 0x1000;


    public static synchronized SerialGenerator getInstance() {
        if (instance == null) {
            instance = new SerialGenerator();
        }
        return instance;
    }

    public synchronized short nextId() {
        SerialGenerator curInstance = getInstance();
        curInstance.serialCounter++;
        if (curInstance.serialCounter < 0x1000) {
            curInstance.serialCounter = 4096;
        }

        // Counting up from 32766 gives 32767, which is reset to 4096 and returned, so nextId does
        // not return Short.MAX_VALUE.
        if (curInstance.serialCounter == Short.MAX_VALUE) {
            curInstance.serialCounter = 4096;
        }
        return curInstance.serialCounter;
    }

    public synchronized short nextSerialNum() {
        //1-4095返回消息体
        SerialGenerator curInstance = getInstance();
        curInstance.seqNum++;
        // 4095 steps to 4096, which resets to 1, so 0 is skipped on wraparound.
        if (curInstance.seqNum >= 0x1000) {
            curInstance.seqNum = 1;
        }
        return curInstance.seqNum;
    }
}
