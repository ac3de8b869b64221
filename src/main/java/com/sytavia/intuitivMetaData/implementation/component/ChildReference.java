package com.sytavia.intuitivMetaData.implementation.component;

import com.sytavia.blueline.metaDataComponents.ICategoryDefinition;
import com.sytavia.blueline.metaDataComponents.ICategoryDescriptorDefinition;
import com.sytavia.blueline.metaDataComponents.IWFPIViewItem;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * A child element of a definition of the client metadata model that refers to another definition
 * or a descriptor by its {@code GUID}: a category (descriptor) of an aggregation summary, an item
 * of a process instance view.
 */
public class ChildReference implements ICategoryDefinition, ICategoryDescriptorDefinition, IWFPIViewItem {

	private final String guid;

	public ChildReference(Element element) {
		this.guid = BluelineUtils.getAttribute(element, "GUID");
	}

	public String getGUID() {
		return guid;
	}

	/**
	 * The references of the child elements of the name, in document order.
	 */
	public static List<ChildReference> getReferences(Element parent, String name) {
		List<ChildReference> references = new ArrayList<>();
		for (Element element : BluelineUtils.getChildren(parent, name)) {
			references.add(new ChildReference(element));
		}
		return references;
	}
}
