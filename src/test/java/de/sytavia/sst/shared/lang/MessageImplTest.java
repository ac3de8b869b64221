/*
 * Checks that an exception message is its code, a colon, and the bundle text with the arguments
 * filled in.
 */
package de.sytavia.sst.shared.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sytavia.sst.shared.beanutils.TypeConversionException;
import de.sytavia.sst.shared.beanutils.TypeUtils;

import java.util.Date;

import org.junit.jupiter.api.Test;

class MessageImplTest {

	@Test
	void formatsTheTextOfTheCodeFromTheBundleBesideIt() {
		// TypeConversionException.NO_CONVERTER has its text in beanutils/typeconversionexception_msg.properties
		TypeConversionException e = assertThrows(TypeConversionException.class, () -> TypeUtils.convertType(Date.class, "x"));
		// The arguments are the class names of the source type and the target type, in that order,
		// each in quotes.
		assertEquals("TypeConversionException0001E: no converter from \"java.lang.String\" to \"java.util.Date\"", e.getMessage());
	}
}
