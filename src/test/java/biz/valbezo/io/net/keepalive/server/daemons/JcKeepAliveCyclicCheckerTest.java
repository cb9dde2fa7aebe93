/*
 * Lowers the static cycle time to 50 ms, registers an app that never reports again and records its
 * fail counter on each timeout event. Warnings are expected at counters 1, 3 and 9, and a new
 * status update resets the counter to 0, so the next warning comes at 1.
 */
package biz.valbezo.io.net.keepalive.server.daemons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

public class JcKeepAliveCyclicCheckerTest {

	@Test
	void silentAppIsWarnedOfOnFails1_3_9WithTimeoutEvent_newReportResets() throws InterruptedException {
		final long cycleTimeMs = JcKeepAliveCyclicChecker.CYCLE_TIME_MS;
		JcKeepAliveCyclicChecker.CYCLE_TIME_MS = 50;
		final JcKeepAliveCyclicChecker checker = new JcKeepAliveCyclicChecker();
		try {
			final List<String> warnings = new CopyOnWriteArrayList<>();
			checker.EVENT_APP_TIMEOUT.addListener(name -> warnings.add(name + " " + checker.getApp(name).getFailCounter()));
			checker.updateAppStatus("silent");
			waitFor(warnings, 3);
			assertEquals(List.of("silent 1", "silent 3", "silent 9"), warnings);

			warnings.clear();
			checker.updateAppStatus("silent");
			assertEquals(0, checker.getApp("silent").getFailCounter());
			waitFor(warnings, 1);
			assertEquals("silent 1", warnings.get(0));
		} finally {
			JcKeepAliveCyclicChecker.CYCLE_TIME_MS = cycleTimeMs; // the servers of the other tests watch with the real cycle
			checker.unregisterApp("silent");
		}
	}

	private static void waitFor(List<String> pWarnings, int pCount) throws InterruptedException {
		// Waits up to 300 × 10 ms = 3 s and returns early once enough warnings have arrived; it
		// never fails itself, leaving that to the assertions.
		for (int i = 0; i < 300 && pWarnings.size() < pCount; i++) Thread.sleep(10);
	}

}
