/*
 * Pairs a display name with the bit value that stands for one right in a rights mask; neither
 * field has a setter.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.security.IRight;

public class Right implements IRight {

	private String name;
	private long bitField;

	public Right(String rightName, long rightBitfield) {
		name = rightName;
		bitField = rightBitfield;
	}

	public String getName() {
		return name;
	}

	@Override
	public long getBitField() {
		return bitField;
	}
}
