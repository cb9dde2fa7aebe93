// Replacement for the JC library's JcEvent, written from its callers: hands each value fired to every listener.
package jc.lib.lang.thread.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class JcEvent<T> {

	private final CopyOnWriteArrayList<Consumer<T>> mListeners = new CopyOnWriteArrayList<>();

	public void addListener(Consumer<T> pListener) { mListeners.add(pListener); }

	public void trigger(T pValue) {
		for (final Consumer<T> l : mListeners) l.accept(pValue);
	}

}
