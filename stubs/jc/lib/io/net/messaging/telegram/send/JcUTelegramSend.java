// Stand-in for the Telegram messaging service, which this machine can't reach: prints the message and sends nothing.
package jc.lib.io.net.messaging.telegram.send;

import jc.lib.io.net.messaging.telegram.entities.JcETelegramBot;
import jc.lib.io.net.messaging.telegram.entities.JcETelegramUser;

public class JcUTelegramSend {

	public static void sendMessage(JcETelegramBot pBot, JcETelegramUser pUser, String pMessage, boolean pFlag) {
		System.out.println(new StringBuilder("[Telegram stand-in, not sent] ").append(pBot).append(" -> ").append(pUser).append(": ").append(pMessage).toString());
	}

}
