// Replacement for the JC library's JcUThread, written from its callers: daemon threads and sleeping.
package jc.lib.lang.thread;

public class JcUThread {

	public static Thread startDaemonThread(Class<?> pOwner, Runnable pRunnable) {
		final Thread t = new Thread(pRunnable, pOwner.getSimpleName());
		t.setDaemon(true);
		t.start();
		return t;
	}

	public static void sleep(long pMs) {
		try { Thread.sleep(pMs); }
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

}
