/*
 * Runs an HTTP endpoint that accepts signed keep-alive reports from client apps and passes each
 * valid one to a JcKeepAliveCyclicChecker, which tracks when each app last reported. main sets the
 * time zone and the debug flag before it builds the server, so the checker thread sees the final
 * setting when it starts. A request on "/report" is split into five fields and checked for age and
 * hash. It then updates or removes the app's entry, and other paths get a 404.
 */
package biz.valbezo.io.net.keepalive.server;

import biz.valbezo.io.net.keepalive.server.daemons.JcKeepAliveCyclicChecker;
import biz.valbezo.io.net.keepalive.server.shared.JcKeepAliveServerSharedLib;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.TimeZone;

import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.io.textencoded.http.server.defend0r.exceptions.JcXDefend0rInvalidRequestException;
import jc.lib.io.textencoded.http.server.defend0r.exceptions.JcXDefend0rRequestInteractionException;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.io.textencoded.mime.JcEMimeType;
import jc.lib.lang.JcArgProcessor;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;

@JcAppInfo(aTitle = "JC Keep Alive - Server", bVMjr = 0, cVMnr = 2, dVSec = 0, eVState = JcEAppReleaseState.ALPHA, fRelYr = 2023, gRelMth = 6, hRelDy = 5)
public class JcKeepAliveServer {

	/**
	 * Set once in main before the server is built; the checker thread reads it through isDebug to
	 * choose its cycle length and how much it prints.
	 */
	private static boolean sDebug;
	public static boolean isDebug() { return sDebug; }

	// java -jar JcKeepAliveServer.jar [port]
	public static void main(String[] args) throws IOException {
		TimeZone.setDefault(TimeZone.getTimeZone(JcKeepAliveServerSharedLib.HOME_ZONE)); // report times are read and hashed in the server's time zone
		System.out.println(JcUApp.getDefaultDialogTitle());
		System.out.println("\t java -jar JcKeepAliveServer.jar [port]");
		// The first argument, when present, must be the port, because parseInt throws on anything
		// else, so "-debug" can only come after it; with no arguments the port is 80.
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		sDebug = JcArgProcessor.contains(args, "-debug");
		new JcKeepAliveServer(port);
	}

	///////////////////////////////////////////

	private final JcKeepAliveCyclicChecker mCyclicChecker = new JcKeepAliveCyclicChecker();
	private final JcHttpServer3 mServer;

	public JcKeepAliveServer(int pPort) throws IOException {
		final JcHttpServer3Config serverConfig = new JcHttpServer3Config();
		serverConfig.Port = pPort;
		serverConfig.HttpErrorLambda  = e -> handleError();
		serverConfig.HttpHandlerLambda= e -> handleExchange(e);
		serverConfig.LocalPortOnly    = false;	// bind to all local IP addresses
		// Reports are handled one at a time, but the checker loop runs on its own daemon thread,
		// so app state is shared between two threads.
		serverConfig.ThreadPoolSize   = 1;		// single-threaded
		serverConfig.UseDefend0r	  = true;
		mServer = new JcHttpServer3(serverConfig);
		mServer.start();
		System.out.println("Server ready.");
	}

	//////////////////////////////////

	private void handleError() {}

	private boolean handleExchange(JcHttpExchange pExchange) {
		try {
			final String file = pExchange.Request.getFileWithoutOptions();
			System.out.println(new StringBuilder("RQU FROM [").append(pExchange.Request.getNativeHttpExchange().getRemoteAddress()).append("] FILE: ").append(file).toString());
			if ("/report".equals(file)) return handleReport(pExchange);
		} 
		catch (JcXDefend0rRequestInteractionException e) {
			e.printStackTrace();
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		pExchange.Response.writeHtmlError(JcEHttpStatusCode._404_NOT_FOUND, "");
		return false;
	}

	private boolean handleReport(JcHttpExchange pExchange) {
		try {
			final List<String> headers = pExchange.Request.getNativeHttpExchange().getRequestHeaders().get(JcKeepAliveServerSharedLib.HEADER_NAME);
			if (headers == null || headers.size() < 1) throw new JcXDefend0rInvalidRequestException("Invalid request, request parameter missing!");
			final String request = headers.get(0);
			// A valid report has five fields, in the order hashMessage joins them: app name,
			// message, time string, random hex, hash. With fewer fields the index access throws,
			// and the final catch turns that into an invalid-request exception; extra fields are
			// ignored. A message that contains the separator shifts the fields.
			final String[] parts = request.split(JcKeepAliveServerSharedLib.REQUEST_SEPARATOR);
			final String appName 	= parts[0];
			final String message 	= parts[1];
			final String dateString = parts[2];
			final String randomNumber= parts[3];
			final String hash 		= parts[4];
			final LocalDateTime serverTime = LocalDateTime.now();
			final LocalDateTime appTime = LocalDateTime.parse(dateString, JcKeepAliveServerSharedLib.DATE_TIME_FORMATTER);

			// check date validity
			final long millis = Math.abs(ChronoUnit.MILLIS.between(serverTime, appTime));
			if (millis > JcKeepAliveServerSharedLib.MAX_REPORT_AGE_DIFF_MS)
				throw new IllegalArgumentException("Message timestamp too old!");

			// The hash is rebuilt from the received fields plus the salt, which is never sent; any
			// changed field gives a different SHA-512 text.
			final String testHash = JcKeepAliveServerSharedLib.createHash(appName, message, appTime, randomNumber);

			if (testHash.equals(hash)) {
				//ok
			}
			else throw new JcXDefend0rInvalidRequestException("Message hashes do not match!");

			// The unregister message drops the entry so the checker stops watching it; any other
			// text counts as a heartbeat and creates the entry on first contact.
			if (JcKeepAliveServerSharedLib.MESSAGE_UNREGISTER.equals(message)) mCyclicChecker.unregisterApp(appName);
			else mCyclicChecker.updateAppStatus(appName);
			pExchange.Response.setContentType(JcEMimeType.TEXT_PLAIN);
			pExchange.Response.write_setOk("Keep-Alive message received.");
			return true;
		}
		catch (JcXDefend0rRequestInteractionException ie) { throw ie; }
		catch (Exception e) { throw new JcXDefend0rInvalidRequestException(e); }
	}

}
