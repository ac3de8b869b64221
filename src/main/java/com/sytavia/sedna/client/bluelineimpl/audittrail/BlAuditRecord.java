/*
 * Wraps an audit record from the client model and exposes it through the BlueLine audit-trail
 * interface. Along the way it converts internal user, role and descriptor data into BlueLine form.
 * Read-side getters are lazy: the modifications XML is parsed once into sets of old, new,
 * attribute, internal and plain value descriptors. A separate XML string holding custom attributes
 * is parsed on its own, and each parse records the record's details type. Records built by the
 * second constructor start writable, so callers can fill string properties, the object-1 numeric
 * id and custom attributes before calling setWriteProtected.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.AuditRecordDetails;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.audittrail.AuditTrailStringProperty;
import com.sytavia.blueline.audittrail.DescriptorValueRecordingMode;
import com.sytavia.blueline.audittrail.IAuditRecord;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailAttribute;
import com.sytavia.blueline.audittrail.IOperationType;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SednaObject;

import de.sst.messages.BluelineMessage;
import de.sst.tools.BluelineUtils;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlAuditRecord implements IAuditRecord, ISednaObjectWrapper {

	private static final Log log = LogFactory.getLog(BlAuditRecord.class);

	/**
	 * XML vocabulary shared by setCustomAttributes, which writes a custom root with attr and value
	 * children, and by the two parsers, which look elements up by these exact names.
	 */
	private static final String VALUE_TAG_NAME = "value"; //$NON-NLS-1$
	private static final String CUSTOM_TAG_NAME = "custom"; //$NON-NLS-1$
	private static final String MODS_TAG_NAME = "mods"; //$NON-NLS-1$
	private static final String ATTRIBUTE_TAG_NAME = "attr"; //$NON-NLS-1$
	private static final String UUID_ATTRIBUTE_NAME = "uuid"; //$NON-NLS-1$
	private static final String CREATOR_ATTRIBUTE_NAME = "creator"; //$NON-NLS-1$
	private static final String CREATORID_ATTRIBUTE_NAME = "creatorid"; //$NON-NLS-1$
	private static final String ATTRIBUTE_DETAIL_LEVEL = "detail_level"; //$NON-NLS-1$

	private Session session;
	/**
	 * Written only by parseXmlInformation; stays UNKNOWN when the XML is absent or no mods element
	 * carries a detail_level attribute.
	 */
	private DescriptorValueRecordingMode recordingMode = DescriptorValueRecordingMode.UNKNOWN;

	private AuditRecord auditRecord;
	private boolean writeProtected;
	/**
	 * Filled from the model's key-value mappings on first use by getKeyValues or getKeyValue;
	 * while the model returns null it stays null and is fetched again on the next call.
	 */
	private Map<String, String> keyValueMapping = null;
	/**
	 * The old/new set pairs are filled only by parseXmlInformation. Being hash sets, they drop
	 * entries equal to one already held, and their iteration order, and so the order of the arrays
	 * the getters return, is not the order of the XML.
	 */
	private Set<IValueDescriptor> oldValueDescriptors = new HashSet<IValueDescriptor>();
	private Set<IValueDescriptor> newValueDescriptors = new HashSet<IValueDescriptor>();
	private Set<IValueDescriptor> oldAttributes = new HashSet<IValueDescriptor>();
	private Set<IValueDescriptor> newAttributes = new HashSet<IValueDescriptor>();
	private Set<IValueDescriptor> oldInternalValueDescriptors = new HashSet<IValueDescriptor>();
	private Set<IValueDescriptor> newInternalValueDescriptors = new HashSet<IValueDescriptor>();
	/**
	 * Holds descriptors built from value children; filled only when the XML root is not mods.
	 */
	private Set<IValueDescriptor> descriptors = new HashSet<IValueDescriptor>();
	private SEDNABlueLineException descriptorParsingException;
	/**
	 * customAttributesParsed guards parseAuditTrailAttributes and parsed guards
	 * parseXmlInformation. Each parse therefore runs to completion at most once, and both flags
	 * stay false when a parse throws, so the next getter call tries again.
	 */
	private boolean customAttributesParsed = false;
	private boolean parsed = false;
	/**
	 * Only stored and returned here, through isMayBeIgnored and setMayBeIgnored.
	 */
	private boolean mayBeIgnored = false;
	/**
	 * object1 and object1Resolved are set together by setResolvedObject; getResolvedObject1
	 * refuses to answer until the flag is true.
	 */
	private Object object1;
	private boolean object1Resolved = false;
	/**
	 * Cache built by initializeTargetReferences from the model's three target slots; null until
	 * the first getTargetReferences call.
	 */
	private IAuditTargetReference[] targetReferences = null;

	/**
	 * Modifications XML captured by the first constructor; the second constructor leaves it null,
	 * so parsing a newly created record yields no descriptors. It is distinct from
	 * auditRecord.getXml(), which carries the custom-attribute XML.
	 */
	private String xml = null;
	/**
	 * Formats dates with a numeric offset such as +0100. The parse override removes a colon that
	 * sits directly before the final two digits, so text ending in +01:00 is read the same as text
	 * ending in +0100.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ") { //$NON-NLS-1$
		private static final long serialVersionUID = 1L;

		@Override
		public Date parse(String source, ParsePosition pos) {
			return super.parse(source.replaceFirst(":(?=[0-9]{2}$)", ""), pos); //$NON-NLS-1$ //$NON-NLS-2$
		}
	};
	/**
	 * Written by parseXmlInformation (DESCRIPTOR_VALUES), parseAuditTrailAttributes
	 * (CUSTOM_ATTRIBUTES) and getDetailsType (KEY_VALUES); null means none of them found details,
	 * and getDetailsType then reports NONE.
	 */
	private AuditRecordDetails detailType;

	/**
	 * Wraps a record read from the server. It starts write-protected, so getAuditRecord returns
	 * null for it, and its modifications XML is copied into xml for later lazy parsing.
	 */
	public BlAuditRecord(Session session, AuditRecord auditRecord) {
		if (session == null)
			throw new SEDNABlueLineException("Wrong parameter: session is null"); //$NON-NLS-1$
		if (auditRecord == null)
			throw new SEDNABlueLineException("Wrong parameter: auditRecord is null"); //$NON-NLS-1$

		this.session = session;
		this.auditRecord = auditRecord;
		this.writeProtected = true;

		xml = this.auditRecord.getModifications();

	}

	/**
	 * Unwraps the model reference from a BlAuditTargetReference; any other IAuditTargetReference
	 * implementation fails with a ClassCastException, and null stays null.
	 */
	private AuditTargetReference getTargetReference(IAuditTargetReference atr) {
		if (atr != null)
			return ((BlAuditTargetReference) atr).getAuditTargetReference();
		else
			return null;
	}

	/**
	 * Creates a new record through the session's audit trail factory and leaves it writable until
	 * setWriteProtected is called. The session is cast to Session, so other ISession
	 * implementations fail. Up to three target references map onto target slots 1 to 3 in array
	 * order, and null entries leave their slot null.
	 */
	public BlAuditRecord(ISession session, String description, int operationTypeNr, IAuditTargetReference[] targetReferences) {
		if (session == null)
			throw new SEDNABlueLineException("Wrong parameter: session is null"); //$NON-NLS-1$
		this.session = (Session) session;

		AuditTargetReference target1 = null;
		AuditTargetReference target2 = null;
		AuditTargetReference target3 = null;

		// Retrieve the AuditTargetReference from the generic
		// implementation of IAuditTargetReference instances
		if (targetReferences != null) {
			// The first three slots are unwrapped before the length check, but an array of four or
			// more still throws below before any record is created.
			if (targetReferences.length > 0)
				target1 = getTargetReference(targetReferences[0]);
			if (targetReferences.length > 1)
				target2 = getTargetReference(targetReferences[1]);
			if (targetReferences.length > 2)
				target3 = getTargetReference(targetReferences[2]);
			if (targetReferences.length > 3)
				throw new SEDNABlueLineException("Too many target references provided!");
		}

		// Operation type number 10850001 goes through the factory's dedicated
		// retrieve-document-content method; every other number goes through the generic
		// external-operation method, which also receives the number.
		if (operationTypeNr == 10850001) {
			this.auditRecord = this.session.getSednaSession().getAuditTrailFactory()
					.createAuditRecordRetrieveDocumentContent(target1, target2, target3, description);
		} else {
			this.auditRecord = this.session.getSednaSession().getAuditTrailFactory()
					.createAuditRecordForExternalOperation(operationTypeNr, target1, target2, target3, description);
		}

		this.writeProtected = false;
	}

	public String getContentRepositoryId() {
		return auditRecord.getContentRepositoryId();
	}

	public String getDescription() {
		return auditRecord.getDescription();
	}

	public String getId() {
		return auditRecord.getSednaId();
	}

	@Override
	public int getOperationTypeNr() {
		return auditRecord.getOperationTypeNr();
	}

	/**
	 * Converts the stored internal role id to its external form; a null id stays null.
	 */
	public String getRoleId() {
		String roleId = auditRecord.getRoleId();
		if (roleId != null)
			roleId = Role.getExternalRoleId(roleId);
		return roleId;
	}

	/**
	 * Reads the cache without locking and falls back to the synchronized initializer, which checks
	 * the field again so that the array is built once.
	 */
	@Override
	public IAuditTargetReference[] getTargetReferences() {
		if (targetReferences != null)
			return targetReferences;
		else
			return initializeTargetReferences();
	}

	private synchronized IAuditTargetReference[] initializeTargetReferences() {
		if (this.targetReferences == null) {
			int count;
			// The array length follows the highest filled slot, not the number of filled slots.
			// With target1 and target3 set but target2 null, count is 3 and references[1] stays
			// null.
			if (auditRecord.getTarget3Reference() != null)
				count = 3;
			else if (auditRecord.getTarget2Reference() != null)
				count = 2;
			else if (auditRecord.getTarget1Reference() != null)
				count = 1;
			else
				count = 0;

			IAuditTargetReference[] references = new IAuditTargetReference[count];
			// Looked up once per build; when the operation type number is unknown, every reference
			// gets a null description.
			IOperationType opType = session.getDocumentServer().getAuditTrailService(session).findOperationTypeByNr(getOperationTypeNr());

			// The target-reference description is taken from the operation type
			if (auditRecord.getTarget1Reference() != null)
				references[0] = new BlAuditTargetReference(auditRecord.getTarget1Reference(), opType != null
						? opType.getDescriptionTarget1()
						: null, null); 
			// Each reference is handed the previous one. With a gap in slot 2, the third reference
			// receives null as its predecessor.
			if (auditRecord.getTarget2Reference() != null)
				references[1] = new BlAuditTargetReference(auditRecord.getTarget2Reference(), opType != null
						? opType.getDescriptionTarget2()
						: null, references[0]);
			if (auditRecord.getTarget3Reference() != null)
				references[2] = new BlAuditTargetReference(auditRecord.getTarget3Reference(), opType != null
						? opType.getDescriptionTarget3()
						: null, references[1]);

			this.targetReferences = references;
		}
		return this.targetReferences;
	}

	@Override
	public Date getTimestamp() {
		return auditRecord.getTimestamp();
	}

	@Override
	public String getUserId() {
		// Same conversion as getRoleId, from internal to external user id.
		String userId = auditRecord.getUserId();
		if (userId != null)
			userId = User.getExternalUserId(userId);
		return userId;
	}

	public boolean isWriteProtected() {
		return writeProtected;
	}

	/**
	 * One-way: nothing in this class makes the record writable again.
	 */
	public void setWriteProtected() {
		writeProtected = true;
	}

	/**
	 * Gives the model record only while writable. A record read from the server, or one protected
	 * with setWriteProtected, returns null here, while getSednaObject returns it either way.
	 */
	public AuditRecord getAuditRecord() {
		if (!writeProtected)
			return auditRecord;
		else
			return null;
	}

	/**
	 * Each descriptor getter triggers the one-time parse and then copies its set into a new array,
	 * so callers may change the array without affecting the record.
	 */
	public IValueDescriptor[] getOldDescriptors() {
		parseXmlInformation();

		if (descriptorParsingException != null)
			throw descriptorParsingException;

		return oldValueDescriptors.toArray(new IValueDescriptor[oldValueDescriptors.size()]);
	}

	public IValueDescriptor[] getNewDescriptors() {
		parseXmlInformation();

		if (descriptorParsingException != null)
			throw descriptorParsingException;

		return newValueDescriptors.toArray(new IValueDescriptor[newValueDescriptors.size()]);
	}

	public IValueDescriptor[] getOldAttributeDescriptors() {
		parseXmlInformation();

		if (descriptorParsingException != null)
			throw descriptorParsingException;

		return oldAttributes.toArray(new IValueDescriptor[oldAttributes.size()]);
	}

	public IValueDescriptor[] getNewAttributeDescriptors() {
		parseXmlInformation();

		if (descriptorParsingException != null)
			throw descriptorParsingException;

		return newAttributes.toArray(new IValueDescriptor[newAttributes.size()]);
	}

	public IValueDescriptor[] getDescriptors() {
		parseXmlInformation();

		if (descriptorParsingException != null)
			throw descriptorParsingException;

		return descriptors.toArray(new IValueDescriptor[descriptors.size()]);
	}

	/**
	 * Accepts either a numeric server value, converted through InternalDescriptorHelper, or a
	 * ReleaseStatus constant name. For example, "3" takes the integer path, and a non-numeric
	 * string takes the valueOf path. When both fail, including for null, both exceptions are
	 * logged and null is returned, which makes the caller drop the value.
	 */
	private Integer convertReleaseStatus(String oldValue) {
		Integer correctedValue = null;
		try {
			int integerValue = Integer.parseInt(oldValue);
			correctedValue = InternalDescriptorHelper.convertReleaseStatusValue(integerValue);
		} catch (Exception e) {
			try {
				ReleaseStatus rs = ReleaseStatus.valueOf(oldValue);
				correctedValue = InternalDescriptorHelper.convertReleaseStatusValue(rs);
			} catch (Exception e1) {
				log.error("Error converting server value \"" + oldValue + "\" to release status value", e1); //$NON-NLS-1$ //$NON-NLS-2$
				log.error("First error converting server value \"" + oldValue + "\" to release status value", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return correctedValue;
	}

	/**
	 * Same two-step conversion as convertReleaseStatus, with LifecycleState constant names as the
	 * fallback.
	 */
	private Integer convertMutabilityValue(String value) {
		Integer correctedValue = null;
		try {
			int integerValue = Integer.parseInt(value);
			correctedValue = InternalDescriptorHelper.convertMutabilityValue(integerValue);
		} catch (Exception e) {
			try {
				LifecycleState ls = LifecycleState.valueOf(value);
				correctedValue = InternalDescriptorHelper.convertMutabilityValue(ls);
			} catch (Exception e1) {
				log.error("Error converting server value \"" + value + "\" to mutability value", e1); //$NON-NLS-1$ //$NON-NLS-2$
				log.error("First error converting server value \"" + value + "\" to mutability value", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return correctedValue;
	}

	/**
	 * Any exception escaping the body, including one from a descriptor lookup, is wrapped in a
	 * SEDNABlueLineException and leaves parsed false, so the next getter call parses again from
	 * the start.
	 */
	private void parseXmlInformation() {

		if (this.parsed)
			return;

		try {

			// A null or empty XML string counts as parsed with no descriptors and leaves the
			// recording mode UNKNOWN.
			if (xml == null || xml.isEmpty()) {
				parsed = true;
				return;
			}

			Document xmlDocument = BluelineUtils.parseXML(xml);

			// get attribute detail_level
			NodeList modNodeList = xmlDocument.getElementsByTagName(MODS_TAG_NAME);

			// Every mods element is checked, so when several carry detail_level the last one
			// decides; an element without the attribute leaves the mode unchanged.
			for (int i = 0; i < modNodeList.getLength(); i++) {

				if ((modNodeList.item(i) != null) && (org.w3c.dom.Node.ELEMENT_NODE == modNodeList.item(i).getNodeType())) {

					Element modElement = (Element) modNodeList.item(i);
					String detailLevel = BluelineUtils.getAttribute(modElement, ATTRIBUTE_DETAIL_LEVEL);
					if (detailLevel != null) {
						if ("old_new".equalsIgnoreCase(detailLevel)) { //$NON-NLS-1$
							recordingMode = DescriptorValueRecordingMode.OLD_AND_NEW_VALUES;
						} else if ("new".equalsIgnoreCase(detailLevel)) { //$NON-NLS-1$
							recordingMode = DescriptorValueRecordingMode.NEW_VALUES_ONLY;
						} else {
							recordingMode = DescriptorValueRecordingMode.UNKNOWN;
						}
					}
				}
			}

			// getElementsByTagName searches the whole tree, so attr elements are collected at any
			// depth and under any root, not only under mods.
			NodeList nodeList = xmlDocument.getElementsByTagName(ATTRIBUTE_TAG_NAME);
			for (int i = 0; i < nodeList.getLength(); i++) {
				boolean isInternal = false;
				boolean isAttribute = false;
				Element attributeNode = (Element) nodeList.item(i);

				// Hole ID aus xml
				String descriptorID = BluelineUtils.getAttribute(attributeNode, UUID_ATTRIBUTE_NAME);

				// Descriptor lookup order is a regular document-server descriptor first. Next
				// comes an internal descriptor whose internal attribute definition id matches and
				// that does not need a value change, then a schema attribute definition. The first
				// hit wins and decides whether the entry counts as internal, attribute or plain.
				IDescriptor descriptor = session.getDocumentServer().getDescriptor(descriptorID, session);
				if (descriptor == null) {
					// The internal descriptor list is fetched again for each attr that has no
					// regular descriptor.
					IDescriptor[] internalDescriptors = session.getDocumentServer().getInternalDescriptors(session);

					for (IDescriptor internalDescriptor : internalDescriptors) {
						if (internalDescriptor instanceof InternalDescriptor && //
								((InternalDescriptor) internalDescriptor).getInternalAttributeDefinitionID() != null && //
								((InternalDescriptor) internalDescriptor).getInternalAttributeDefinitionID().equals(descriptorID) && //
								!((InternalDescriptor) internalDescriptor).isNeedsValueChange()) {
							// For this id the matched internal descriptor is swapped for the one
							// the server returns under the name Owner, which is the name the Owner
							// branch below tests for.
							if ("00000002-0002-9000-0000-000000000002".equals(descriptorID)) {
								// the Owner attribute is mapped to the "Owner" internal descriptor
								descriptor = session.getDocumentServer().getInternalDescriptor(session, "Owner");
							} else {
								descriptor = internalDescriptor;
							}
							isInternal = true;
							break;
						}

					}
				}

				if (descriptor == null) {
					AttributeDefinition attributeDefinition = session.getSednaSession().getSchemaService()
							.findAttributeDefinition(descriptorID);
					if (attributeDefinition != null) {
						// A Descriptor is built from the schema definition; such entries are kept
						// apart in the attribute sets only under a mods root.
						descriptor = new Descriptor(session, attributeDefinition);

						isAttribute = true;
					}
				}
				if (descriptor == null) {
					// Error -> Attribut ist kein Blueline-Descriptor
					log.info("Attribute with ID(" + descriptorID + ") is not an Blueline-Descriptor. It is maybe an internal one.");
					// An id that resolves to nothing is skipped without failing the parse.
					continue;
				}

				ArrayList<String> oldValues = new ArrayList<String>();
				ArrayList<String> newValues = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();

				NodeList valueNodeList = attributeNode.getChildNodes();

				// Direct children are matched by name ignoring case. Text nodes such as whitespace
				// and any other element fall to the default branch. Each old, new or value child
				// adds its text, so repeated children give multi-valued descriptors.
				for (int j = 0; j < valueNodeList.getLength(); j++) {
					org.w3c.dom.Node node = valueNodeList.item(j);
					switch (node.getNodeName().toUpperCase()) {
					case "OLD":
						oldValues.add(node.getTextContent());
						break;
					case "NEW":
						newValues.add(node.getTextContent());
						break;
					case "VALUE":
						values.add(node.getTextContent());
						break;
					default:
						// ignore
						break;
					}
				}

				// The root element name decides the layout. Under a mods root, every resolved attr
				// yields both an old and a new descriptor, even when one side is empty. Under any
				// other root, only non-empty lists produce descriptors.
				if (descriptor != null && xmlDocument.getDocumentElement() != null) {
					if (MODS_TAG_NAME.equalsIgnoreCase(xmlDocument.getDocumentElement().getNodeName())) {

						detailType = AuditRecordDetails.DESCRIPTOR_VALUES;

						// Internal mutability and release-status values are converted to their
						// BlueLine integer form one by one. Values that convert to null are
						// dropped, so the converted list can be shorter than the raw one.
						if (isInternal && descriptor.getName().equals("MutabilityValue")) {
							ArrayList<String> oldCorrectedValues = new ArrayList<String>();
							for (String oldValue : oldValues) {
								Integer correctedValue = convertMutabilityValue(oldValue);
								if (correctedValue != null) {
									oldCorrectedValues.add(correctedValue.toString());
								}
							}
							oldValues = oldCorrectedValues;

							ArrayList<String> newCorrectedValues = new ArrayList<String>();
							for (String newValue : newValues) {
								Integer correctedValue = convertMutabilityValue(newValue);
								if (correctedValue != null) {
									newCorrectedValues.add(correctedValue.toString());
								}
							}
							newValues = newCorrectedValues;
						} else if (isInternal && descriptor.getName().equals("ReleaseStatusValue")) {
							ArrayList<String> oldCorrectedValues = new ArrayList<String>();
							for (String oldValue : oldValues) {
								Integer correctedValue = convertReleaseStatus(oldValue);
								if (correctedValue != null) {
									oldCorrectedValues.add(correctedValue.toString());
								}
							}
							oldValues = oldCorrectedValues;

							ArrayList<String> newCorrectedValues = new ArrayList<String>();
							for (String newValue : newValues) {
								Integer correctedValue = convertReleaseStatus(newValue);
								if (correctedValue != null) {
									newCorrectedValues.add(correctedValue.toString());
								}
							}
							newValues = newCorrectedValues;
						} else if (isInternal && descriptor.getName().equals("Owner")) {
							// Owner
							ArrayList<String> oldCorrectedValues = new ArrayList<String>();
							ArrayList<String> newCorrectedValues = new ArrayList<String>();
							IUser oldUser = null;
							if (!oldValues.isEmpty()) {
								oldUser = session.getDocumentServer().getUser(session, oldValues.get(0));
							}
							IUser newUser = null;
							if (!newValues.isEmpty()) {
								newUser = session.getDocumentServer().getUser(session, newValues.get(0));
							}
							// Only the first old and new values are used. Login names are taken
							// only when both users resolve; otherwise the raw values present go
							// through CsbBluelineUtils.getExternalId.
							if (oldUser != null && newUser != null) {
								oldCorrectedValues.add(oldUser.getLogin());
								newCorrectedValues.add(newUser.getLogin());
							} else {
								if (!oldValues.isEmpty())
									oldCorrectedValues.add(CsbBluelineUtils.getExternalId("20000001", oldValues.get(0)));
								if (!newValues.isEmpty())
									newCorrectedValues.add(CsbBluelineUtils.getExternalId("20000001", newValues.get(0)));
							}
							oldValues = oldCorrectedValues;
							newValues = newCorrectedValues;
						}
						// A failure while building one pair is logged and skips only this attr.
						// Internal descriptors go to the internal sets, schema-defined ones to the
						// attribute sets and the rest to the plain sets.
						try {
							IValueDescriptor oldValueDescriptor = new ValueDescriptor(null, descriptor, oldValues
									.toArray(new String[oldValues.size()]));
							IValueDescriptor newValueDescriptor = new ValueDescriptor(null, descriptor, newValues
									.toArray(new String[newValues.size()]));

							if (isInternal) {
								oldInternalValueDescriptors.add(oldValueDescriptor);
								newInternalValueDescriptors.add(newValueDescriptor);
							} else if (isAttribute) {
								oldAttributes.add(oldValueDescriptor);
								newAttributes.add(newValueDescriptor);
							} else {
								oldValueDescriptors.add(oldValueDescriptor);
								newValueDescriptors.add(newValueDescriptor);
							}

						} catch (Exception e) {
							if (log.isDebugEnabled()) {
								log.debug("Error parsing XML stream of AuditTrailRecord", e);
							} else {
								log.error("Error parsing XML stream of AuditTrailRecord: " + e);
							}
						}
					} else {
						// XML VALUE / OLD / NEW
						try {
							// Outside a mods root, schema-defined entries are not kept apart:
							// anything not internal goes into the plain old and new sets, and
							// value children go into descriptors.
							if (!values.isEmpty()) {
								IValueDescriptor valueDescriptor = new ValueDescriptor(null, descriptor, values.toArray(new String[values
										.size()]));
								descriptors.add(valueDescriptor);
							}
							if (!oldValues.isEmpty()) {
								IValueDescriptor oldValueDescriptor = new ValueDescriptor(null, descriptor, oldValues
										.toArray(new String[oldValues.size()]));
								if (isInternal) {
									oldInternalValueDescriptors.add(oldValueDescriptor);
								} else {
									oldValueDescriptors.add(oldValueDescriptor);
								}
							}
							if (!newValues.isEmpty()) {
								IValueDescriptor newValueDescriptor = new ValueDescriptor(null, descriptor, newValues
										.toArray(new String[newValues.size()]));
								if (isInternal) {
									newInternalValueDescriptors.add(newValueDescriptor);
								} else {
									newValueDescriptors.add(newValueDescriptor);
								}
							}

						} catch (Exception e) {
							if (log.isDebugEnabled()) {
								log.debug("Error parsing XML stream of AuditTrailRecord", e);
							} else {
								log.error("Error parsing XML stream of AuditTrailRecord: " + e);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw new SEDNABlueLineException(e);
		}
		// Reached only when no exception escaped; attrs whose descriptors failed and were logged
		// above still leave the record marked as parsed.
		parsed = true;

	}

	@Override
	public String getStringProperty(AuditTrailStringProperty property) {
		// ADDITIONAL_VALUES returns the custom-attribute XML written by setCustomAttributes, not
		// the modifications XML held in xml; a property not listed gives null.
		switch (property) {
		case STRING1:
			return auditRecord.getString1();
		case STRING2:
			return auditRecord.getString2();
		case STRING3:
			return auditRecord.getString3();
		case OBJECT_NAME:
			return auditRecord.getObjectName();
		case ADDITIONAL_VALUES:
			return auditRecord.getXml();
		}
		return null;
	}

	@Override
	public long getObject1NumericID() {
		// result is 0 if the numericID is not provided.
		AuditNumericId numericID = auditRecord.getNumericId1();
		if (numericID != null)
			if (numericID.getNumericId() != null)
				return numericID.getNumericId();
		return 0;
	}

	@Override
	public String getObject1ID() {
		AuditNumericId numericID = auditRecord.getNumericId1();
		if (numericID != null)
			return numericID.getId();
		return null;
	}

	@Override
	public String getObject1Metatype() {
		AuditNumericId numericID = auditRecord.getNumericId1();
		if (numericID != null)
			if (numericID.getMetaType() != null)
				return numericID.getMetaType().toString();
		return null;
	}

	/**
	 * Returns the modifications XML as captured at construction, which is null for records created
	 * by the second constructor.
	 */
	public String getXmlContent() {
		return this.xml;
	}

	@Override
	public void setStringProperty(AuditTrailStringProperty property, String value) {
		// The additional-values XML can only be set through setCustomAttributes, which builds it
		// from attribute objects.
		switch (property) {
		case STRING1:
			auditRecord.setString1(value);
			break;
		case STRING2:
			auditRecord.setString2(value);
			break;
		case STRING3:
			auditRecord.setString3(value);
			break;
		case OBJECT_NAME:
			auditRecord.setObjectName(value);
			break;
		case ADDITIONAL_VALUES:
			throw new SEDNABlueLineException("Setting string property ADDITIONAL_VALUES is not allowed");
		default:
			throw new SEDNABlueLineException("Setting string property " + property + " is not allowed");
		}
	}

	/**
	 * metaType must be the exact name of a SchemaMetaType constant; otherwise valueOf throws
	 * IllegalArgumentException before the record is changed.
	 */
	public void setObject1(String metaType, long numericID) {
		SchemaMetaType schemaType = SchemaMetaType.valueOf(metaType);
		AuditNumericId auditNumericId = session.getSednaSession().getAuditTrailFactory().createNumericId(numericID, schemaType);
		auditRecord.setNumericId1(auditNumericId);
	}

	/**
	 * Set directly by setCustomAttributes or lazily by parseAuditTrailAttributes; while the list
	 * is null, the custom-attribute getters try parsing auditRecord.getXml().
	 */
	private List<IAuditTrailAttribute> auditTrailAttributeList = null;
	private String creatorName = null;
	private String creatorID = null;

	/**
	 * Serializes creator and attributes as XML into the record. For example, key k with values "a"
	 * and 5 becomes an attr element with uuid k and two value children with texts a and 5.
	 * Strings, Dates formatted with df, and boxed Integer, Double, Long, Float and Boolean are
	 * written; any other value type aborts the build. The fields are assigned first, so the
	 * getters return the passed values even when building or writing fails, which is only logged.
	 */
	public void setCustomAttributes(String creatorName, String creatorID, List<IAuditTrailAttribute> attributes) {
		try {
			this.auditTrailAttributeList = attributes;
			this.creatorName = creatorName;
			this.creatorID = creatorID;

			DocumentBuilder documentBuilder = BluelineUtils.createDocumentBuilder();
			Document doc = documentBuilder.newDocument();

			Element rootElement = doc.createElement(CUSTOM_TAG_NAME);
			rootElement.setAttribute(CREATOR_ATTRIBUTE_NAME, creatorName);
			rootElement.setAttribute(CREATORID_ATTRIBUTE_NAME, creatorID);
			if (attributes != null) {
				for (IAuditTrailAttribute auditTrailAttribute : attributes) {

					Element attributeElement = doc.createElement(ATTRIBUTE_TAG_NAME);
					attributeElement.setAttribute(UUID_ATTRIBUTE_NAME, auditTrailAttribute.getKey());
					// Values are written in list order, which parseAuditTrailAttributes keeps when
					// reading them back.
					for (Object o : auditTrailAttribute.getValues()) {
						Element value = doc.createElement(VALUE_TAG_NAME);
						if (o instanceof String) {
							value.setTextContent((String) o);
						} else if (o instanceof Date) {
							value.setTextContent(df.format((Date) o));
						} else if (o instanceof Integer) {
							value.setTextContent(((Integer) o).toString());
						} else if (o instanceof Double) {
							value.setTextContent(((Double) o).toString());
						} else if (o instanceof Long) {
							value.setTextContent(((Long) o).toString());
						} else if (o instanceof Float) {
							value.setTextContent(((Float) o).toString());
						} else if (o instanceof Boolean) {
							value.setTextContent(((Boolean) o).toString());
						} else {
							throw new SEDNABlueLineException("Unsupported datatype for AuditRecord"); // $NON-NLS-1$
						}
						attributeElement.appendChild(value);
					}
					rootElement.appendChild(attributeElement);
				}
			}
			doc.appendChild(rootElement);

			Transformer transformer = BluelineUtils.createTransformerFactory();
			StringWriter stringWriter = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(stringWriter));
			// Replaces any custom-attribute XML the record held before.
			auditRecord.setXml(stringWriter.getBuffer().toString());

		} catch (Exception e) {
			log.error("Error in setCustomAttribute", e);
		}

	}

	/**
	 * Never returns null: with no custom attributes, a new empty list is returned and not cached.
	 * Otherwise the field itself is returned, so changes to that list are seen by later calls.
	 */
	public List<IAuditTrailAttribute> getCustomAttributes() {
		if (this.auditTrailAttributeList == null) {
			parseAuditTrailAttributes();
		}
		if (this.auditTrailAttributeList == null) {
			return new ArrayList<IAuditTrailAttribute>();
		}
		return this.auditTrailAttributeList;
	}

	/**
	 * Keys are compared ignoring case and the first match wins; attributes without a key are
	 * skipped, and a null key finds nothing.
	 */
	public IAuditTrailAttribute getCustomAttribute(String key) {
		if (this.auditTrailAttributeList == null) {
			parseAuditTrailAttributes();
		}
		if (this.auditTrailAttributeList != null) {
			for (IAuditTrailAttribute attribute : this.auditTrailAttributeList) {
				if (attribute.getKey() != null && attribute.getKey().equalsIgnoreCase(key)) {
					return attribute;
				}
			}
		}
		return null;
	}

	public String getCustomAttributeCreatorName() {
		// The parse is attempted only while the field is null. After one completed parse, the flag
		// in parseAuditTrailAttributes stops further attempts, so a record without a creator keeps
		// returning null cheaply.
		if (creatorName == null) {
			parseAuditTrailAttributes();
		}
		return creatorName;
	}

	public String getCustomAttributeCreatorID() {
		if (creatorID == null) {
			parseAuditTrailAttributes();
		}
		return creatorID;
	}

	/**
	 * Reads auditRecord.getXml(), not the modifications field. Every custom element found
	 * overwrites creator id, creator name and list, so the last one wins. Values come back as
	 * their text, so a Date or number written by setCustomAttributes is returned as a String.
	 * Failures are wrapped and leave the flag false.
	 */
	private void parseAuditTrailAttributes() {
		String xml = auditRecord.getXml();
		if (xml != null && !xml.isEmpty()) {

			if (customAttributesParsed) {
				return;
			} else {
				try {
					Document document = BluelineUtils.parseXML(xml);
					NodeList nodeList = document.getElementsByTagName(CUSTOM_TAG_NAME);
					if (nodeList.getLength() > 0) {
						detailType = AuditRecordDetails.CUSTOM_ATTRIBUTES;
					}
					for (int i = 0; i < nodeList.getLength(); i++) {
						org.w3c.dom.Node customNode = nodeList.item(i);
						if (customNode != null && org.w3c.dom.Node.ELEMENT_NODE == customNode.getNodeType()) {
							Element customElement = (Element) customNode;
							creatorID = BluelineUtils.getAttribute(customElement, CREATORID_ATTRIBUTE_NAME);
							creatorName = BluelineUtils.getAttribute(customElement, CREATOR_ATTRIBUTE_NAME);
							auditTrailAttributeList = new ArrayList<IAuditTrailAttribute>();
							NodeList attributeNodeList = customElement.getChildNodes();
							for (int j = 0; j < attributeNodeList.getLength(); j++) {
								org.w3c.dom.Node attribute = attributeNodeList.item(j);
								if (attribute != null && org.w3c.dom.Node.ELEMENT_NODE == attribute.getNodeType()) {
									Element attributeElement = (Element) attribute;

									String key = BluelineUtils.getAttribute(attributeElement, UUID_ATTRIBUTE_NAME);
									ArrayList<Object> objectList = new ArrayList<Object>();
									NodeList valueNodeList = attributeElement.getChildNodes();
									for (int k = 0; k < valueNodeList.getLength(); k++) {
										org.w3c.dom.Node valueNode = valueNodeList.item(k);
										if (valueNode != null && org.w3c.dom.Node.ELEMENT_NODE == valueNode.getNodeType()) {
											String value = valueNode.getTextContent();
											objectList.add(value);
										}
									}
									auditTrailAttributeList.add(new AuditTrailAttribute(key, objectList));
								}
							}
						}
					}
				} catch (Exception e) {
					throw new SEDNABlueLineException(e);
				}
				customAttributesParsed = true;
			}
		}
	}

	/**
	 * @param mode
	 *          : 1 returns all internal descriptors, 0 only the BPM related ones
	 */
	public IValueDescriptor[] getOldInternalDescriptors(final int mode) {
		// The parse runs before the mode is checked. Only values above 1 are rejected, so 0 and
		// any negative mode get the BPM filter, which keeps seven descriptor names compared
		// ignoring case.
		parseXmlInformation();
		if (mode > 1)
			throw new SEDNABlueLineException("Mode is not supported");

		if (mode == 1) {
			return this.oldInternalValueDescriptors.toArray(new IValueDescriptor[this.oldInternalValueDescriptors.size()]);
		}

		List<IValueDescriptor> bpmOnlyDescriptors = new ArrayList<IValueDescriptor>();
		for (IValueDescriptor oldInternalValue : oldInternalValueDescriptors) {
			if (oldInternalValue.getName().equalsIgnoreCase("ProcessInstanceMigrationID") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskOptional") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskPercentageDone") ||
					oldInternalValue.getName().equalsIgnoreCase("ProcessInstanceSubject") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskCode") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskName") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskSubject")) {
				bpmOnlyDescriptors.add(oldInternalValue);
			}
		}
		return bpmOnlyDescriptors.toArray(new IValueDescriptor[bpmOnlyDescriptors.size()]);
	}

	/**
	 * @param mode
	 *          : 1 returns all internal descriptors, 0 only the BPM related ones
	 */
	public IValueDescriptor[] getNewInternalDescriptors(final int mode) {
		// Same checks and the same seven-name filter as getOldInternalDescriptors, applied to the
		// new values.
		parseXmlInformation();
		if (mode > 1)
			throw new SEDNABlueLineException("Mode is not supported");

		if (mode == 1) {
			return this.newInternalValueDescriptors.toArray(new IValueDescriptor[this.newInternalValueDescriptors.size()]);
		}

		List<IValueDescriptor> bpmOnlyDescriptors = new ArrayList<IValueDescriptor>();
		for (IValueDescriptor oldInternalValue : newInternalValueDescriptors) {
			if (oldInternalValue.getName().equalsIgnoreCase("ProcessInstanceMigrationID") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskOptional") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskPercentageDone") ||
					oldInternalValue.getName().equalsIgnoreCase("ProcessInstanceSubject") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskCode") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskName") ||
					oldInternalValue.getName().equalsIgnoreCase("TaskSubject")) {
				bpmOnlyDescriptors.add(oldInternalValue);
			}
		}
		return bpmOnlyDescriptors.toArray(new IValueDescriptor[bpmOnlyDescriptors.size()]);
	}

	public AuditRecordDetails getDetailsType() {
		// Within a first call, custom attributes are parsed first, descriptor values may then
		// overwrite detailType, and a non-empty key-value mapping overrides both. A parse that
		// already ran earlier is skipped, so detailType otherwise keeps whichever value was
		// written last.
		parseAuditTrailAttributes();
		parseXmlInformation();
		// Type has been set in parseXML
		if (this.auditRecord.getKeyValueMappings() != null && this.auditRecord.getKeyValueMappings().size() > 0) {
			detailType = AuditRecordDetails.KEY_VALUES;
		}
		return detailType == null ? AuditRecordDetails.NONE : detailType;
	}

	public Map<String, String> getKeyValues() {
		// Returns a new empty map, not cached, when the model has no mappings; getKeyValue returns
		// null in that case.
		if (this.keyValueMapping == null) {
			this.keyValueMapping = this.auditRecord.getKeyValueMappings();
		}
		return this.keyValueMapping != null ? this.keyValueMapping : new HashMap<String, String>();

	}

	public String getKeyValue(String key) {
		if (this.keyValueMapping == null) {
			this.keyValueMapping = this.auditRecord.getKeyValueMappings();
		}
		return this.keyValueMapping != null ? this.keyValueMapping.get(key) : null;

	}

	/**
	 * Returns the model record even when write-protected, unlike getAuditRecord.
	 */
	@Override
	public AuditRecord getSednaObject() {
		return this.auditRecord;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return AuditRecord.class;
	}

	public String getDeputyID() {

		// Same internal-to-external user id conversion as getUserId.
		String userId = auditRecord.getDeputyId();
		if (userId != null)
			userId = User.getExternalUserId(userId);
		return userId;
	}

	public String getDeputyLoginName() {
		return auditRecord.getDeputyLoginName();
	}

	public DescriptorValueRecordingMode getDescriptorValueRecordingMode() {
		parseXmlInformation(); // in parseXml wird der Modus festgestellt
		return recordingMode;
	}

	public boolean isMayBeIgnored() {
		return mayBeIgnored;
	}

	public void setMayBeIgnored(boolean mayBeIgnored) {
		this.mayBeIgnored = mayBeIgnored;
	}

	/**
	 * Starts from the operation type's display string, or an empty string when the type number is
	 * unknown. It then appends object names and receiver lines according to the operation type
	 * number. Each addition is produced by a BluelineMessage template for this session.
	 */
	@Override
	public String getSummary() {
		IOperationType operationType = session.getDocumentServer().getAuditTrailService(session).findOperationTypeByNr(
				getOperationTypeNr());

		// Start with the default description:
		String summary;
		if (operationType != null)
			summary = operationType.getDisplayString();
		else
			summary = ""; //$NON-NLS-1$

		// Apply special treatments:
		// (a) Append object names depending on operation type:
		switch (getOperationTypeNr()) {
		case 10900008:
		case 10900009:
		case 10900010:
		case 11600101:
		case 11600102:
		case 11600103:
			// property is declared in this case group and stays in scope for the later labels of
			// the same switch, where it is assigned before use. A null or blank STRING1 leaves the
			// summary unchanged.
			String property = getStringProperty(AuditTrailStringProperty.STRING1);
			if ((property != null) && (property.trim().length() > 0))
				summary = BluelineMessage.getInstance().getMessage(session, "AUDITTRAIL_SUMMARY_WITHOBJECTNAME", new String[] { summary, property }); //$NON-NLS-1$
			break;

		case 11700001:
		case 11700002:
		case 11700003:
		case 11700004:
		case 11700005:
		case 11700006:
		case 11700007:
		case 11700008:
		case 11800001:
		case 11800002:
		case 11800003:
		case 11800004:
		case 11800005:
		case 11800006:
		case 11800007:
		case 11800008:
		case 11900001:
		case 11900002:
		case 11900003:
		case 11900004:
		case 11900005:
		case 11900006:
		case 12000001:
		case 12100001:
		case 12100002:
			// Same object-name step as above, taken from STRING2 for this second group of type
			// numbers.
			property = getStringProperty(AuditTrailStringProperty.STRING2);
			if ((property != null) && (property.trim().length() > 0))
				summary = BluelineMessage.getInstance().getMessage(session, "AUDITTRAIL_SUMMARY_WITHOBJECTNAME", new String[] { summary, property }); //$NON-NLS-1$

			// append the decision code of a completed task
			if (getOperationTypeNr() == 11700003) {
				property = getDicisionProperty();
				if (property != null)
					summary += "\n" + BluelineMessage.getInstance().getMessage(session, "AUDITTRAIL_SUMMARY_COMPLETETASK", new String[] { property }); //$NON-NLS-1$ //$NON-NLS-2$
			}
			break;
		}

		// (b) Append receiver information depending on the target reference (if available):
		switch (getOperationTypeNr()) {
		case 11700003:
		case 11700005:
		case 11700006:
		case 11800003:
		case 11800004:
		case 11800007:
			// The receiver is read from the third target reference, and only when its metatype
			// description equals WORK_BASKET exactly. A line is added only when the workbasket
			// found by the reference id has a non-null display string.
			if (getTargetReferences().length > 2) {
				IAuditTargetReference ref = getTargetReferences()[2];
				if (ref != null && "WORK_BASKET".equals(ref.getMetaTypeDescription())) {
					IWorkbasket workbasket = session.getBpmService().getWorkbasket(ref.getReferenceId());
					if (workbasket != null && workbasket.getDisplayString(session) != null)
						summary += "\n"
								+ BluelineMessage.getInstance().getMessage(session, "AUDITTRAIL_SUMMARY_WITHRECEIVER",
										new String[] { workbasket.getDisplayString(session) }); //$NON-NLS-1$
				}
			}
			break;
		}

		return summary;
	}

	// Extract the decision code from the description string.
	private String getDicisionProperty() {
		// Returns the text after "decisionCode=" (13 characters) up to the next comma or the end.
		// For example, "x, decisionCode=OK, y" gives pos at the d, substring from pos+13 to the
		// following comma, i.e. "OK".
		String description = getDescription();
		if (description != null) {
			int pos = description.indexOf("decisionCode="); //$NON-NLS-1$
			if (pos > -1) {
				int pos1 = description.indexOf(',', pos);
				if (pos1 > -1)
					return description.substring(pos + 13, pos1);
				else
					return description.substring(pos + 13);
			}
		}
		return null;
	}

	/**
	 * A null object is allowed; it still marks the record as resolved, which lets
	 * getResolvedObject1 try the lookup itself.
	 */
	protected void setResolvedObject(Object object) {
		this.object1 = object;
		this.object1Resolved = true;
	}

	/**
	 * Returns the resolved target object.
	 * 
	 * @return The target object (a process instance or a task) or <code>null</code> if it could not get resolved<br/>
	 * @exception SEDNABlueLineException
	 *              In case this method is called without having called {@link IAuditTrailService#resolveTargetObjects(List)} beforehand.
	 */
	public Object getResolvedObject1() {
		// While object1 is null, the lookup repeats on each call. It picks the BPM database whose
		// internal id equals the content repository id, the last match in iteration order. Only
		// PROCESS and TASK metatypes are looked up; others leave null. A BlueLineException is
		// logged at debug level and null is returned.
		if (this.object1Resolved) {
			if (this.object1 == null)
				try {
					AuditNumericId numericID = auditRecord.getNumericId1();
					IBpmDatabase bpmDatabase = null;
					if ((numericID != null) && (getContentRepositoryId() != null)) {
						for (IBpmDatabase bpmDB : session.getBpmDatabases()) {
							if (getContentRepositoryId().equals(bpmDB.getInternalID()))
								bpmDatabase = bpmDB;
						}
						if ((bpmDatabase != null) && SchemaMetaType.PROCESS.equals(numericID.getMetaType()))
							this.object1 = session.getBpmService().findProcessInstanceByNumericID(numericID.getNumericId(),
									bpmDatabase);
						else if ((bpmDatabase != null) && SchemaMetaType.TASK.equals(numericID.getMetaType()))
							this.object1 = session.getBpmService().findTaskByNumericID(numericID.getNumericId(), bpmDatabase);
					}
				} catch (BlueLineException e) {
					log.debug("getResolvedObject1 failed with " + e);
				}
			return this.object1;
		} else
			throw new SEDNABlueLineException(
					"The target object is not yet resolved. Call IAuditTrailService#resolveTargetObjects(List) first."); //$NON-NLS-1$
	}

}
