/*
 * Wraps one audit record DTO for the client API, so each accessor reads or writes that DTO and
 * holds no state of its own. Plain values pass straight through, while the three target references
 * are turned into AuditTargetReferenceImpl wrappers on each read and back into their DTOs on each
 * write. The numeric id is split over three additional properties, and its meta type is converted
 * by constant name between the base schema enum and the client enum. getAdditionalValues and
 * getKeyValueMappings rebuild maps on every call from the stored XML string and from the stored
 * entry list.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.SystemIDs;
import com.sytavia.sedna.base.schema.SchemaMetaType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AuditRecordData;
import com.sytavia.sedna.services.transfer.xf.types.AuditTargetReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.xml.DOMUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One audit trail entry, backed by an AuditRecordData. The plain fields map onto the DTO; the
 * modifications, numeric id, strings, object name, custom-attribute XML and key/value mappings
 * are kept as DTO additional properties under the "audit.rec.*" keys of {@link SystemIDs}, as the
 * audit query does with its "audit.query.*" keys.
 */
public class AuditRecordImpl extends SednaObjectImpl<AuditRecordData> implements AuditRecord {

	private static final long serialVersionUID = 4716387702412380617L;

	/** element and attribute names of the custom-attribute XML (see getXml) */
	private static final String ATTRIBUTE_TAG_NAME = "attr";
	private static final String UUID_ATTRIBUTE_NAME = "uuid";

	/**
	 * The DTO is handed to SednaObjectImpl, and every accessor below works on it through the
	 * inherited dto field.
	 */
	public AuditRecordImpl(SEDNASessionBean session, AuditRecordData dto) {
		super(session, dto);
	}

	@Override
	public String getSednaId() {
		return dto.getId();
	}

	@Override
	public void setContentRepositoryId(String contentRepositoryID) {
		dto.setContentRepositoryId(contentRepositoryID);
	}

	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	@Override
	public void setDescription(String description) {
		dto.setDescription(description);
	}

	@Override
	public String getDescription() {
		return dto.getDescription();
	}

	/**
	 * The reference's DTO is stored, so a null reference clears the slot.
	 */
	@Override
	public void setTarget1Reference(AuditTargetReference auditTargetReference) {
		dto.setTarget1Reference(toDTO(auditTargetReference));
	}

	@Override
	public void setTarget2Reference(AuditTargetReference auditTargetReference) {
		dto.setTarget2Reference(toDTO(auditTargetReference));
	}

	@Override
	public void setTarget3Reference(AuditTargetReference auditTargetReference) {
		dto.setTarget3Reference(toDTO(auditTargetReference));
	}

	@Override
	public AuditTargetReference getTarget1Reference() {
		return toClient(dto.getTarget1Reference());
	}

	@Override
	public AuditTargetReference getTarget2Reference() {
		return toClient(dto.getTarget2Reference());
	}

	@Override
	public AuditTargetReference getTarget3Reference() {
		return toClient(dto.getTarget3Reference());
	}

	/**
	 * The reference's DTO is cast to AuditTargetReferenceData, so a reference whose getDTO returns
	 * another type fails here with ClassCastException.
	 */
	private static AuditTargetReferenceData toDTO(AuditTargetReference reference) {
		return reference == null ? null : (AuditTargetReferenceData) reference.getDTO();
	}

	private AuditTargetReference toClient(AuditTargetReferenceData reference) {
		// Each call builds a new wrapper bound to this record's session, so two reads give
		// distinct objects that are still equal, because AuditTargetReferenceImpl compares its
		// DTOs.
		return reference == null ? null : new AuditTargetReferenceImpl(getSEDNASession(), reference);
	}

	@Override
	public void setOperationTypeNr(int nr) {
		dto.setOperationTypeNr(nr);
	}

	@Override
	public int getOperationTypeNr() {
		return dto.getOperationTypeNr();
	}

	@Override
	public String getUserLoginName() {
		return dto.getUserLoginName();
	}

	@Override
	public String getUserId() {
		return dto.getUserId();
	}

	@Override
	public String getDeputyId() {
		return dto.getDeputyId();
	}

	@Override
	public String getDeputyLoginName() {
		return dto.getDeputyLoginName();
	}

	@Override
	public String getRoleId() {
		return dto.getRoleId();
	}

	@Override
	public Date getTimestamp() {
		return dto.getTimestamp();
	}

	@Override
	public void setTimestamp(Date timestamp) {
		dto.setTimestamp(timestamp);
	}

	/**
	 * The modification XML the server recorded for the operation, or null.
	 */
	@Override
	public String getModifications() {
		return dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_MODIFICATIONS, String.class, null);
	}

	@Override
	public AuditNumericId getNumericId1() {
		// A new object is filled on each call, and any part with no stored property stays null;
		// editing the result changes the record only once it is passed to setNumericId1.
		AuditNumericId auditNumericId = new AuditNumericIdImpl();
		auditNumericId.setNumericId(dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_VALUE, Long.class, null));
		auditNumericId.setId(dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_STRING_VALUE, String.class, null));
		SchemaMetaType schemaMetaType = dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_METATYPE,
				SchemaMetaType.class, null);
		// The stored base schema meta type is converted by constant name into the client
		// SchemaMetaType, the type AuditNumericId carries.
		auditNumericId.setMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.client.model.SchemaMetaType.class, schemaMetaType));
		return auditNumericId;
	}

	/**
	 * Only non-null parts are written; a null argument or part keeps the stored value.
	 */
	@Override
	public void setNumericId1(AuditNumericId numericId1) {
		if (numericId1 != null) {
			if (numericId1.getNumericId() != null) {
				dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_VALUE, numericId1.getNumericId());
			}
			if (numericId1.getId() != null) {
				dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_STRING_VALUE, numericId1.getId());
			}
			if (numericId1.getMetaType() != null) {
				// The client meta type is stored converted back to the base schema enum, which is
				// the class getNumericId1 asks the DTO for.
				dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_METATYPE,
						CommonUtils.safeValueOf(SchemaMetaType.class, numericId1.getMetaType()));
			}
		}
	}

	@Override
	public String getString1() {
		return dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING1, String.class, null);
	}

	@Override
	public void setString1(String string1) {
		// The value is passed on without a null check, unlike the parts in setNumericId1.
		dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING1, string1);
	}

	@Override
	public String getString2() {
		return dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING2, String.class, null);
	}

	@Override
	public void setString2(String string2) {
		dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING2, string2);
	}

	@Override
	public String getString3() {
		return dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING3, String.class, null);
	}

	@Override
	public void setString3(String string3) {
		dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING3, string3);
	}

	@Override
	public String getObjectName() {
		return dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_OBJECT_NAME, String.class, null);
	}

	@Override
	public void setObjectName(String objectName) {
		dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_OBJECT_NAME, objectName);
	}

	/**
	 * The custom-attribute XML ("additional values"): a root element holding one "attr" element per
	 * attribute, with the attribute definition id in "uuid" and one child element per value.
	 */
	@Override
	public String getXml() {
		return dto.getAdditionalPropertySingleValue(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_ADDITIONAL_VALUES, String.class, null);
	}

	@Override
	public void setXml(String xml) {
		dto.setAdditionalProperty(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_ADDITIONAL_VALUES, xml);
	}

	/**
	 * Parses the custom-attribute XML (see getXml) and resolves each attribute definition id through
	 * the session's schema service. Returns an empty map when there is no XML; an id that no
	 * attribute definition has is skipped.
	 */
	@Override
	public Map<AttributeDefinition, List<String>> getAdditionalValues() {
		// A LinkedHashMap keeps the attributes in the order their elements appear in the XML.
		Map<AttributeDefinition, List<String>> result = new LinkedHashMap<>();
		String xml = getXml();
		// Null and empty XML return the empty map without parsing, since parsing an empty string
		// would throw.
		if (xml == null || xml.isEmpty()) {
			return result;
		}
		try {
			// getElementsByTagName finds "attr" elements at any depth, in document order, and not
			// only the direct children of the root.
			NodeList attributes = DOMUtils.newSecureDocumentBuilderFactory().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getElementsByTagName(ATTRIBUTE_TAG_NAME);
			for (int i = 0; i < attributes.getLength(); i++) {
				Element attribute = (Element) attributes.item(i);
				// Each attr element costs one schema service call. If the service returns equal
				// definitions for two elements, the later element's values replace the earlier
				// ones under that key.
				AttributeDefinition definition = getSEDNASession().getSchemaService().findAttributeDefinition(attribute.getAttribute(UUID_ATTRIBUTE_NAME));
				if (definition == null) {
					continue;
				}
				List<String> values = new ArrayList<>();
				// Only element children count as values, so text, whitespace and comment nodes are
				// skipped. Example: an attr element holding <v>1</v>, a space and then <v>2</v>
				// maps to ["1", "2"], and an attr element with no child elements maps to an empty
				// list.
				for (Node value = attribute.getFirstChild(); value != null; value = value.getNextSibling()) {
					if (value.getNodeType() == Node.ELEMENT_NODE) {
						values.add(value.getTextContent());
					}
				}
				result.put(definition, values);
			}
		} catch (Exception e) {
			// Every failure, checked or not, from parsing or from the schema service is rethrown
			// unchecked with the record id, because this method declares no checked exception.
			throw new IllegalStateException("the additional values of audit record \"" + getSednaId() + "\" cannot be read", e);
		}
		return result;
	}

	/**
	 * The mappings are stored as a list of "key=value" entries; an entry is split at its first '='.
	 */
	@Override
	public Map<String, String> getKeyValueMappings() {
		Map<String, String> result = new LinkedHashMap<>();
		// A null list is treated as having no mappings.
		List<String> entries = dto.getAdditionalPropertyList(SystemIDs.ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_KEY_VALUE_MAPPINGS, String.class);
		if (entries != null) {
			for (String entry : entries) {
				// Example: in "path=a=b" the first '=' is at index 4, which gives key "path" and
				// value "a=b". An entry "flag" gives key "flag" with a null value. A later entry
				// with the same key replaces the earlier value but keeps the key's first position.
				int separator = entry.indexOf('=');
				if (separator < 0) {
					result.put(entry, null);
				} else {
					result.put(entry.substring(0, separator), entry.substring(separator + 1));
				}
			}
		}
		return result;
	}

	@Override
	public String toString() {
		// The text is whatever AuditRecordData prints, so it covers the additional properties only
		// as far as the DTO's own toString does.
		return dto.toString();
	}
}
