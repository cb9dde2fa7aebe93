// Replacement for the JC library's JcUHex, written from its callers: hex text of numbers.
package jc.lib.math;

public class JcUHex {

	public static String long2hex(long pValue) { return Long.toHexString(pValue); }

}
