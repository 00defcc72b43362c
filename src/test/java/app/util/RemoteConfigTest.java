package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import app.settings.DecibelMeterSettings;

import com.obnerio.net.decibelmeter.AppTestRunner;

import configserver.ConfigServer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** RemoteConfig's answers from the config server stand-in on localhost:18080. */
@RunWith(AppTestRunner.class)
public class RemoteConfigTest {
    private ConfigServer server;

    /** Forgets the process-wide config and the kept answer, as a new process would. */
    @Before
    public void forget() throws Exception {
        RemoteConfig.Companion.setConfig(null);
        for (String name : new String[] {"fetched", "enabled"}) {
            Field field = RemoteConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    @After
    public void stopServer() {
        serve(null);
    }

    /** Replaces the running server by one answering body, or by none. */
    private void serve(String body) {
        try {
            if (server != null) server.stop();
            server = body == null ? null : new ConfigServer(18080, body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Loads the config as the splash does; the answer comes on the fetch thread (10 s at most). */
    private static void assertLoads(boolean on) throws InterruptedException {
        RemoteConfig.Companion.setConfig(null);
        AtomicReference<DecibelMeterSettings> answer = new AtomicReference<>();
        RemoteConfig.Companion.loadConfig(RuntimeEnvironment.getApplication(), answer::set);
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(20);
        DecibelMeterSettings settings = answer.get();
        assertNotNull(settings);
        assertArrayEquals(new boolean[] {on, on, on, on},
                new boolean[] {settings.splash, settings.banner, settings.nativeAd, settings.video});
    }

    @Test
    public void bodyOfOneTurnsEverythingOn() throws Exception {
        serve("1");
        assertLoads(true);
    }

    @Test
    public void zeroNonNumberAndNoServerTurnEverythingOff() throws Exception {
        for (String body : new String[] {"0", "on", null}) {
            forget();
            serve(body);
            assertLoads(false);
        }
    }

    @Test
    public void onlyAnAnswerFromTheServerIsKept() throws Exception {
        assertLoads(false);
        serve("1");
        assertLoads(true);
        // The kept answer: the next fetch asks no server.
        serve(null);
        assertLoads(true);
    }
}
