/*
 * Reads a dialog's settings once, in the constructor, from the attributes and children of one XML
 * element, and keeps them in fields; the getters only hand them back. Component arrays are handed
 * out as copies, and the name, title and label texts are passed to getTranslatedText together with
 * their property name, so the session's language picks the text.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.RequiredControlHighlightMode;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.intuitivMetaData.implementation.component.Component;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import java.awt.Color;
import org.w3c.dom.Element;

/**
 * A dialog definition of the client metadata model, the common part of filing and query dialogs:
 * name, title and label, colors, and its components ({@code Control} children) and external
 * components ({@code ExternalControl} children), read from the attributes of its root element,
 * each named as its property.
 */
abstract class DialogViewWrapper extends TranslatedObject2 {

	private final String name;
	private final String title;
	private final IComponent[] components;
	private final IComponent[] externalComponents;
	private IColor backgroundColor;
	private IColor backgroundColorForRequiredControls;
	private IColor highlightColorForRequiredControls;
	private RequiredControlHighlightMode highlightModeForRequiredControls;
	private String label;
	private boolean backgroundColorUsedByRequiredControls;
	private boolean overrideBackgroundColor;

	DialogViewWrapper(Element element, String serverKey) {
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.title = BluelineUtils.getAttribute(element, "Title");
		this.components = Component.getComponents(element, "Control");
		this.externalComponents = Component.getComponents(element, "ExternalControl");
		// Each color pairs the attribute text with the server key and its own default color: light
		// gray F0F0F0 for the background, light blue (214, 223, 245) for the background of
		// required controls, and red for their highlight.
		this.backgroundColor = new ColorDescriptor(BluelineUtils.getAttribute(element, "BackgroundColor"), serverKey, Color.decode("#F0F0F0"));
		this.backgroundColorForRequiredControls = new ColorDescriptor(BluelineUtils.getAttribute(element, "BackgroundColorForRequiredControls"), serverKey, new Color(214, 223, 245));
		this.highlightColorForRequiredControls = new ColorDescriptor(BluelineUtils.getAttribute(element, "HighlightColorForRequiredControls"), serverKey, Color.RED);
		// The attribute is read as a number and mapped to the enum constant at that ordinal; for
		// example, "1" gives the second constant of RequiredControlHighlightMode.
		this.highlightModeForRequiredControls = (RequiredControlHighlightMode) SednaUtil.convertEnumByOrdinal(RequiredControlHighlightMode.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "HighlightModeForRequiredControls")));
		this.label = BluelineUtils.getAttribute(element, "Label");
		// False is passed as the default for both flags, so a dialog without these attributes
		// neither overrides its background nor gives it to required controls.
		this.backgroundColorUsedByRequiredControls = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "BackgroundColorUsedByRequiredControls"), false);
		this.overrideBackgroundColor = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "OverrideBackgroundColor"), false);
		initializeDirectTranslations(element);
	}

	public IComponent[] getComponents() {
		// clone copies only the array, so callers cannot reorder or replace the stored components;
		// the component objects themselves are shared.
		return components.clone();
	}

	public IComponent[] getExternalComponents() {
		return externalComponents.clone();
	}

	/**
	 * The name of the dialog in the language of the session.
	 *
	 * @param flag whether a dialog without a name shows its label instead
	 */
	public String getDisplayString(ISession session, boolean flag) {
		// For example, a null or empty name with flag true gives the label under the key "Label".
		// With flag false, the empty name is still looked up under "Name".
		if ((name == null || name.isEmpty()) && flag) {
			return getTranslatedText(session, "Label", getLabel());
		}
		return getTranslatedText(session, "Name", name);
	}

	public String getTitle(ISession session) {
		return getTranslatedText(session, "Title", title);
	}

	public IColor getBackgroundColor() {
		return backgroundColor;
	}

	public IColor getBackgroundColorForRequiredControls() {
		return backgroundColorForRequiredControls;
	}

	public IColor getHighlightColorForRequiredControls() {
		return highlightColorForRequiredControls;
	}

	public RequiredControlHighlightMode getHighlightModeForRequiredControls() {
		return highlightModeForRequiredControls;
	}

	public String getLabel() {
		return label;
	}

	public boolean isBackgroundColorUsedByRequiredControls() {
		return backgroundColorUsedByRequiredControls;
	}

	public boolean isOverrideBackgroundColor() {
		return overrideBackgroundColor;
	}
}
