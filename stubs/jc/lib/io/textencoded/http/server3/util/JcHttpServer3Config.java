// Replacement for the JC library's JcHttpServer3Config, written from its callers: the settings of JcHttpServer3.
package jc.lib.io.textencoded.http.server3.util;

import java.util.function.Consumer;
import java.util.function.Function;

import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;

public class JcHttpServer3Config {
	public int										Port;
	public boolean									LocalPortOnly;
	public int										ThreadPoolSize	= 1;
	public boolean									UseDefend0r;
	public Consumer<Exception>						HttpErrorLambda;
	public Function<JcHttpExchange, Boolean>		HttpHandlerLambda;
}
