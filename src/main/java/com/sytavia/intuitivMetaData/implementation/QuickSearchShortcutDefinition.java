package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Quick search shortcut definition of the client metadata model: a shortcut that searches a
 * descriptor ({@code DescriptorGUID}) with an operator in classes ({@code Class} children) and
 * databases ({@code Database} children), with proposals, limits and search range (see
 * {@link SearchRange}), read from the attributes of the root element, each named as its property.
 */
public class QuickSearchShortcutDefinition extends QuickSearchBase {

	private final String toolTipText;
	private String clusterExpression;
	private String descriptorID;
	private String facetSearchDefinitionID;
	private int minimumInputLength;
	private int minimumProposalFilterLength;
	private String operator;
	private int proposalFilter;
	private String shortcut;
	private boolean partialMatching;
	private boolean showProposals;
	private boolean useDefaultClassIDs;
	private boolean useDefaultLimits;

	/**
	 * @param systemID the id of the system (not used)
	 * @param guid the id of the definition
	 * @param securityObjectId the id of its application metadata
	 */
	public QuickSearchShortcutDefinition(String systemID, Element element, String guid, String securityObjectId) {
		super(element, guid, securityObjectId);
		this.toolTipText = BluelineUtils.getAttribute(element, "ToolTipText");
		this.clusterExpression = BluelineUtils.getAttribute(element, "ClusterExpression");
		this.descriptorID = BluelineUtils.getAttribute(element, "DescriptorGUID");
		this.facetSearchDefinitionID = BluelineUtils.getAttribute(element, "FacetSearchDefinitionGUID");
		this.minimumInputLength = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "MinimumInputLength"), 0);
		this.minimumProposalFilterLength = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "MinimumProposalFilterLength"), 0);
		this.operator = BluelineUtils.getAttribute(element, "Operator");
		this.proposalFilter = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "ProposalFilter"), 0);
		this.shortcut = BluelineUtils.getAttribute(element, "Shortcut");
		this.partialMatching = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "PartialMatching"), false);
		this.showProposals = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowProposals"), false);
		this.useDefaultClassIDs = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseDefaultClassIDs"), false);
		this.useDefaultLimits = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseDefaultLimits"), false);
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", getName());
	}

	public String getSecurityObjectClassName() {
		return "QuickSearchShortcutDefinitions";
	}

	public String getToolTipText(ISession session) {
		return getTranslatedText(session, "ToolTipText", toolTipText);
	}

	public String getClusterExpression() {
		return clusterExpression;
	}

	public String getDescriptorID() {
		return descriptorID;
	}

	public String getFacetSearchDefinitionID() {
		return facetSearchDefinitionID;
	}

	public int getMinimumInputLength() {
		return minimumInputLength;
	}

	public int getMinimumProposalFilterLength() {
		return minimumProposalFilterLength;
	}

	public String getOperator() {
		return operator;
	}

	public int getProposalFilter() {
		return proposalFilter;
	}

	public String getShortcut() {
		return shortcut;
	}

	public boolean isPartialMatching() {
		return partialMatching;
	}

	public boolean isShowProposals() {
		return showProposals;
	}

	public boolean isUseDefaultClassIDs() {
		return useDefaultClassIDs;
	}

	public boolean isUseDefaultLimits() {
		return useDefaultLimits;
	}
}
