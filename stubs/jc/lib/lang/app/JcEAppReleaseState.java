// Replacement for the JC library's JcEAppReleaseState, written from its callers: an app's release state.
package jc.lib.lang.app;

public enum JcEAppReleaseState {
	ALPHA
}
