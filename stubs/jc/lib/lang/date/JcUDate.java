// Replacement for the JC library's JcUDate, written from its callers: date formats.
package jc.lib.lang.date;

import java.text.SimpleDateFormat;

public class JcUDate {

	public static final SimpleDateFormat SCIENTIFIC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
