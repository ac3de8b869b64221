package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Workflow result dialog of the client metadata model: how workflow items are listed (see
 * {@link ResultListDefinition}) and summed up ({@code AggregationSummaryGUID}), named by the
 * {@code Name} attribute of its root element unless the name is given.
 */
public class WFResultDlg extends ResultListDefinition {

	private final String systemID;
	private final String id;
	private final String name;
	private final IInternalIntuitivMetaData metaData;
	private final String aggregationSummaryID;

	/**
	 * @param guid the id of the dialog
	 * @param value the metadata source its aggregation summary is looked up in (or {@code null})
	 * @param name its name ({@code null}: the {@code Name} attribute)
	 */
	public WFResultDlg(String systemID, Element element, String guid, Object value, String name) {
		super(element);
		this.systemID = systemID;
		this.id = guid;
		this.metaData = (IInternalIntuitivMetaData) value;
		this.name = name != null ? name : BluelineUtils.getAttribute(element, "Name");
		this.aggregationSummaryID = BluelineUtils.getAttribute(element, "AggregationSummaryGUID");
	}

	/**
	 * The aggregation summary, looked up in the metadata source; {@code null} without one.
	 */
	public IAggregationSummary getAggregationSummary() {
		return metaData != null && aggregationSummaryID != null ? metaData.getAggregationSummary(aggregationSummaryID, systemID) : null;
	}

	public String getAggregationSummaryID() {
		return aggregationSummaryID;
	}

	/**
	 * The name in no particular language.
	 */
	public String getDisplayString() {
		return name;
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	/**
	 * The name: no namespace is known here.
	 */
	public String getFullyQualifiedName() {
		return name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return getTitleText();
	}

	public IWFResultControl[] getWFResultControls() {
		return getControls();
	}
}
