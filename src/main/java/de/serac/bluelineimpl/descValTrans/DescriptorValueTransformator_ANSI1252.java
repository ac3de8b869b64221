package de.serac.bluelineimpl.descValTrans;

import de.serac.bluelineimpl.interfaces.IDescriptorValueTransformator;

import java.nio.charset.Charset;

/**
 * Descriptor value transformator for archives in the Windows ANSI code page 1252: one byte per
 * character, characters outside the code page become '?'.
 */
public class DescriptorValueTransformator_ANSI1252 implements IDescriptorValueTransformator {

	private static final Charset ANSI1252 = Charset.forName("windows-1252");

	/**
	 * The argument is not used (callers pass null): the code page is fixed.
	 */
	public DescriptorValueTransformator_ANSI1252(Object value) {
	}

	@Override
	public byte[] encode(String value) {
		return value.getBytes(ANSI1252);
	}

	@Override
	public String decode(byte[] data, int offset, int length) {
		return new String(data, offset, length, ANSI1252);
	}
}
