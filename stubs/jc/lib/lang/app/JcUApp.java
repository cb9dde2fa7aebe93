// Replacement for the JC library's JcUApp, written from its callers: the calling app's title from its @JcAppInfo.
package jc.lib.lang.app;

public class JcUApp {

	public static String getDefaultDialogTitle() {
		final Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		final JcAppInfo i = caller.getAnnotation(JcAppInfo.class);
		if (i == null) return caller.getSimpleName();
		return new StringBuilder(i.aTitle()).append(" v").append(i.bVMjr()).append(".").append(i.cVMnr()).append(".").append(i.dVSec())
				.append(" ").append(i.eVState()).append(" (").append(String.format("%04d-%02d-%02d", i.fRelYr(), i.gRelMth(), i.hRelDy())).append(")").toString();
	}

}
