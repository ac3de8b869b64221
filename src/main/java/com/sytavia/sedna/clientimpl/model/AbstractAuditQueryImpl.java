/*
 * Client-side view of an audit query that keeps all state in the wrapped DTO. Plain criteria map
 * straight to DTO fields, and target reference sets are converted between client wrappers and DTOs
 * on every get and set. The remaining criteria (hit limit, numeric id, strings, object name,
 * operation type and category numbers) are stored as additional properties under fixed audit.query
 * keys. Collection getters build new collections on each call, so adding to or removing from a
 * returned collection does not change the query; only the setters write back.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.schema.SchemaMetaType;
import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AbstractAuditQueryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditTargetReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

abstract class AbstractAuditQueryImpl<T extends AbstractAuditQueryData> extends SednaObjectImpl<T> implements AuditQuery {

	private static final long serialVersionUID = 2038039730285765852L;

	AbstractAuditQueryImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}

	/**
	 * The operation type start and end numbers are DTO fields, unlike the operation type set,
	 * which is kept as an additional property.
	 */
	public int getOperationTypeStartNr() {
		return dto.getOperationTypeStartNr();
	}

	@Override
	public void setOperationTypeStartNr(int operationTypeStartNr) {
		dto.setOperationTypeStartNr(operationTypeStartNr);
	}

	public int getOperationTypeEndNr() {
		return dto.getOperationTypeEndNr();
	}

	@Override
	public void setOperationTypeEndNr(int operationTypeEndNr) {
		dto.setOperationTypeEndNr(operationTypeEndNr);
	}

	@Override
	public String getDescription() {
		return dto.getDescription();
	}

	@Override
	public void setDescription(String description) {
		dto.setDescription(description);
	}

	public Set<AuditTargetReference> getTarget1References() {
		return convertToClientSet(dto.getTarget1References());
	}

	/**
	 * Wraps each DTO in a new AuditTargetReferenceImpl bound to this query's session, so a stored
	 * set of two DTOs yields two fresh wrappers on every call.
	 */
	private Set<AuditTargetReference> convertToClientSet(Set<AuditTargetReferenceData> dtoRefSet) {
		Set<AuditTargetReference> clientRefSet = SERCollectionUtils.newHashSet(dtoRefSet.size());
		for (AuditTargetReferenceData dtoRef : dtoRefSet) {
			AuditTargetReference clientRef = new AuditTargetReferenceImpl(getSEDNASession(), dtoRef);
			clientRefSet.add(clientRef);
		}
		return clientRefSet;
	}

	/**
	 * Unwraps by casting each reference's getDTO() result to AuditTargetReferenceData, so a
	 * reference carrying another DTO type causes a ClassCastException; references with equal DTOs
	 * collapse into one entry.
	 */
	private Set<AuditTargetReferenceData> convertToDtoSet(Set<AuditTargetReference> clientRefSet) {
		Set<AuditTargetReferenceData> dtoRefSet = SERCollectionUtils.newHashSet(clientRefSet.size());
		dtoRefSet.addAll(clientRefSet.stream().map(clientRef -> (AuditTargetReferenceData) clientRef.getDTO()).collect(Collectors.toList()));
		return dtoRefSet;
	}

	@Override
	public void setTarget1References(Set<AuditTargetReference> target1References) {
		// The DTO receives a newly built set, so later changes to the caller's set are not seen by
		// the query.
		dto.setTarget1References(convertToDtoSet(target1References));
	}

	public Set<AuditTargetReference> getTarget2References() {
		return convertToClientSet(dto.getTarget2References());
	}

	@Override
	public void setTarget2References(Set<AuditTargetReference> target2References) {
		dto.setTarget2References(convertToDtoSet(target2References));
	}

	public Set<AuditTargetReference> getTarget3References() {
		return convertToClientSet(dto.getTarget3References());
	}

	@Override
	public void setTarget3References(Set<AuditTargetReference> target3References) {
		dto.setTarget3References(convertToDtoSet(target3References));
	}

	public Date getStartDate() {
		return dto.getStartDate();
	}

	@Override
	public void setStartDate(Date startDate) {
		dto.setStartDate(startDate);
	}

	public Date getEndDate() {
		return dto.getEndDate();
	}

	@Override
	public void setEndDate(Date endDate) {
		dto.setEndDate(endDate);
	}

	@Override
	public String toString() {
		return dto.toString();
	}

	@Override
	public void setHitLimit(int hitLimit) {
		// Kept as an additional property rather than a DTO field; getHitLimit reads it back with 0
		// as the default when it was never set.
		dto.setAdditionalProperty("audit.query.hit.limit", hitLimit);

	}

	public int getHitLimit() {
		return dto.getAdditionalPropertySingleValue("audit.query.hit.limit", Integer.class, 0);
	}

	public List<String> getDeputyIds() {
		// Copies the DTO's set into a list, so element order follows the set's iteration order and
		// not the order given to the setter.
		return new ArrayList<String>(dto.getDeputyIds());
	}

	@Override
	public void setDeputyIds(List<String> deputyIds) {
		// Converting to a HashSet drops duplicates, so [a, a, b] is stored as {a, b}; a null list
		// makes the HashSet constructor throw NullPointerException.
		dto.setDeputyIds(new HashSet<String>(deputyIds));
	}

	public List<String> getUserIds() {
		return new ArrayList<String>(dto.getUserIds());
	}

	@Override
	public void setUserIds(List<String> userIds) {
		dto.setUserIds(new HashSet<String>(userIds));
	}

	public List<String> getUserLoginNames() {
		return new ArrayList<String>(dto.getUserLoginNames());
	}

	@Override
	public void setUserLoginNames(List<String> userLoginNames) {
		dto.setUserLoginNames(new HashSet<String>(userLoginNames));
	}

	public List<String> getDeputyLoginNames() {
		return new ArrayList<String>(dto.getDeputyLoginNames());
	}

	@Override
	public void setDeputyLoginNames(List<String> deputyLoginNames) {
		dto.setDeputyLoginNames(new HashSet<String>(deputyLoginNames));
	}

	public List<String> getRoleIds() {
		return new ArrayList<String>(dto.getRoleIds());
	}

	@Override
	public void setRoleIds(List<String> roleIds) {
		dto.setRoleIds(new HashSet<String>(roleIds));
	}

	public AuditNumericId getNumericId1() {
		// A new object is returned even when no id1 properties exist; all three of its parts are
		// then null.
		AuditNumericId auditNumericId = new AuditNumericIdImpl();
		auditNumericId.setNumericId(dto.getAdditionalPropertySingleValue("audit.query.numeric.id1.value", Long.class, null));
		auditNumericId.setId(dto.getAdditionalPropertySingleValue("audit.query.numeric.id1.stringValue", String.class, null));
		SchemaMetaType schemaMetaType = dto.getAdditionalPropertySingleValue("audit.query.numeric.id1.metatype",
				SchemaMetaType.class, null);
		// The stored base-schema SchemaMetaType is converted to the client model's SchemaMetaType
		// through CommonUtils.safeValueOf; a missing value stays null.
		auditNumericId.setMetaType(schemaMetaType == null ? null
				: CommonUtils.safeValueOf(com.sytavia.sedna.client.model.SchemaMetaType.class, schemaMetaType));
		return auditNumericId;
	}

	@Override
	public void setNumericId1(AuditNumericId numericId1) {
		// A null argument changes nothing, and each null part is skipped rather than cleared, so
		// setting {numericId=5, id=null} after {numericId=3, id="x"} leaves id "x" in place.
		if (numericId1 != null) {
			if (numericId1.getNumericId() != null) {
				dto.setAdditionalProperty("audit.query.numeric.id1.value", numericId1.getNumericId());
			}
			if (numericId1.getId() != null) {
				dto.setAdditionalProperty("audit.query.numeric.id1.stringValue", numericId1.getId());
			}
			if (numericId1.getMetaType() != null) {
				// Converted back to the base-schema SchemaMetaType before storing, the reverse of
				// the conversion in getNumericId1.
				dto.setAdditionalProperty("audit.query.numeric.id1.metatype",
						CommonUtils.safeValueOf(SchemaMetaType.class, numericId1.getMetaType()));
			}
		}
	}

	public String getString1() {
		// Reads with a null default, so an unset string returns null.
		return dto.getAdditionalPropertySingleValue("audit.query.string1", String.class, null);
	}

	@Override
	public void setString1(String string1) {
		dto.setAdditionalPropertyWithNullValues("audit.query.string1", string1, null);
	}

	public String getString2() {
		return dto.getAdditionalPropertySingleValue("audit.query.string2", String.class, null);
	}

	@Override
	public void setString2(String string2) {
		dto.setAdditionalProperty("audit.query.string2", string2);
	}

	public String getString3() {
		return dto.getAdditionalPropertySingleValue("audit.query.string3", String.class, null);
	}

	@Override
	public void setString3(String string3) {
		dto.setAdditionalProperty("audit.query.string3", string3);
	}

	public String getObjectName() {
		return dto.getAdditionalPropertySingleValue("audit.query.object.name", String.class, null);
	}

	@Override
	public void setObjectName(String objectName) {
		dto.setAdditionalProperty("audit.query.object.name", objectName);
	}

	public Set<Integer> getOperationTypeNrs() {
		// Numbers are stored as strings and parsed back with Integer.parseInt, so a non-numeric
		// entry throws NumberFormatException; a missing or empty property yields an empty set,
		// never null.
		Set<String> otStrings = dto.getAdditionalPropertySet("audit.query.ot.set", String.class);
		Set<Integer> intSet = new HashSet<Integer>();
		if (otStrings != null && !otStrings.isEmpty()) {
			intSet.addAll(otStrings.stream().map(Integer::parseInt).collect(Collectors.toList()));
		}
		return intSet;
	}

	@Override
	public void setOperationTypeNrs(final Set<Integer> operationTypeNrs) {		
		// A null or empty set is ignored, so earlier stored numbers stay; null elements are
		// filtered out, so {1, null, 7} is stored as {"1", "7"}.
		if (operationTypeNrs != null && !operationTypeNrs.isEmpty()) {
			Set<String> stringSet = SERCollectionUtils.newHashSet(operationTypeNrs.size());
			stringSet.addAll(operationTypeNrs.stream().filter(nr -> (nr != null)).map(Object::toString).collect(Collectors.toList()));
			dto.setAdditionalProperty("audit.query.ot.set", stringSet);
		}
	}

	public Set<Integer> getAuditCategoryNrs() {
		// Decodes strings to ints as getOperationTypeNrs does, but under the audit category key.
		Set<String> acStrings = dto.getAdditionalPropertySet("audit.query.ac.set", String.class);
		Set<Integer> intSet = new HashSet<Integer>();
		if (acStrings != null && !acStrings.isEmpty()) {
			intSet.addAll(acStrings.stream().map(Integer::parseInt).collect(Collectors.toList()));
		}
		return intSet;
	}

	@Override
	public void setAuditCategoryNrs(final Set<Integer> auditCategoryNrs) {
		// Follows the same rules as setOperationTypeNrs: null or empty input keeps the previous
		// value, and null elements are dropped.
		if (auditCategoryNrs != null && !auditCategoryNrs.isEmpty()) {
			Set<String> stringSet = SERCollectionUtils.newHashSet(auditCategoryNrs.size());
			stringSet.addAll(auditCategoryNrs.stream().filter(nr -> (nr != null)).map(Object::toString).collect(Collectors.toList()));
			dto.setAdditionalProperty("audit.query.ac.set", stringSet);
		}
	}
}
