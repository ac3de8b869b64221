package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Process definition of the client metadata model: the views a process's instances are shown with
 * (process instance views, document reference lists and workflow item view dialogs, referred to
 * by {@code wfPIViewDefinition}, {@code wfDocRefListDefinition} and
 * {@code wfWorkflowItemViewDlgDefinition} children), the rules of their display name and type,
 * and how documents are used, read from the attributes of the root element, each named as its
 * property.
 */
public class WFProcess extends TranslatedObject2 {

	private final String id;
	private final String securityObjectID;
	private final String name;
	private final DialogReference[] wfPIViewIDs;
	private final DialogReference[] wfDocRefListIDs;
	private final DialogReference[] wfWorkflowItemViewDlgIDs;
	private String displayNameRule;
	private String displayTypeRule;
	private boolean multipleReceiversAllowed;
	private boolean useDocumentLastVersion;
	private boolean useDocumentSpecifiedVersion;

	/**
	 * @param xml the XML
	 * @param systemId the id of the system (not used)
	 * @param guid the id of the definition
	 * @param value not used
	 * @param securityObjectID the id of its application metadata
	 * @param name its name ({@code null}: the {@code Name} attribute)
	 */
	public WFProcess(String xml, String systemId, String guid, Object value, String securityObjectID, String name) {
		Element element = DOMUtil.getRootElement(xml);
		this.id = guid;
		this.securityObjectID = securityObjectID;
		this.name = name != null ? name : BluelineUtils.getAttribute(element, "Name");
		this.wfPIViewIDs = ParseHelper.getDialogReferences(element, "wfPIViewDefinition");
		this.wfDocRefListIDs = ParseHelper.getDialogReferences(element, "wfDocRefListDefinition");
		this.wfWorkflowItemViewDlgIDs = ParseHelper.getDialogReferences(element, "wfWorkflowItemViewDlgDefinition");
		this.displayNameRule = BluelineUtils.getAttribute(element, "DisplayNameRule");
		this.displayTypeRule = BluelineUtils.getAttribute(element, "DisplayTypeRule");
		this.multipleReceiversAllowed = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "MultipleReceiversAllowed"), false);
		this.useDocumentLastVersion = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseDocumentLastVersion"), false);
		this.useDocumentSpecifiedVersion = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseDocumentSpecifiedVersion"), false);
		initializeDirectTranslations(element);
	}

	public String getDisplayNameRule(ISession session) {
		return getTranslatedText(session, "DisplayNameRule", displayNameRule);
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	public String getDisplayTypeRule(ISession session) {
		return getTranslatedText(session, "DisplayTypeRule", displayTypeRule);
	}

	/**
	 * Which version of a document the instances use: the one specified, the last one, or else the
	 * current one.
	 */
	public VersionIdentifier getDocumentUsage() {
		if (isUseDocumentSpecifiedVersion()) {
			return VersionIdentifier.EXACT_VERSION;
		}
		return isUseDocumentLastVersion() ? VersionIdentifier.NEWEST_VERSION : VersionIdentifier.CURRENT_VERSION;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSecurityObjectClassName() {
		return "wfProcessDefinitions";
	}

	public String getSecurityObjectID() {
		return securityObjectID;
	}

	public DialogReference[] getWFDocRefListIDs() {
		return wfDocRefListIDs.clone();
	}

	public DialogReference[] getWFPIViewIDs() {
		return wfPIViewIDs.clone();
	}

	public DialogReference[] getWFWorkflowItemViewDlgIDs() {
		return wfWorkflowItemViewDlgIDs.clone();
	}

	public void setDisplayNameRule(String rule) {
		this.displayNameRule = rule;
	}

	public void setDisplayTypeRule(String rule) {
		this.displayTypeRule = rule;
	}

	public boolean isMultipleReceiversAllowed() {
		return multipleReceiversAllowed;
	}

	public boolean isUseDocumentLastVersion() {
		return useDocumentLastVersion;
	}

	public boolean isUseDocumentSpecifiedVersion() {
		return useDocumentSpecifiedVersion;
	}
}
