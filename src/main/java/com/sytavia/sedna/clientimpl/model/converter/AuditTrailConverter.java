package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.AuditBlackWhiteListConfig;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.AuditLifetimeStatus;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.services.transfer.xf.types.AuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.OperationTypeData;

import java.util.List;
import java.util.Set;

/**
 * Converts audit types in both directions. Most dto parameters and results are typed Object, so
 * the compiler checks neither dto types nor direction. Overloads are chosen by static type. A
 * client object held in an Object variable, for example, goes to convertAuditRecord(Object) and is
 * treated as a dto. A bare null goes to the more specific client-typed overload. The Set variants
 * that go to dtos carry the ToDTOs suffix. Set<Object> and Set<AuditCategory> erase to the same
 * type, so the same name could not be reused.
 */
public interface AuditTrailConverter extends Converter {

	/**
	 * Converts an dto to a <code>AuditRecord</code> object.
	 * 
	 * @param dto The dto to convert.
	 * 
	 * @return The converted <code>AuditRecord</code> object.
	 */
	public AuditRecord convertAuditRecord(Object dto);
	
	/**
	 * Converts a list of dtos to <code>AuditRecord</code> objects.
	 * 
	 * @param dtos The dtos to convert.
	 * 
	 * @return The converted <code>AuditRecord</code> objects.
	 */
	public List<AuditRecord> convertAuditRecords(List<Object> dtos);

	/**
	 * Converts an <code>AuditRecord</code> object to a dto.
	 * 
	 * @param auditRecord The object to convert.
	 * 
	 * @return The converted dto.
	 */
	public Object convertAuditRecord(AuditRecord auditRecord);
	
	/**
	 * Converts an <code>AuditCategory</code> object to a dto.
	 * 
	 * @param auditCategory The object to convert.
	 * 
	 * @return The converted dto.
	 */
	public Object convertAuditCategory(AuditCategory auditCategory);
	
	/**
	 * Converts a dto to an <code>AuditCategory</code> object.
	 * 
	 * @param dto The dto to convert.
	 * 
	 * @return The converted <code>AuditCategory</code> object.
	 */
	public AuditCategory convertAuditCategory(Object dto);
	
	/**
	 * Converts a set of dtos to a set of <code>AuditCategory</code> objects.
	 * 
	 * @param dtos The set of dtos to convert.
	 * 
	 * @return The converted set of <code>AuditCategory</code> objects.
	 */
	public Set<AuditCategory> convertAuditCategories(Set<Object> dtos);

	/**
	 * Typed-array counterpart of convertAuditCategories(Set<Object>). A bare null argument is
	 * ambiguous between the two and needs a cast.
	 */
	public Set<AuditCategory> convertAuditCategories(AuditCategoryData[] data);
	
	/**
	 * Converts a set of <code>AuditCategory</code> objects to a set of dtos.
	 * 
	 * @param auditCategories The set of objects to convert.
	 * 
	 * @return The converted set of dtos.
	 */
	public Set<Object> convertAuditCategoriesToDTOs(Set<AuditCategory> auditCategories);
	
	/**
	 * Converts a dto to an <code>OperationType</code> object.
	 *  
	 * @param dto The dto to convert.
	 * 
	 * @return The converted <code>OperationType</code> object.
	 */
	public OperationType convertOperationType(Object dto);
	
	/**
	 * Converts an <code>OperationType</code> object to a dto.
	 *  
	 * @param operationType The <code>OperationType</code> to convert.
	 * 
	 * @return The converted dto.
	 */
	public Object convertOperationType(OperationType operationType);
	
	/**
	 * Converts a set of dtos to a set of <code>OperationType</code> objects
	 * 
	 * @param dtos The set of dtos to convert.
	 * 
	 * @return The converted set of <code>OperationType</code> objects.
	 */
	public Set<OperationType> convertOperationTypes(Set<Object> dtos);
	
	/**
	 * Converts a set of <code>OperationType</code> objects to a set of dtos
	 * 
	 * @param operationTypes The set of <code>OperationType</code> to convert.
	 * 
	 * @return The converted set of dtos.
	 */
	public Set<Object> convertOperationTypesToDTOs(Set<OperationType> operationTypes);

	/**
	 * Typed-array counterpart of convertOperationTypes(Set<Object>). As with categories, a bare
	 * null needs a cast, and the result is a Set, so equal entries collapse.
	 */
	public Set<OperationType> convertOperationTypes(OperationTypeData[] data);
	
	/**
	 * Converts an dto to an <code>AuditLifetimeConfiguration</code> object.
	 *  
	 * @param dto The dto to convert.
	 * 
	 * @return The converted <code>AuditLifetimeConfiguration</code> object.
	 */
	public AuditLifetimeConfiguration convertAuditLifetimeConfiguration(Object dto);

	/**
	 * Converts a set of dtos to a set of <code>AuditLifetimeConfiguration</code> objects
	 * 
	 * @param dto The set of dtos to convert.
	 * 
	 * @return The converted set of <code>AuditLifetimeConfiguration</code> objects.
	 */
	public Set<AuditLifetimeConfiguration> convertAuditLifetimeConfigurations(Set<Object> dto);
	
	/**
	 * Converts an <code>AuditLifetimeConfiguration</code> object to a dto.
	 *  
	 * @param auditLifetimeConfiguration The <code>AuditLifetimeConfiguration</code> to convert.
	 * 
	 * @return The converted dto.
	 */
	public Object convertAuditLifetimeConfiguration(AuditLifetimeConfiguration auditLifetimeConfiguration);
	
	/**
	 * Converts a dto to an <code>AuditLifetimeStatus</code> object
	 * 
	 * @param dto The dto to convert.
	 * 
	 * @return The converted <code>AuditLifetimeStatus</code> object.
	 */
	public AuditLifetimeStatus convertAuditLifetimeStatus(Object dto);

	/**
	 * Converts a dto to an <code>AuditBlackWhiteListConfig</code> object
	 * 
	 * @param dto The dto to convert.
	 * 
	 * @return The converted <code>AuditBlackWhiteListConfig</code> object.
	 */
	public AuditBlackWhiteListConfig convertAuditBlackWhiteListConfig(Object dto);

	/**
	 * Converts an <code>AuditBlackWhiteListConfig</code> object to a dto.
	 * 
	 * @param auditBlackWhiteListConfig The object to convert.
	 * 
	 * @return The converted dto.
	 */
	public Object convertAuditBlackWhiteListConfig(AuditBlackWhiteListConfig auditBlackWhiteListConfig);
}
