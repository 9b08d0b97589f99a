package sky.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.session.model.BlockGroup;
import app.sky2.SkyConnection;
import com.blankj.utilcode.util.NetworkUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.Error;
import com.selmetix.sky.protocol.model.Token;
import com.selmetix.sky.api.BaseHandle;
import java.time.Duration;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import sky.subscribe.SubscribeSession;
import sky.subscribe.TopicList;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;
import wind.push.net.CloudPushImpl;
import wind.push.net.PushChannelReq;
import wind.push.net.PushChannelResp;

/** The Sky session against the stand-in, through the real SkyProcessor and SkyClient. */
@RunWith(RobolectricTestRunner.class)
public class SkySessionTest {
    private SkyStandInServer server;
    private final SkyProcessor processor = SkyProcessor.Holder.INSTANCE;

    @Before
    public void login() throws Exception {
        server = SkyTestLogin.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        SkyTestLogin.logout(server);
    }

    /** Moves the clock on in steps (the main looper stays put), letting the Sky thread work between them. */
    private static void advance(Duration total, Duration step) throws InterruptedException {
        for (Duration d = Duration.ZERO; d.compareTo(total) < 0; d = d.plus(step)) {
            ShadowSystemClock.advanceBy(step);
            Thread.sleep(100);
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        return condition.getAsBoolean();
    }

    @Test
    public void heartbeatEvery15sAndSessionUpdateEvery5Minutes() throws Exception {
        assertEquals(0, server.heartbeats.get());
        // a tick right after any other answer is skipped, so allow a few 15 s ticks
        for (int i = 0; i < 4 && server.heartbeats.get() == 0; i++) advance(Duration.ofSeconds(15), Duration.ofSeconds(15));
        assertTrue("a heartbeat on the 15 s tick", waitFor(() -> server.heartbeats.get() > 0));
        assertEquals(0, server.sessionUpdates.get());
        advance(Duration.ofMinutes(5), Duration.ofSeconds(15));
        assertTrue("a session update within 5 min", waitFor(() -> server.sessionUpdates.get() > 0));
        assertTrue(server.heartbeats.get() > 10);
        assertTrue("answered heartbeats keep the session", processor.isSessionOpen());
    }

    @Test
    public void kickOutPushLogsTheUserOut() throws Exception {
        // the app subscribes to the login-status push 5 s after the login
        assertTrue(SkyTestLogin.idleUntil(() -> server.kickOut() > 0, 15000));
        // ErrorCodeTask runs on the main thread 100 ms after the push
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(SkyTestLogin.idleUntil(() -> !processor.loginController.loggedIn, 5000));
        assertFalse(processor.isSessionOpen());
        assertNull(processor.loginController.session.sessionId);
        assertEquals(-2, processor.loginController.loginState);
    }

    @Test
    public void lostServerReconnectsWithBackoff() throws Exception {
        int connections = server.connections.get();
        // A re-login waits 200 ms after the last one on the uptime clock, which starts at 100 ms in
        // each test while the processor outlives the tests (so does its last attempt time).
        processor.lastAwakeTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        server.dropConnections();
        assertTrue("the first reconnect goes out at once",
                SkyTestLogin.idleUntil(() -> server.connections.get() > connections && processor.isSessionOpen(), 10000));
        assertEquals("the session id logs in again, not the account", 1, server.logins.get());

        int again = server.connections.get();
        server.dropConnections();
        // the next attempt waits for its backoff, 1 s after the first, on the Sky thread's clock
        assertTrue(SkyTestLogin.idleUntil(() -> processor.rateLimiter.getBackoff().getAttemptCount() == 2, 5000));
        Thread.sleep(500);
        assertEquals("no reconnect before the backoff has passed", again, server.connections.get());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> server.connections.get() > again && processor.isSessionOpen()));
        assertEquals(2, processor.rateLimiter.getBackoff().getAttemptCount());
    }

    @Test
    public void businessRequestThroughBaseBoGetsItsAnswer() {
        server.push.pushSwitch = 0;
        List<Object> answers = new CopyOnWriteArrayList<>();
        new CloudPushImpl(new BaseHandle()).getPushChannel(new PushChannelReq(), new BaseRequestObjectListener<PushChannelResp>() {
            @Override
            public void render(PushChannelResp result) {
                answers.add(result);
            }

            @Override
            public void onError(Error error, Token<?> token, BaseHandle handle, Object extend) {
                answers.add(error);
            }
        });
        assertTrue(SkyTestLogin.idleUntil(() -> !answers.isEmpty(), 10000));
        PushChannelResp resp = (PushChannelResp) answers.get(0);
        assertEquals(0, resp.pushSwitch);
    }

    @Test
    public void publishReachesTheSubscriber() {
        SkyClient client = processor.session;
        List<String> values = new CopyOnWriteArrayList<>();
        BlockGroup subscription = client.getSubscription(new SubscribeSession(client.subscribeManager, (byte) 1).index);
        int slot = subscription.size();
        subscription.getGroup(slot).setListener(packet -> {
            TopicList topics = new TopicList();
            topics.reader = packet;
            if (topics.readTopics() && topics.getTopic(0).topicId == 7) {
                values.add((String) topics.getTopic(0).indicators.elementAt(0));
            }
        });
        Vector<String> keys = new Vector<>();
        keys.add("600000.SH");
        subscription.getGroup(slot).putRow((short) 1, keys);
        subscription.getItem(slot).addValue((short) 7);
        subscription.findIndex(slot);
        assertTrue(SkyTestLogin.idleUntil(() -> server.publish((short) 7, "12.34") > 0 && !values.isEmpty(), 10000));
        assertEquals("12.34", values.get(0));
    }

    @Test
    public void expiredSessionLogsInAgainWithTheAccount() throws Exception {
        String first = processor.getLoginKey();
        server.expire(first);
        advance(Duration.ofMinutes(5), Duration.ofSeconds(15));
        assertTrue("the update answered expired, so the account logs in again",
                waitFor(() -> server.logins.get() == 2 && processor.isSessionOpen()));
        assertFalse(first.equals(processor.getLoginKey()));
    }

    @Test
    public void networkLossEndsTheSessionAndItsReturnReconnects() throws Exception {
        SkyConnection hub = SkyConnection.SingletonHolder.INSTANCE;
        processor.lastAwakeTime = 0; // see lostServerReconnectsWithBackoff
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        hub.networkCallback.onDisconnected();
        assertFalse(processor.isSessionOpen());
        int connections = server.connections.get();
        hub.networkCallback.onConnected(NetworkUtils.NetworkType.NETWORK_WIFI);
        assertTrue(SkyTestLogin.idleUntil(() -> server.connections.get() > connections && processor.isSessionOpen(), 10000));
    }
}
