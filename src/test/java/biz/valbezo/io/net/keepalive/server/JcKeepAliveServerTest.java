/*
 * Starts the keep-alive server through its main on port 80 with System.out captured, and builds a
 * second server on PORT whose cyclic checker is pulled out by reflection. The tests send reports
 * either through the client library or through send, which puts a header built by report on a raw
 * HTTP request. They then ask the checker with unregisterApp whether an app ended up watched, and
 * that call also removes the app from the shared checker.
 */
package biz.valbezo.io.net.keepalive.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.valbezo.io.net.keepalive.server.daemons.JcKeepAliveCyclicChecker;
import biz.valbezo.io.net.keepalive.server.shared.JcKeepAliveServerSharedLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jc.lib.lang.date.JcULocalDateTime;

/**
 * The server started by its main on port 80, where the client's -debug mode reports, on a machine in UTC;
 * a second one on another port for hand-made reports and a look at its checker.
 */
public class JcKeepAliveServerTest {

	private static final int PORT = 18_080;
	private static final String OK = "200 Keep-Alive message received.";

	private static String sStartOutput;
	private static JcKeepAliveCyclicChecker sChecker;

	@BeforeAll
	static void startServers() throws Exception {
		// ZoneId.systemDefault(), where report's zone move starts from, follows this default, and
		// it is set before main starts the server.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once, so the loop below can find the
		// text.
		System.setOut(new PrintStream(buffer, true));
		try {
			JcKeepAliveServer.main(new String[] { "80" });
			// Polls at most 50 times, 20 ms apart (about 1 s), for the checker's start line; if it
			// never shows, the loop just ends and the output test fails on the captured text.
			for (int i = 0; i < 50 && !buffer.toString().contains("starting..."); i++) Thread.sleep(20);
		} finally {
			// Restored in finally, so a throwing main cannot leave System.out captured for the
			// rest of the run.
			System.setOut(out);
		}
		sStartOutput = buffer.toString();
		// The field is read through setAccessible from a freshly built server on PORT, and the
		// tests that call send expect this server to answer there.
		final Field checker = JcKeepAliveServer.class.getDeclaredField("mCyclicChecker");
		checker.setAccessible(true);
		sChecker = (JcKeepAliveCyclicChecker) checker.get(new JcKeepAliveServer(PORT));
	}

	@Test
	void mainPrintsTitleUsageCheckerStartAndReady() {
		assertTrue(sStartOutput.startsWith("JC Keep Alive - Server v0.2.0 ALPHA (2023-06-05)"), sStartOutput);
		assertTrue(sStartOutput.contains("java -jar JcKeepAliveServer.jar [port]"), sStartOutput);
		assertTrue(sStartOutput.contains("JcKeepAliveCyclicChecker with loop cycle of 90000ms starting..."), sStartOutput);
		assertTrue(sStartOutput.contains("Server ready."), sStartOutput);
	}

	@Test
	void clientReportsToServerStartedByMainOnMachineOutsideHomeZone() throws IOException {
		// With -debug the client targets the server main started on port 80; the report stamped a
		// minute back is older than the 31 seconds the bad-report test already shows refused.
		JcKeepAliveServerSharedLib.main(new String[] { "-debug" });
		assertEquals("Keep-Alive message received.", JcKeepAliveServerSharedLib.sendMessage("client", "up", LocalDateTime.now()));
		// a refused report is rethrown
		assertThrows(IOException.class, () -> JcKeepAliveServerSharedLib.sendMessage("client", "up", LocalDateTime.now().minusMinutes(1)));
	}

	@Test
	void validReportIsAcceptedAndAppWatched() throws IOException {
		assertEquals(OK, send("/report", report("watched", "up", LocalDateTime.now(), null)));
		// A non-null result means the report registered the app, and the call removes it again.
		assertNotNull(sChecker.unregisterApp("watched"), "app not watched");
	}

	@Test
	void unregisterReportEndsWatch() throws IOException {
		final LocalDateTime now = LocalDateTime.now();
		assertEquals(OK, send("/report", report("leaving", "up", now, null)));
		assertEquals(OK, send("/report", report("leaving", JcKeepAliveServerSharedLib.MESSAGE_UNREGISTER, now, null)));
		// After the unregister message the server has dropped the app, so unregisterApp finds
		// nothing.
		assertNull(sChecker.unregisterApp("leaving"), "app still watched");
	}

	@Test
	void badReportsAreRefusedAndOtherPathsNotFound() throws IOException {
		final LocalDateTime now = LocalDateTime.now();
		// A request with no header at all and a header of only two fields must both give 400.
		assertTrue(send("/report", null).startsWith("400 "));
		assertTrue(send("/report", "bad" + JcKeepAliveServerSharedLib.REQUEST_SEPARATOR + "up").startsWith("400 "));
		// A time 31 s back is refused as too old, while reports dated now pass; a hash that does
		// not match the fields is refused as forged.
		final String old = send("/report", report("bad", "up", now.minusSeconds(31), null));
		assertTrue(old.startsWith("400 ") && old.contains("Message timestamp too old!"), old);
		final String forged = send("/report", report("bad", "up", now, "0badc0de"));
		assertTrue(forged.startsWith("400 ") && forged.contains("Message hashes do not match!"), forged);
		// Even a valid report is answered 404 off /report, and none of these requests registered
		// the app.
		assertTrue(send("/other", report("bad", "up", now, null)).startsWith("404 "));
		assertNull(sChecker.unregisterApp("bad"));
	}

	/** A report header as the client builds it, with the given hash or, for null, the right one. */
	private static String report(String pApp, String pMessage, LocalDateTime pTime, String pHash) {
		// The header carries the time moved from the system zone to HOME_ZONE, while createHash
		// gets the unmoved time.
		final String time = JcKeepAliveServerSharedLib.DATE_TIME_FORMATTER.format(JcULocalDateTime.moveToZone(pTime, JcKeepAliveServerSharedLib.HOME_ZONE));
		final String hash = pHash != null ? pHash : JcKeepAliveServerSharedLib.createHash(pApp, pMessage, pTime, "2a");
		// Five fields in order: app, message, zoned time, the "2a" value also given to createHash,
		// and the hash.
		return String.join(JcKeepAliveServerSharedLib.REQUEST_SEPARATOR, pApp, pMessage, time, "2a", hash);
	}

	/** Sends a request to the second server; gives the status code and the body. */
	private static String send(String pPath, String pHeader) throws IOException {
		final HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + pPath).openConnection();
		// Without a header the request goes out bare, which the first refusal check relies on.
		if (pHeader != null) c.addRequestProperty(JcKeepAliveServerSharedLib.HEADER_NAME, pHeader);
		final int code = c.getResponseCode();
		// For codes of 400 and above getInputStream throws, so the error stream gives the body; a
		// too-old report thus yields "400 " followed by a body holding "Message timestamp too
		// old!".
		return code + " " + new String((code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
	}

}
