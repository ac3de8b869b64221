/*
 * Each single-object method picks its direction from the parameter type. An Object input is
 * treated as a DTO and wrapped using the session from getSession(). A model input is reduced to
 * its DTO, returned as Object. The list, set and array methods loop over their input and hand each
 * element to the matching single-object method, so the null and pass-through rules apply per
 * element. The class holds no fields of its own.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditBlackWhiteListConfig;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.AuditLifetimeStatus;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.clientimpl.model.converter.AuditTrailConverter;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.services.transfer.xf.types.AuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeStatusData;
import com.sytavia.sedna.services.transfer.xf.types.AuditRecordData;
import com.sytavia.sedna.services.transfer.xf.types.BlackWhiteListConfigData;
import com.sytavia.sedna.services.transfer.xf.types.OperationTypeData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Converts the audit trail types between transfer DTOs and session-bound model wrappers. Null stays
 * null, and inputs already in model form pass through unchanged; client objects are converted by
 * taking their DTO.
 */
public class AuditTrailConverterImpl extends BaseConverter implements AuditTrailConverter {

	/**
	 * Any other input that is neither null, an AuditRecord, nor an AuditRecordData fails with a
	 * ClassCastException at the cast. The same holds for every other Object-taking conversion
	 * here.
	 */
	@Override
	public AuditRecord convertAuditRecord(Object dto) {
		if (dto == null || dto instanceof AuditRecord) {
			return (AuditRecord) dto;
		}
		return new AuditRecordImpl(getSession(), (AuditRecordData) dto);
	}

	/**
	 * The result keeps the input's order and size, with a null element for each null input.
	 * Because dtos.size() is called first, a null list throws a NullPointerException rather than
	 * returning null.
	 */
	@Override
	public List<AuditRecord> convertAuditRecords(List<Object> dtos) {
		List<AuditRecord> records = new ArrayList<>(dtos.size());
		for (Object dto : dtos) {
			records.add(convertAuditRecord(dto));
		}
		return records;
	}

	@Override
	public Object convertAuditRecord(AuditRecord auditRecord) {
		return auditRecord == null ? null : auditRecord.getDTO();
	}

	@Override
	public Object convertAuditCategory(AuditCategory auditCategory) {
		return auditCategory == null ? null : auditCategory.getDTO();
	}

	@Override
	public AuditCategory convertAuditCategory(Object dto) {
		if (dto == null || dto instanceof AuditCategory) {
			return (AuditCategory) dto;
		}
		return new AuditCategoryImpl(getSession(), (AuditCategoryData) dto);
	}

	/**
	 * Results go into a HashSet, so input order is lost and wrappers equal under their equals
	 * collapse into one. Any number of null dtos add a single null entry.
	 */
	@Override
	public Set<AuditCategory> convertAuditCategories(Set<Object> dtos) {
		Set<AuditCategory> categories = new HashSet<>();
		for (Object dto : dtos) {
			categories.add(convertAuditCategory(dto));
		}
		return categories;
	}

	/**
	 * Works like the set variant but starts from a DTO array. Each element still passes through
	 * convertAuditCategory(Object), so a null array entry becomes a null set entry.
	 */
	@Override
	public Set<AuditCategory> convertAuditCategories(AuditCategoryData[] data) {
		Set<AuditCategory> categories = new HashSet<>();
		for (AuditCategoryData dto : data) {
			categories.add(convertAuditCategory(dto));
		}
		return categories;
	}

	/**
	 * Reverse of the set conversion. Each category becomes its DTO, and DTOs equal under their
	 * equals are merged into one entry of the HashSet.
	 */
	@Override
	public Set<Object> convertAuditCategoriesToDTOs(Set<AuditCategory> auditCategories) {
		Set<Object> dtos = new HashSet<>();
		for (AuditCategory auditCategory : auditCategories) {
			dtos.add(convertAuditCategory(auditCategory));
		}
		return dtos;
	}

	@Override
	public OperationType convertOperationType(Object dto) {
		if (dto == null || dto instanceof OperationType) {
			return (OperationType) dto;
		}
		return new OperationTypeImpl(getSession(), (OperationTypeData) dto);
	}

	@Override
	public Object convertOperationType(OperationType operationType) {
		return operationType == null ? null : operationType.getDTO();
	}

	/**
	 * Per element, as in convertAuditCategories; order is not kept, and equal wrappers merge.
	 */
	@Override
	public Set<OperationType> convertOperationTypes(Set<Object> dtos) {
		Set<OperationType> operationTypes = new HashSet<>();
		for (Object dto : dtos) {
			operationTypes.add(convertOperationType(dto));
		}
		return operationTypes;
	}

	@Override
	public Set<Object> convertOperationTypesToDTOs(Set<OperationType> operationTypes) {
		Set<Object> dtos = new HashSet<>();
		for (OperationType operationType : operationTypes) {
			dtos.add(convertOperationType(operationType));
		}
		return dtos;
	}

	@Override
	public Set<OperationType> convertOperationTypes(OperationTypeData[] data) {
		Set<OperationType> operationTypes = new HashSet<>();
		for (OperationTypeData dto : data) {
			operationTypes.add(convertOperationType(dto));
		}
		return operationTypes;
	}

	@Override
	public AuditLifetimeConfiguration convertAuditLifetimeConfiguration(Object dto) {
		if (dto == null || dto instanceof AuditLifetimeConfiguration) {
			return (AuditLifetimeConfiguration) dto;
		}
		return new AuditLifetimeConfigurationImpl(getSession(), (AuditLifetimeConfigurationData) dto);
	}

	/**
	 * Each element goes through convertAuditLifetimeConfiguration(Object), so existing wrappers
	 * are reused and raw DTOs are wrapped with the session.
	 */
	@Override
	public Set<AuditLifetimeConfiguration> convertAuditLifetimeConfigurations(Set<Object> dto) {
		Set<AuditLifetimeConfiguration> configurations = new HashSet<>();
		for (Object o : dto) {
			configurations.add(convertAuditLifetimeConfiguration(o));
		}
		return configurations;
	}

	@Override
	public Object convertAuditLifetimeConfiguration(AuditLifetimeConfiguration auditLifetimeConfiguration) {
		return auditLifetimeConfiguration == null ? null : auditLifetimeConfiguration.getDTO();
	}

	@Override
	public AuditLifetimeStatus convertAuditLifetimeStatus(Object dto) {
		if (dto == null || dto instanceof AuditLifetimeStatus) {
			return (AuditLifetimeStatus) dto;
		}
		// Unlike the other wrappers, the lifetime status is built from its DTO alone, with no
		// session passed in.
		return new AuditLifetimeStatusImpl((AuditLifetimeStatusData) dto);
	}

	@Override
	public AuditBlackWhiteListConfig convertAuditBlackWhiteListConfig(Object dto) {
		if (dto == null || dto instanceof AuditBlackWhiteListConfig) {
			return (AuditBlackWhiteListConfig) dto;
		}
		return new AuditBlackWhiteListConfigImpl(getSession(), (BlackWhiteListConfigData) dto);
	}

	@Override
	public Object convertAuditBlackWhiteListConfig(AuditBlackWhiteListConfig auditBlackWhiteListConfig) {
		// Unlike the other model-to-DTO conversions, the argument is cast to
		// AuditBlackWhiteListConfigImpl before getDTO is called. Any other
		// AuditBlackWhiteListConfig implementation therefore ends in a ClassCastException.
		return auditBlackWhiteListConfig == null ? null : ((AuditBlackWhiteListConfigImpl) auditBlackWhiteListConfig).getDTO();
	}
}
