// Replacement for the JC library's JcUInputStream, written from its callers: reads whole streams.
package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JcUInputStream {

	public static String readAllString(InputStream pInputStream) throws IOException {
		return new String(pInputStream.readAllBytes(), StandardCharsets.UTF_8);
	}

}
