// Replacement for the JC library's JcHasher, written from its callers: hex digests of texts by the JDK's MessageDigest.
package jc.lib.io.textencoded.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class JcHasher {

	public enum EhashMode {
		SHA_512("SHA-512");

		public final String Algorithm;
		EhashMode(String pAlgorithm) { Algorithm = pAlgorithm; }
	}

	public static String getTextHash(String pText, EhashMode pMode) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance(pMode.Algorithm).digest(pText.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
	}

}
