// Replacement for the JC library's JcEMimeType, written from its callers: MIME types.
package jc.lib.io.textencoded.mime;

public enum JcEMimeType {
	TEXT_PLAIN("text/plain"),
	TEXT_HTML("text/html");

	public final String Text;
	JcEMimeType(String pText) { Text = pText; }
}
