// Replacement for the JC library's JcHttpExchange, written from its callers: a request and its response over the JDK's HttpExchange.
package jc.lib.io.textencoded.http.server3.exchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;

import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.io.textencoded.mime.JcEMimeType;

public class JcHttpExchange {

	public final JcHttpRequest	Request;
	public final JcHttpResponse	Response;

	public JcHttpExchange(HttpExchange pNative) {
		Request = new JcHttpRequest(pNative);
		Response = new JcHttpResponse(pNative);
	}

	public static class JcHttpRequest {
		private final HttpExchange mNative;
		JcHttpRequest(HttpExchange pNative) { mNative = pNative; }

		public String getFileWithoutOptions() { return mNative.getRequestURI().getPath(); }
		public HttpExchange getNativeHttpExchange() { return mNative; }
	}

	public static class JcHttpResponse {
		private final HttpExchange mNative;
		private JcEMimeType mContentType = JcEMimeType.TEXT_PLAIN;
		JcHttpResponse(HttpExchange pNative) { mNative = pNative; }

		public void setContentType(JcEMimeType pContentType) { mContentType = pContentType; }

		public void write_setOk(String pContent) { write(JcEHttpStatusCode._200_OK, mContentType, pContent); }

		public void writeHtmlError(JcEHttpStatusCode pStatus, String pMessage) {
			final String title = new StringBuilder().append(pStatus.Code).append(" ").append(pStatus.Reason).toString();
			write(pStatus, JcEMimeType.TEXT_HTML, new StringBuilder("<html><head><title>").append(title).append("</title></head><body><h1>").append(title)
					.append("</h1><p>").append(pMessage).append("</p></body></html>").toString());
		}

		private void write(JcEHttpStatusCode pStatus, JcEMimeType pType, String pContent) {
			final byte[] bytes = pContent.getBytes(StandardCharsets.UTF_8);
			try {
				mNative.getResponseHeaders().set("Content-Type", new StringBuilder(pType.Text).append("; charset=utf-8").toString());
				mNative.sendResponseHeaders(pStatus.Code, bytes.length);
				mNative.getResponseBody().write(bytes);
			} catch (IOException e) { throw new UncheckedIOException(e); }
		}
	}

}
