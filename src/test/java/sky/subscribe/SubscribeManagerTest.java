package sky.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.net.packet.PacketStream;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subscribe request that SkyClient sends: every topic with a pending change goes in it. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerTest {

    @Test
    public void requestCarriesEveryNewTopic() {
        SubscribeManager manager = new SubscribeManager(null);
        String[] codes = {"000001.SZ", "600000.SH"};
        for (int i = 0; i < codes.length; i++) {
            IndicatorList group = new IndicatorList();
            Vector<String> keys = new Vector<>();
            keys.add(codes[i]);
            group.putRow((short) 1, keys);
            IndicatorSet item = new IndicatorSet();
            item.addValue((short) 7);
            ComplexSubscribeTopic topic = new ComplexSubscribeTopic((short) (i + 1), (byte) 1, group);
            topic.addSubscription(group, item);
            manager.topics.addElement(topic);
        }
        PacketStream out = new PacketStream();
        assertTrue(manager.serializeSubscribe(out));
        byte[] bytes = out.toByteArray();
        assertEquals("subscribe records", 2, bytes[0] | bytes[1] << 8);
        // each record: id, class, one key row ("1", one code), one indicator; then two empty sections
        assertEquals(2 + 2 * (2 + 1 + 2 + 2 + 2 + 2 + 9 + 2 + 2) + 2 + 2, bytes.length);
    }
}
