/*
 * Holds one app's monitoring state: when it last reported, how many checker cycles it has missed,
 * and the fail count at which the next warning is due. Fields are volatile because the HTTP thread
 * writes them and the checker thread reads them. Name is the only property passed to the
 * hash/equals helpers.
 */
package biz.valbezo.io.net.keepalive.server.logic;

import jc.lib.lang.JcIAutoHashCodeEquals;
import jc.lib.lang.string.JcUString;

public class JcKeepAliveApp implements JcIAutoHashCodeEquals{
	public final String Name;
	public JcKeepAliveApp(String pName) { Name = pName; }

	@Override
	public String toString() {
		// Both parts are built only for a positive fail count; for example, Name "db" with 2 fails
		// and threshold 3 gives "db (2 fails, 1 left for warn)".
		final String fails  = mFailCounter <= 0 ? null : new StringBuilder().append(mFailCounter).append(" fails").toString();
		final String failWarnLeft  = mFailCounter <= 0 ? null : new StringBuilder().append(mWarnNextFailCounter-mFailCounter).append(" left for warn").toString();
		final String all = JcUString.concatValid(", ", fails, failWarnLeft);
		return new StringBuilder(String.valueOf(Name)).append(all.trim().length() < 1 ? "" : new StringBuilder(" (").append(all).append(")")) .toString();
	}
	///////////////
	@Override
	public Object[] getHashcodeEqualsProperties() {
		return new Object[] { Name };
	}

	@Override
	public int hashCode() { return hashCode_(); }

	@Override
	public boolean equals(Object obj) { return equals_(obj); }


	///////////////////

	private volatile long mLastUpdateMs;

	public long getLastUpdate() { return mLastUpdateMs; }

	public void setLastUpdate(long pLastUpdateMs) { mLastUpdateMs = pLastUpdateMs; }

	public void update() {
		final long now = System.currentTimeMillis();
		setLastUpdate(now);
		// A threshold of 0 makes the next fail warn at once, because no positive count is below 0.
		setWarnNextFailCounter(0);
	}

	private volatile int mFailCounter;
	public int getFailCounter() { return mFailCounter; }
	public synchronized void setFailCounter(int pFailCounter) { mFailCounter = pFailCounter; }
	/**
	 * Synchronized so the read and the write of the increment are not interleaved with another
	 * setter call.
	 */
	public synchronized void increaseFailCounter() { setFailCounter(getFailCounter()+1); }
	public void resetFailCounter() { setFailCounter(0); }


	private volatile int mWarnNextFailCounter;
	public int getWarnNextFailCounter() { return mWarnNextFailCounter; }
	public void setWarnNextFailCounter(int pWarnNextFailCounter) { mWarnNextFailCounter = pWarnNextFailCounter; }

}
