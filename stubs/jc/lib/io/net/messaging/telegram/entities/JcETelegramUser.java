// Replacement for the JC library's JcETelegramUser, written from its callers: the Telegram users that receive.
package jc.lib.io.net.messaging.telegram.entities;

public enum JcETelegramUser {
	ChrisBecker
}
