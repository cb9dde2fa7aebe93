// Replacement for the JC library's JcHttpServer3, written from its callers: an HTTP server on the JDK's com.sun.net.httpserver.
package jc.lib.io.textencoded.http.server3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.io.textencoded.http.server.defend0r.exceptions.JcXDefend0rRequestInteractionException;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;

public class JcHttpServer3 {

	private final JcHttpServer3Config	mConfig;
	private final HttpServer			mServer;

	public JcHttpServer3(JcHttpServer3Config pConfig) throws IOException {
		mConfig = pConfig;
		final InetSocketAddress address = pConfig.LocalPortOnly ? new InetSocketAddress(InetAddress.getLoopbackAddress(), pConfig.Port) : new InetSocketAddress(pConfig.Port);
		mServer = HttpServer.create(address, 0);
		mServer.setExecutor(Executors.newFixedThreadPool(pConfig.ThreadPoolSize));
		mServer.createContext("/", e -> handle(e));
	}

	public void start() { mServer.start(); }

	private void handle(HttpExchange pNative) {
		final JcHttpExchange exchange = new JcHttpExchange(pNative);
		try {
			mConfig.HttpHandlerLambda.apply(exchange);
		} catch (Exception e) {
			if (mConfig.UseDefend0r && e instanceof JcXDefend0rRequestInteractionException) exchange.Response.writeHtmlError(JcEHttpStatusCode._400_BAD_REQUEST, e.getMessage());
			else {
				mConfig.HttpErrorLambda.accept(e);
				exchange.Response.writeHtmlError(JcEHttpStatusCode._500_INTERNAL_SERVER_ERROR, String.valueOf(e));
			}
		} finally {
			pNative.close();
		}
	}

}
