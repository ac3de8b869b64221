/*
 * Modifiable search terms over a SearchTermsData. The boolean flags read and write the DTO
 * directly, while schema types, task statuses, reminder statuses and hints are kept in fields. The
 * constructor fills those fields from the DTO, taking hints from property-bag entries whose id
 * starts with "sthints.". The three sets go back into the DTO only in prepareSave, so it must run
 * before the DTO is sent or cloned. Hint changes are written to the map and the DTO at once.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.Hint;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SearchTermsImpl extends BaseSearchTermsImpl<SearchTermsData> implements ModifiableSearchTerms{


	private Set<SchemaType> schemaTypes;
	private Set<TaskStatus> taskStatuses;
	private Set<ReminderStatus> reminderStatuses;
	/**
	 * Maps each parsed hint to its parameter list, or to null when the property had no values.
	 */
	private final EnumMap<Hint,List<String>> hintMap;

	public SearchTermsImpl(SEDNASessionBean session, SearchTermsData dto) {
		super(session, dto);
		this.schemaTypes = SEDNAUtilsImpl.safeSetValueOf(SchemaType.class, dto.getSchemaTypes());
		this.taskStatuses = SEDNAUtilsImpl.safeSetValueOf(TaskStatus.class, dto.getTaskStatuses());
		this.reminderStatuses = SEDNAUtilsImpl.safeSetValueOf(ReminderStatus.class, dto.getReminderStatuses());
		this.hintMap = new EnumMap<>(Hint.class);
		Set<AttributeData> propertyBag = dto.getPropertyBag();
		for(AttributeData attributeData: propertyBag){
			String tagId = attributeData.getAttributeDefinitionId();
			if(tagId.startsWith("sthints.")){
				// The ENGLISH locale keeps upper-casing independent of the default locale, so the
				// suffix maps to an enum constant name the same way everywhere.
				String enumStr = tagId.substring("sthints.".length()).toUpperCase(Locale.ENGLISH);
				Hint hint;
				// A suffix that names no Hint constant makes valueOf throw
				// IllegalArgumentException, and that entry is skipped.
				try {
					hint = SEDNAUtilsImpl.safeValueOf(Hint.class,Hint.valueOf(enumStr));
				} catch (IllegalArgumentException e) {
					continue;
				}
				String [] parms = attributeData.getValues();
				// A null values array stays null instead of becoming an empty list.
				hintMap.put(hint,null!=parms?Arrays.asList(parms):null);
			}
		}
	}

	@Override
	public boolean isCurrentVersionOnly() {
		return dto.isCurrentVersionOnly();
	}

	@Override
	public void setCurrentVersionOnly(boolean currentVersionOnly) {
		dto.setCurrentVersionOnly(currentVersionOnly);
	}

	@Override
	public boolean isLatestVersionOnly() {
		return dto.isLatestVersionOnly();
	}

	public void setLatestVersionOnly(boolean latestVersionOnly) {
		dto.setLatestVersionOnly(latestVersionOnly);
	}

	@Override
	public boolean isRootTaskOnly() {
		return dto.isRootTaskOnly();
	}

	@Override
	public void setRootTaskOnly(boolean rootTaskOnly) {
		dto.setRootTaskOnly(rootTaskOnly);
	}

	@Override
	public Set<SchemaType> getSchemaTypes() {
		return schemaTypes;
	}

	@Override
	public void setSchemaTypes(Set<SchemaType> schemaTypes) {
		this.schemaTypes = schemaTypes;
	}

	@Override
	public Set<TaskStatus> getTaskStatuses() {
		return taskStatuses;
	}

	public void setTaskStatuses(Set<TaskStatus> taskStatuses) {
		this.taskStatuses = taskStatuses;
	}

	public Set<ReminderStatus> getReminderStatuses() {
		return reminderStatuses;
	}

	public Map<Hint, List<String>> getHints() {
		// Returns a copy so callers cannot change the hints without addHint or removeHint, though
		// the parameter lists inside are shared.
		return new EnumMap<Hint, List<String>>(this.hintMap);
	}

	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses) {
		this.reminderStatuses = reminderStatuses;
	}

	public void addHint(Hint hint,List<String> parms) {
		hintMap.put(hint,parms);
		// The property name is lower-cased to match the prefix the constructor parses. A null
		// parameter list is stored in the DTO as an empty list but kept as null in the map.
		dto.setAdditionalProperty("sthints."+hint.name().toLowerCase(Locale.ENGLISH),parms!=null?parms:new LinkedList<>());
	}

	public void removeHint(Hint hint) {
		dto.removeAdditionalProperty("sthints."+hint.name().toLowerCase(Locale.ENGLISH) );
		hintMap.remove(hint);
	}

	@Override
	public void prepareSave() throws ObjectStorageFailedException {
		super.prepareSave();
		dto.setSchemaTypes(SEDNAUtilsImpl.safeArrayValueOf(com.sytavia.sedna.base.schema.SchemaType.class, getSchemaTypes()));
		dto.setReminderStatuses(SEDNAUtilsImpl.safeArrayValueOf(com.sytavia.sedna.base.workflow.ReminderStatus.class, getReminderStatuses()));
		dto.setTaskStatuses(SEDNAUtilsImpl.safeArrayValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, getTaskStatuses()));
	}
}
