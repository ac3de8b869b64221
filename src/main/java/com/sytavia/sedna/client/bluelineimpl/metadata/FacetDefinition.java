/*
 * Holds one facet of a facet search, read once from a FacetDefinition XML element and afterwards
 * exposed only through getters. The constructor copies the string attributes, parses the numeric
 * and boolean ones with fallback values, maps the numeric sort order to an enum, and then
 * registers the element's direct translations so the caption can be translated per session.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.FacetValueSortOrder;
import com.sytavia.blueline.metaDataComponents.IFacetDefinition;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;

import de.sst.tools.BluelineUtils;

import org.w3c.dom.Element;

public class FacetDefinition extends TranslatedObject2 implements IFacetDefinition {
	
	private String caption;
	private String code;
	private String descriptorID;
	private String stringMatrixID;
	private int stringMatrixDataColumn;
	private int stringMatrixDisplayColumn;
	private int valueLimit;
	private int maxValues;
	private FacetValueSortOrder sortOrder;
	private boolean expanded;
	private boolean showAlways;
	private boolean showValueCount;
	private int index;

	/**
	 * index is this facet's position among its parent's FacetDefinition children; the caller
	 * supplies it, it is not read from the element.
	 */
	protected FacetDefinition(Element element, int index) {
		this.index = index;
		this.caption = BluelineUtils.getAttribute(element, "Caption");
		this.code = BluelineUtils.getAttribute(element, "Code");
		this.descriptorID = BluelineUtils.getAttribute(element, "DescDefGUID");
		this.stringMatrixID = BluelineUtils.getAttribute(element, "StringMatrixGUID");
		// The four integer attributes are parsed with -1 as the fallback value, and the three
		// flags below with false.
		this.stringMatrixDataColumn = BluelineUtils.parseInt(element.getAttribute("StringMatrixDataColumn"),-1);
		this.stringMatrixDisplayColumn = BluelineUtils.parseInt(element.getAttribute("StringMatrixDisplayColumn"),-1);
		this.valueLimit = BluelineUtils.parseInt(element.getAttribute("ValueLimit"),-1);
		this.maxValues = BluelineUtils.parseInt(element.getAttribute("MaxValues"),-1);
		this.expanded = BluelineUtils.parseBoolean(element.getAttribute("Expanded"),false);
		this.showAlways = BluelineUtils.parseBoolean(element.getAttribute("ShowAlways"),false);
		this.showValueCount = BluelineUtils.parseBoolean(element.getAttribute("ShowValueCount"),false);
		// SortOrder 1 gives ALPHABETIC_ASCENDING and 2 gives ALPHABETIC_DESCENDING; 0, which is
		// the fallback, and any other number such as 5 give OCCURENCE.
		int so = BluelineUtils.parseInt(element.getAttribute("SortOrder"),0);
		switch (so) {
		case 1:
			this.sortOrder = FacetValueSortOrder.ALPHABETIC_ASCENDING;
			break;
		case 2:
			this.sortOrder = FacetValueSortOrder.ALPHABETIC_DESCENDING;
			break;
		default:
			this.sortOrder = FacetValueSortOrder.OCCURENCE;
			break;
		}
		initializeDirectTranslations(element);
	}

	/**
	 * The caption attribute read at construction is passed along with the key Caption, so a
	 * translation registered for that attribute can take its place for the given session.
	 */
	public String getCaption(ISession session) {
		return getTranslatedText(session, "Caption", caption);
	}

	public String getCode() {
		return code;
	}

	public String getDescriptorID() {
		return descriptorID;
	}

	public String getStringMatrixID() {
		return stringMatrixID;
	}

	public int getStringMatrixDataColumn() {
		return stringMatrixDataColumn;
	}

	public int getStringMatrixDisplayColumn() {
		return stringMatrixDisplayColumn;
	}

	public int getIndex() {
		return index;
	}

	public int getValueLimit() {
		return valueLimit;
	}

	public int getMaxValues() {
		return maxValues;
	}

	public FacetValueSortOrder getSortOrder() {
		return sortOrder;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isShowAlways() {
		return showAlways;
	}

	public boolean isShowValueCount() {
		return showValueCount;
	}
	

}
