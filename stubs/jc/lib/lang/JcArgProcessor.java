// Replacement for the JC library's JcArgProcessor, written from its callers: looks up command line arguments.
package jc.lib.lang;

import java.util.Arrays;

public class JcArgProcessor {

	public static boolean contains(String[] pArgs, String pArg) { return Arrays.asList(pArgs).contains(pArg); }

}
