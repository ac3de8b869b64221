package com.sytavia.intuitivMetaData.implementation.component;

import com.sytavia.blueline.metaDataComponents.DescriptorMappingAttributeType;
import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingAttribute;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.w3c.dom.Element;

/**
 * A descriptor mapping of a descriptor mapping table of the client metadata model, read from a
 * {@code DescriptorMapping} element: the descriptor ({@code DescriptorGUID}) that takes the value
 * of the first of its {@code Attribute} children ({@code Name}, {@code Type} the constant of
 * {@link DescriptorMappingAttributeType}, {@code UNKNOWN} if none) that has one, or of the first
 * one with a non-empty value ({@code PreferNonEmptyValues}).
 */
public class DescriptorMapping implements IDescriptorMapping {

	private final String descriptorId;
	private final boolean preferNonEmptyValues;
	private final List<IDescriptorMappingAttribute> attributes = new ArrayList<>();

	public DescriptorMapping(Element element) {
		this.descriptorId = BluelineUtils.getAttribute(element, "DescriptorGUID");
		this.preferNonEmptyValues = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "PreferNonEmptyValues"), false);
		for (Element attribute : BluelineUtils.getChildren(element, "Attribute")) {
			attributes.add(new Attribute(BluelineUtils.getAttribute(attribute, "Name"), type(BluelineUtils.getAttribute(attribute, "Type"))));
		}
	}

	private static DescriptorMappingAttributeType type(String name) {
		for (DescriptorMappingAttributeType type : DescriptorMappingAttributeType.values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return DescriptorMappingAttributeType.UNKNOWN;
	}

	@Override
	public List<IDescriptorMappingAttribute> getAttributes() {
		return Collections.unmodifiableList(attributes);
	}

	@Override
	public String getDescriptorId() {
		return descriptorId;
	}

	@Override
	public boolean isPreferNonEmptyValues() {
		return preferNonEmptyValues;
	}

	/**
	 * An attribute a descriptor is mapped from.
	 */
	private static final class Attribute implements IDescriptorMappingAttribute {

		private final String attribute;
		private final DescriptorMappingAttributeType type;

		Attribute(String attribute, DescriptorMappingAttributeType type) {
			this.attribute = attribute;
			this.type = type;
		}

		@Override
		public String getAttribute() {
			return attribute;
		}

		@Override
		public DescriptorMappingAttributeType getType() {
			return type;
		}
	}
}
