package com.sytavia.intuitivMetaData.implementation.component;

import com.sytavia.blueline.metaDataComponents.IComponent;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * A component (control) of a dialog of the client metadata model, read from a child element of
 * the dialog; it is known by its {@code GUID}.
 */
public class Component implements IComponent {

	private final String guid;

	public Component(Element element) {
		this.guid = BluelineUtils.getAttribute(element, "GUID");
	}

	public String getGUID() {
		return guid;
	}

	/**
	 * The components of the child elements of the name, in document order.
	 */
	public static IComponent[] getComponents(Element dialog, String name) {
		List<IComponent> components = new ArrayList<>();
		for (Element element : BluelineUtils.getChildren(dialog, name)) {
			components.add(new Component(element));
		}
		return components.toArray(new IComponent[0]);
	}

	/**
	 * The component of the GUID among the components, or {@code null}.
	 */
	public static IComponent getComponent(IComponent[] components, String guid) {
		for (IComponent component : components) {
			if (component instanceof Component && guid != null && guid.equals(((Component) component).getGUID())) {
				return component;
			}
		}
		return null;
	}
}
