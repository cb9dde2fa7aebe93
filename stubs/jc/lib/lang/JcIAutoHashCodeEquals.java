// Replacement for the JC library's JcIAutoHashCodeEquals, written from its callers: hashCode and equals from a list of properties.
package jc.lib.lang;

import java.util.Arrays;

public interface JcIAutoHashCodeEquals {

	Object[] getHashcodeEqualsProperties();

	default int hashCode_() { return Arrays.hashCode(getHashcodeEqualsProperties()); }

	default boolean equals_(Object pObject) {
		if (pObject == this) return true;
		if (pObject == null || pObject.getClass() != getClass()) return false;
		return Arrays.equals(getHashcodeEqualsProperties(), ((JcIAutoHashCodeEquals)pObject).getHashcodeEqualsProperties());
	}

}
