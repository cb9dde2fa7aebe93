/*
 * Holds the protocol constants and the client code shared by the reporting side and the server.
 * sendMessage joins five fields with the separator (source ID, message, time, random hex, hash)
 * and sends them as one request header to the report URL. The server splits that value and calls
 * createHash with the same inputs to check it. The hash covers the salt and the time string from
 * time2String, so both sides must use the same salt, separator, formatter and zone.
 */
package biz.valbezo.io.net.keepalive.server.shared;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import jc.lib.io.net.messaging.telegram.entities.JcETelegramBot;
import jc.lib.io.net.messaging.telegram.entities.JcETelegramUser;
import jc.lib.io.net.messaging.telegram.send.JcUTelegramSend;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.io.textencoded.hash.JcHasher;
import jc.lib.lang.JcArgProcessor;
import jc.lib.lang.date.JcULocalDateTime;
import jc.lib.lang.string.JcUString;
import jc.lib.math.JcUHex;

public class JcKeepAliveServerSharedLib {

	/**
	 * Sends a test keep-alive message; with -debug it goes to localhost and the response is printed.
	 */
	public static void main(String[] args) throws IOException {
		sDebug = JcArgProcessor.contains(args, "-debug");
		final String response = sendMessage("JcKeepAliveServerSharedLib", "Test for me", LocalDateTime.now());
		System.out.println(new StringBuilder("Response: ").append(response).toString());
	}

	public static final String SERVER_ADDRESS = "http://keepalive.example/report";
	public static final String HASH_SALT = "JC Keep Alive System";
	public static final String HEADER_NAME = "keep-alive-request";
	public static final String REQUEST_SEPARATOR = " ///r/// ";
	/**
	 * The server uses this as the largest allowed absolute gap between the report time and its own
	 * time.
	 */
	public static final long MAX_REPORT_AGE_DIFF_MS = 30_000;
	public static final long REPORT_TIME_MS = 30_000;
	public static final ZoneId HOME_ZONE = ZoneId.of("Europe/Berlin");  // Server's time zone
	public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE_TIME;


	public static final String MESSAGE_UNREGISTER = "unregister me";


	/**
	 * Switches the target to localhost, turns off error notifications, and makes sendMessage_ read
	 * and print the response.
	 */
	private static boolean sDebug;

	public static String sendMessage(String pSourceID, String pMessage, LocalDateTime pTime) throws IOException {
		try { return sendMessage_(pSourceID, pMessage, pTime); } 
		catch (Exception e) {
			// The error is printed and, outside debug mode, handed to JcUTelegramSend; a failure
			// of that notification is swallowed so the caller still gets the original exception.
			try {
				String message = new StringBuilder("Error for app [").append(pSourceID).append("]: ").append(e).toString();
				System.err.println(message);
				if (!sDebug) JcUTelegramSend.sendMessage(JcETelegramBot.PAJ, JcETelegramUser.ChrisBecker, message, false);
			}
			catch (Exception e1) {}
			throw e;
		}
	}

	private static String sendMessage_(String pSourceID, String pMessage, LocalDateTime pTime) throws IOException {
		final URL url = sDebug ? new URL("http://localhost/report") : new URL(SERVER_ADDRESS);
		final HttpURLConnection c = (HttpURLConnection)url.openConnection();
		final String hashedMessString = hashMessage(pSourceID, pMessage, pTime);
		c.addRequestProperty(HEADER_NAME, hashedMessString);
		c.connect();
		// Outside debug mode the response is never read and an empty string is returned, so the
		// return value carries no server reply.
		if (!sDebug) {
			c.getResponseCode(); // connect() alone does not send the request
			c.disconnect();
			return "";
		}
		final int rc = c.getResponseCode();
		final String rm = c.getResponseMessage();
		final String content = JcUInputStream.readAllString((InputStream)c.getContent());
		System.out.println(new StringBuilder("Message:\t\t").append(hashedMessString).toString());
		System.out.println(new StringBuilder("Sent to:\t\t").append(url).toString());
		System.out.println(new StringBuilder("Response Code:\t\t").append(rc).toString());
		System.out.println(new StringBuilder("Response Message:\t").append(rm).toString());
		System.out.println(new StringBuilder("Response Content:\t").append(content).toString());
		System.out.println();
		return content;
	}

	public static String createHash(String pSourceID, String pMessage, LocalDateTime pTime, String pRandomNumber) {
		final String dateString = time2String(pTime);
		final String longMessage = concat(HASH_SALT, pSourceID, pMessage, dateString, pRandomNumber);
		return JcHasher.getTextHash(longMessage, JcHasher.EhashMode.SHA_512);
	}

	private static String hashMessage(String pSourceID, String pMessage, LocalDateTime pTime) {
		// The random hex makes reports with the same name, message and time hash differently;
		// Math.random lies in [0,1), so the scaled long is never negative.
		final String randomNumber = JcUHex.long2hex((long)(Math.random() * Long.MAX_VALUE));
		final String hash = createHash(pSourceID, pMessage, pTime, randomNumber);
		final String dateString = time2String(pTime);
		// This field order must match the indices the server reads after splitting.
		return concat(pSourceID, pMessage, dateString, randomNumber, hash);
	}

	private static String concat (String... pStrings) { return JcUString.concat(REQUEST_SEPARATOR, pStrings); }


	private static String time2String(LocalDateTime pDateTime) {
		// ISO_LOCAL_DATE_TIME has no offset, so the time is first moved to HOME_ZONE; the server
		// runs with HOME_ZONE as its default zone and compares the value with its own local time.
		final LocalDateTime serverTime = JcULocalDateTime.moveToZone(pDateTime, HOME_ZONE);
		return DATE_TIME_FORMATTER.format(serverTime);
	}

}
