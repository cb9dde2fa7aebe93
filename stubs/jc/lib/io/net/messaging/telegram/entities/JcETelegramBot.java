// Replacement for the JC library's JcETelegramBot, written from its callers: the Telegram bots that send.
package jc.lib.io.net.messaging.telegram.entities;

public enum JcETelegramBot {
	PAJ
}
