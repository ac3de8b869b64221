package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Workflow query class of the client metadata model: the workflow item query dialogs it offers
 * ({@code wfWorkflowItemQueryDlgDefinition} children with {@code GUID}, {@code Type} and the
 * result dialog {@code ResultDefinition}), named by the {@code Name} attribute of its root element.
 */
public class WFQueryClass extends TranslatedObject2 {

	private final String id;
	private final String securityObjectID;
	private final String name;
	private final DialogReference[] queryDialogReferences;

	/**
	 * @param xml the XML
	 * @param systemId the id of the system (not used)
	 * @param guid the id of the class
	 * @param value not used
	 * @param securityObjectID the id of its application metadata
	 */
	public WFQueryClass(String xml, String systemId, String guid, Object value, String securityObjectID) {
		Element element = DOMUtil.getRootElement(xml);
		this.id = guid;
		this.securityObjectID = securityObjectID;
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.queryDialogReferences = ParseHelper.getDialogReferences(element, "wfWorkflowItemQueryDlgDefinition");
		initializeDirectTranslations(element);
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public DialogReference[] getQueryDialogReferences() {
		return queryDialogReferences.clone();
	}

	public String getSecurityObjectClassName() {
		return "wfQueryClasses";
	}

	public String getSecurityObjectID() {
		return securityObjectID;
	}
}
