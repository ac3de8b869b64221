package com.sytavia.intuitivMetaData.implementation.component;

import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import de.sst.tools.BluelineUtils;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * A color mapping of a result list of the client metadata model, read from a
 * {@code ColorMapping} child of the result dialog: the rows with the value ({@code Value}) are
 * shown in the color ({@code Color}, black if none).
 */
public class ColorMapping implements IColorMapping {

	private final String value;
	private final IColor color;

	public ColorMapping(Element element, String serverKey) {
		this.value = BluelineUtils.getAttribute(element, "Value");
		this.color = new ColorDescriptor(BluelineUtils.getAttribute(element, "Color"), serverKey, Color.BLACK);
	}

	public String getValue() {
		return value;
	}

	public IColor getColor() {
		return color;
	}

	/**
	 * The color mappings of the {@code ColorMapping} children of the dialog, in document order.
	 */
	public static IColorMapping[] getColorMappings(Element dialog, String serverKey) {
		List<IColorMapping> mappings = new ArrayList<>();
		for (Element element : BluelineUtils.getChildren(dialog, "ColorMapping")) {
			mappings.add(new ColorMapping(element, serverKey));
		}
		return mappings.toArray(new IColorMapping[0]);
	}
}
