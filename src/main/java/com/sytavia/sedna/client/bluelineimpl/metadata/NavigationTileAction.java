/*
 * Reads one navigation tile action from the attributes of an XML element. Text attributes become
 * null when missing or empty. Colors are parsed with fixed fallbacks, and the type, style and
 * color modes are converted from ordinal strings. Caption, tooltip and hint are resolved per
 * session through the translations that TranslatedObject2 loads from the same element.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.dashboards.INavigationTileAction;
import com.sytavia.blueline.dashboards.NavigationTileActionColorMode;
import com.sytavia.blueline.dashboards.NavigationTileActionStyle;
import com.sytavia.blueline.dashboards.NavigationTileActionType;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.sst.tools.BluelineUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

public class NavigationTileAction extends TranslatedObject2 implements INavigationTileAction {

	private String											code							= null;
	private String											iconID							= null;
	private String											itemID							= null;
	private String											tooltip							= null;
	private String											caption							= null;
	private String											subItemID						= null;
	private IColor											backgroundColor					= null;
	private IColor											foregroundColor					= null;
	private NavigationTileActionColorMode					backgroundColorMode;
	private NavigationTileActionColorMode					foregroundColorMode;
	/**
	 * The empty list from this initializer is always replaced by the constructor argument.
	 */
	private List<String>									parameters						= new ArrayList<String>();
	private NavigationTileActionType						navigationTileActionType		= null;
	private NavigationTileActionStyle						navigationTileActionStyle		= null;

	private int												index;
	private IColor											hintColor						= null;
	private String											hint							= null;

	/**
	 * Reads every attribute first and loads translations last. The parameter list and index come
	 * from the caller rather than from the element.
	 */
	public NavigationTileAction(Element element, List<String> parameters, String serverKey, int index) {

		code = validate(BluelineUtils.getAttribute(element, "Code"));
		iconID = validate(BluelineUtils.getAttribute(element, "Icon"));
		itemID = validate(BluelineUtils.getAttribute(element, "ItemGUID"));
		tooltip = validate(BluelineUtils.getAttribute(element, "Tooltip"));
		caption = validate(BluelineUtils.getAttribute(element, "Caption"));
		subItemID = validate(BluelineUtils.getAttribute(element, "SubItemGUID"));
		hint = validate(BluelineUtils.getAttribute(element, "Hint"));

		// The caller's list is kept by reference, not copied, so later changes by the caller show
		// through getParameters.
		this.parameters = parameters;

		this.index = index;

		// Each color gets its own fallback passed to parseColor: black for BackColor and white for
		// ForeColor and HintColor.
		backgroundColor = CsbBluelineUtils.parseColor(BluelineUtils.getAttribute(element, "BackColor"), serverKey, Color.BLACK);
		foregroundColor = CsbBluelineUtils.parseColor(BluelineUtils.getAttribute(element, "ForeColor"), serverKey, Color.WHITE);

		hintColor = CsbBluelineUtils.parseColor(BluelineUtils.getAttribute(element, "HintColor"), serverKey, Color.WHITE);

		// The attribute text is handed to convertEnumByOrdinal as an ordinal, and validate turns
		// an empty attribute into null before conversion.
		navigationTileActionType = (NavigationTileActionType) SednaUtil.convertEnumByOrdinal(NavigationTileActionType.class, validate(BluelineUtils.getAttribute(element, "Type")));
		navigationTileActionStyle = (NavigationTileActionStyle) SednaUtil.convertEnumByOrdinal(NavigationTileActionStyle.class, validate(BluelineUtils.getAttribute(element, "Style")));

		backgroundColorMode = (NavigationTileActionColorMode) SednaUtil.convertEnumByOrdinal(NavigationTileActionColorMode.class, validate(BluelineUtils.getAttribute(element, "BackgroundColorMode")));
		// The foreground mode is read from the attribute named ForeColorMode, while the background
		// mode uses BackgroundColorMode.
		foregroundColorMode = (NavigationTileActionColorMode) SednaUtil.convertEnumByOrdinal(NavigationTileActionColorMode.class, validate(BluelineUtils.getAttribute(element, "ForeColorMode")));

		// Runs after the fields are set and uses the same element as the attribute reads above.
		initializeDirectTranslations(element);
	}

	public IColor getForegroundColor() {
		return foregroundColor;
	}

	public NavigationTileActionColorMode getBackgroundColorMode() {
		return backgroundColorMode;
	}

	public NavigationTileActionColorMode getForegroundColorMode() {
		return foregroundColorMode;
	}

	/**
	 * Normalizes attribute text: for example, both null and "" become null, while " " is returned
	 * unchanged because only emptiness is checked.
	 */
	private String validate(String val) {
		if (val == null || val.isEmpty()) {
			return null;
		} else {
			return val;
		}
	}

	public String getCaption(ISession session) {
		// Passes the attribute name as the translation key and the raw caption as the value to
		// getTranslatedText; getTooltip and getHint follow the same pattern.
		return getTranslatedText(session, "Caption", caption);
	}

	public String getCode() {
		return code;
	}

	public String getIconID() {
		return iconID;
	}

	public String getTooltip(ISession session) {
		return getTranslatedText(session, "Tooltip", tooltip);
	}

	public IColor getBackgroundColor() {
		return backgroundColor;
	}

	public NavigationTileActionType getType() {
		return navigationTileActionType;
	}

	public NavigationTileActionStyle getStyle() {
		return navigationTileActionStyle;
	}

	public String getItemID() {
		return itemID;
	}

	public String getSubItemID() {
		return subItemID;
	}

	public List<String> getParameters() {
		// Returns a read-only view of the stored list, not a copy; if the constructor received
		// null, Collections.unmodifiableList throws NullPointerException here.
		return Collections.unmodifiableList(parameters);
	}

	public String getHint(ISession session) {
		return getTranslatedText(session, "Hint", hint);
	}

	public IColor getHintColor() {
		return hintColor;
	}

	public int getIndex() {
		// The position supplied by the caller at construction, not a value read from the element.
		return index;
	}

}
