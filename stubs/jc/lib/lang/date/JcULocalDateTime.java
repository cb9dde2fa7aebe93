// Replacement for the JC library's JcULocalDateTime, written from its callers: moves local times between zones.
package jc.lib.lang.date;

import java.time.LocalDateTime;
import java.time.ZoneId;

public class JcULocalDateTime {

	public static LocalDateTime moveToZone(LocalDateTime pTime, ZoneId pZone) {
		return pTime.atZone(ZoneId.systemDefault()).withZoneSameInstant(pZone).toLocalDateTime();
	}

}
