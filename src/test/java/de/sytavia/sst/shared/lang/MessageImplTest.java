package de.sytavia.sst.shared.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sytavia.sst.shared.beanutils.TypeConversionException;
import de.sytavia.sst.shared.beanutils.TypeUtils;

import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessageImplTest {

	enum TestCode implements MessageCode {
		NOT_DESCRIBED;

		@Override public String category() { return "TEST"; }
		@Override public int number() { return 7; }
		@Override public MessageLevel level() { return MessageLevel.INFO; }
	}

	@Test
	void formatsTheTextOfTheCodeFromTheBundleBesideIt() {
		// TypeConversionException.NO_CONVERTER has its text in beanutils/typeconversionexception_msg.properties
		TypeConversionException e = assertThrows(TypeConversionException.class, () -> TypeUtils.convertType(Date.class, "x"));
		assertEquals("TypeConversionException0001E: no converter from \"java.lang.String\" to \"java.util.Date\"", e.getMessage());
	}

	@Test
	void fallsBackToTheNameOfTheCodeAndTheParameters() {
		MessageImpl<TestCode> m = new MessageImpl<>(TestCode.NOT_DESCRIBED, 4711, "x");
		assertEquals("TEST0007I: NOT_DESCRIBED [4711, x]", m.toString(Locale.ROOT, true));
	}
}
