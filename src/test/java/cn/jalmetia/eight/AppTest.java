package cn.jalmetia.eight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.host.ContentServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the content server from stubs/ answers for every host the app names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Starts the server once per JVM. Later test classes find the port already set and reuse
		// it.
		if (System.getProperty("http.proxyPort") == null) {
			ContentServer server = ContentServer.start();
			// All HTTP goes through this proxy, so every host the app names reaches the local stub
			// server.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** Waits for every running HttpTask, then lets the main looper handle what they sent. */
	public static void awaitHttp() throws InterruptedException {
		// Up to 10 rounds, because handlers run by idle can start new HttpTasks.
		for (int round = 0; round < 10; round++) {
			boolean waited = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof HttpTask && t.isAlive()) {
					// Each join waits at most 10 s.
					t.join(10000);
					waited = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Stops after a round that found no running task, once the looper has been drained.
			if (!waited) {
				return;
			}
		}
	}
}
