package com.sytavia.intuitivMetaData.implementation.component;

import com.sytavia.blueline.metaDataComponents.IColor;
import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Color descriptor of the client metadata model. In the metadata a color is a number, its
 * application metadata index: a negative number is an opaque ARGB value ({@link Color#getRGB()}),
 * 0 to 30 is the index of a system color (15 the face of buttons and dialogs). The server key
 * given with a color read from metadata is not used.
 */
public class ColorDescriptor implements IColor {

	private static final Log log = LogFactory.getLog(ColorDescriptor.class);

	/** The default system colors, by index. */
	private static final int[] SYSTEM_COLORS = {
			0xC8C8C8, 0x000000, 0x99B4D1, 0xBFCDDB, 0xF0F0F0, 0xFFFFFF, 0x646464, 0x000000, 0x000000, 0x000000,
			0xB4B4B4, 0xF4F7FC, 0xABABAB, 0x0078D7, 0xFFFFFF, 0xF0F0F0, 0xA0A0A0, 0x6D6D6D, 0x000000, 0x000000,
			0xFFFFFF, 0x696969, 0xE3E3E3, 0x000000, 0xFFFFE1, 0x000000, 0x0066CC, 0xB9D1EA, 0xD7E4F2, 0x0078D7,
			0xF0F0F0 };

	private final long index;

	public ColorDescriptor(Color defaultColor) {
		this.index = (long) (defaultColor.getRGB() | 0xFF000000);
	}

	public ColorDescriptor(Long longValue) {
		this.index = longValue;
	}

	/**
	 * A color from Base64 encoded data: its index as little-endian integer of four or eight bytes.
	 * Data that is no such integer gives black.
	 */
	public ColorDescriptor(String b64data, String serverKey) {
		long value = Color.BLACK.getRGB();
		try {
			ByteBuffer data = ByteBuffer.wrap(Base64.getDecoder().decode(b64data.trim())).order(ByteOrder.LITTLE_ENDIAN);
			if (data.remaining() == Long.BYTES) {
				value = data.getLong();
			} else if (data.remaining() == Integer.BYTES) {
				value = data.getInt();
			} else {
				log.warn("Color data of " + data.remaining() + " bytes taken as black");
			}
		} catch (IllegalArgumentException e) {
			log.warn("Color data that is not Base64 taken as black: " + b64data);
		}
		this.index = isValid(value) ? value : Color.BLACK.getRGB();
	}

	/**
	 * A color from its index written in decimal; the default color for {@code null} or a text that
	 * is no valid index.
	 */
	public ColorDescriptor(String colorValue, String serverKey, Color color) {
		long value;
		try {
			value = colorValue != null ? Long.parseLong(colorValue.trim()) : color.getRGB();
		} catch (NumberFormatException e) {
			value = color.getRGB();
		}
		this.index = isValid(value) ? value : (long) color.getRGB();
	}

	private static boolean isValid(long index) {
		return (index < 0 && index >= Integer.MIN_VALUE) || (index >= 0 && index < SYSTEM_COLORS.length);
	}

	/**
	 * The number the color is written as in the metadata.
	 */
	public long getAppMetaDataIndex() {
		return index;
	}

	@Override
	public Color getColor() {
		if (index >= 0 && index < SYSTEM_COLORS.length) {
			return new Color(SYSTEM_COLORS[(int) index]);
		}
		return new Color((int) index, true);
	}
}
