/*
 * Keeps a map from app name to JcKeepAliveApp and runs a daemon thread that, once per cycle, flags
 * apps whose last report is older than one cycle. The HTTP thread calls updateAppStatus and
 * unregisterApp, so the map is concurrent. Warnings back off: after each warning the next one
 * waits until the fail count triples, and a fresh report resets both counters.
 */
package biz.valbezo.io.net.keepalive.server.daemons;

import biz.valbezo.io.net.keepalive.server.JcKeepAliveServer;
import biz.valbezo.io.net.keepalive.server.logic.JcKeepAliveApp;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import jc.lib.io.net.messaging.telegram.entities.JcETelegramBot;
import jc.lib.io.net.messaging.telegram.entities.JcETelegramUser;
import jc.lib.io.net.messaging.telegram.send.JcUTelegramSend;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.thread.event.JcEvent;

public class JcKeepAliveCyclicChecker {

	public static long CYCLE_TIME_MS = 90_000;

	public final JcEvent<String> EVENT_APP_TIMEOUT = new JcEvent<>();


	//////////////////////


	//KEY = App Name  VAL = app
	private final ConcurrentHashMap<String, JcKeepAliveApp> mName2App = new ConcurrentHashMap<>();

	public JcKeepAliveCyclicChecker() {
		JcUThread.startDaemonThread(this.getClass(), () -> runLoop());
	}

	public void updateAppStatus(String pAppName) {
		final JcKeepAliveApp app = getApp(pAppName);
		app.update();
		// Together with update setting the threshold to 0, this makes the first missed cycle after
		// a recovery warn at once.
		app.resetFailCounter();
		if (JcKeepAliveServer.isDebug()) System.out.println(new StringBuilder("App status updated: ").append(app).toString());
	}


	public JcKeepAliveApp unregisterApp(String pAppName) {
		return mName2App.remove(pAppName);
	}

	private void runLoop() {
		// Read once when the thread starts, so later changes to CYCLE_TIME_MS or the debug flag do
		// not change the period.
		final long MY_CYCLE_TIME_MS = JcKeepAliveServer.isDebug() ? 3_000 : CYCLE_TIME_MS;
		System.out.println(new StringBuilder(this.getClass().getSimpleName()).append(" with loop cycle of ").append(MY_CYCLE_TIME_MS).append("ms starting...").toString());
		while (true) {
			try	{
				if (JcKeepAliveServer.isDebug()) System.out.println("Checking apps...");
				// All apps in one pass are measured against this single instant.
				final long nowMs = System.currentTimeMillis(); // check here since checking cycle could take a long time!
				for (JcKeepAliveApp app : mName2App.values()) checkApp(nowMs, app, MY_CYCLE_TIME_MS);
			} 
			catch (Exception e) { e.printStackTrace(); }
			JcUThread.sleep(MY_CYCLE_TIME_MS);
			if (JcKeepAliveServer.isDebug()) System.out.println();
		}
	}

	private void checkApp(final long pNowMs, final JcKeepAliveApp pApp, long pCycleTimeMs) throws Exception {
		if (JcKeepAliveServer.isDebug()) System.out.println(new StringBuilder("\tChecking app ").append(pApp).toString());
		final long lastTimeMs = pApp.getLastUpdate();
		final long diff = pNowMs - lastTimeMs;
		if (JcKeepAliveServer.isDebug()) System.out.println(new StringBuilder("\t\tdiff = ").append(diff).toString());
		// An app fails only when its silence exceeds a full cycle; for example, with 90000 ms, a
		// report 95000 ms old fails and one exactly 90000 ms old does not.
		if (diff <= pCycleTimeMs) {
			if (JcKeepAliveServer.isDebug()) System.out.println(new StringBuilder("\t\t").append(diff).append("ms left for warning").toString());
			return;
		}
		pApp.increaseFailCounter();
		// Worked sequence after a report: fail 1 is not below threshold 0, so it warns and sets
		// threshold 3; fail 2 is silent; fail 3 warns and sets 9; then 27, and so on.
		if (pApp.getFailCounter() < pApp.getWarnNextFailCounter()) {
			if (JcKeepAliveServer.isDebug()) System.out.println(new StringBuilder("\t\tFail but no warn, next warn in ").append(pApp.getWarnNextFailCounter()-pApp.getFailCounter()).append(" fails...").toString());
			return;
		}
		final String message = new StringBuilder("App Server timed out: ").append(pApp).append("\n")
				.append("Last report: ").append(JcUDate.SCIENTIFIC.format(new Date(lastTimeMs))).append(" (").append((pNowMs-lastTimeMs)/1000).append("s ago)\n")
				.append("Please check application!")
				.toString();
		System.err.println(message);
		// Listeners get the app name on each warning in debug mode as well; only the external
		// message is skipped there.
		EVENT_APP_TIMEOUT.trigger(pApp.Name);
		if (!JcKeepAliveServer.isDebug()) JcUTelegramSend.sendMessage(JcETelegramBot.PAJ, JcETelegramUser.ChrisBecker, message, false);
		pApp.setWarnNextFailCounter(pApp.getFailCounter()*3);
	}

	/**
	 * An unknown name passed to updateAppStatus is created and stored here, so it is monitored
	 * from then on; a new record has lastUpdate 0 until update sets it.
	 */
	public JcKeepAliveApp getApp(String pAppName) {
		JcKeepAliveApp ret = mName2App.get(pAppName);
		if (ret == null) {
			ret = new JcKeepAliveApp(pAppName);
			mName2App.put(pAppName, ret);
		}
		return ret;
	}

}
