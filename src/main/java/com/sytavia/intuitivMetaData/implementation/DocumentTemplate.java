package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Document template of the client metadata model: what a new document of an archive class is
 * made from (its reference and the application it opens in) and how its descriptors are mapped,
 * read from the attributes of the root element, each named as its property (the mapping table's
 * id {@code DescriptorMappingTableGUID}, the period of validity {@code ValidFrom}/{@code ValidTo}
 * written {@code yyyyMMddHHmmss}).
 */
public class DocumentTemplate extends TranslatedObject2 {

	private final String guid;
	private final String appMetaDataID;
	private final String parentCategoryID;
	private String fullyQualifiedName;
	private String applicationTemplateName;
	private int applicationType;
	private String descriptorMappingTableID;
	private int mappingAction;
	private int mappingDirection;
	private String name;
	private String reference;
	private int referenceType;
	private Date validFrom;
	private Date validTo;

	/**
	 * @param text the XML
	 * @param id the id of the system (not used)
	 * @param externalId the id of the template
	 * @param parentId the id of its category
	 * @param sednaId the id of its application metadata
	 */
	public DocumentTemplate(String text, String id, String externalId, IInternalIntuitivMetaData metaDataSource, String parentId, String sednaId) {
		Element element = DOMUtil.getRootElement(text);
		this.guid = externalId;
		this.parentCategoryID = parentId;
		this.appMetaDataID = sednaId;
		this.applicationTemplateName = BluelineUtils.getAttribute(element, "ApplicationTemplateName");
		this.applicationType = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "ApplicationType"), 0);
		this.descriptorMappingTableID = BluelineUtils.getAttribute(element, "DescriptorMappingTableGUID");
		this.mappingAction = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "MappingAction"), 0);
		this.mappingDirection = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "MappingDirection"), 0);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.reference = BluelineUtils.getAttribute(element, "Reference");
		this.referenceType = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "ReferenceType"), 0);
		this.validFrom = ParseHelper.parseDate(BluelineUtils.getAttribute(element, "ValidFrom"));
		this.validTo = ParseHelper.parseDate(BluelineUtils.getAttribute(element, "ValidTo"));
		initializeDirectTranslations(element);
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", getName());
	}

	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public void setFullyQualifiedName(String text) {
		this.fullyQualifiedName = text;
	}

	public String getGUID() {
		return guid;
	}

	public String getParentCategoryID() {
		return parentCategoryID;
	}

	public String getSecurityObjectClassName() {
		return "DocumentTemplates";
	}

	public String getSecurityObjectID() {
		return appMetaDataID;
	}

	/**
	 * Whether the template may be used now: from its start on and up to its end, if it has them.
	 */
	public boolean isValid() {
		Date now = new Date();
		return (getValidFrom() == null || !now.before(getValidFrom())) && (getValidTo() == null || !now.after(getValidTo()));
	}

	@Override
	public String toString() {
		return getName();
	}

	public String getApplicationTemplateName() {
		return applicationTemplateName;
	}

	public int getApplicationType() {
		return applicationType;
	}

	public String getDescriptorMappingTableID() {
		return descriptorMappingTableID;
	}

	public int getMappingAction() {
		return mappingAction;
	}

	public int getMappingDirection() {
		return mappingDirection;
	}

	public String getName() {
		return name;
	}

	public String getReference() {
		return reference;
	}

	public int getReferenceType() {
		return referenceType;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}
}
