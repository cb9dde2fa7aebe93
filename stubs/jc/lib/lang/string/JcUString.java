// Replacement for the JC library's JcUString, written from its callers: joins texts.
package jc.lib.lang.string;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class JcUString {

	public static String concat(String pSeparator, String... pParts) { return String.join(pSeparator, pParts); }

	public static String concatValid(String pSeparator, String... pParts) {
		return Arrays.stream(pParts).filter(Objects::nonNull).collect(Collectors.joining(pSeparator));
	}

}
