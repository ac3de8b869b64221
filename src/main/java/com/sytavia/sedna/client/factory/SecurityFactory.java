package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleEntry;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.GetPermissionValuesParameters;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;

import java.util.List;
import java.util.Set;

/**
 * The two createGetPermissionValueParameters overloads take a String or an InformationObject.
 * Called with a bare null literal, neither is more specific, so the call does not compile without
 * a cast. createPermission takes id, name and description as three adjacent Strings.
 * createSecurityObjectType takes shouldUsePermissionsOfParent, isEditable and isHidden as three
 * adjacent booleans. A swap within either group compiles unnoticed. No method in this factory
 * declares a checked exception.
 */
public interface SecurityFactory {

   /**
    * Creates a empty {@link Acl} object. An empty Acl object has no entries, and no inherited 
    * permissions. The class is not persisted, but only pre-set for use with {@link AclHandler#setAcl(Acl)}.
    * 
    * @param object is not allowed to be null and fields {@link IdentifiableObject#getId()}, {@link IdentifiableObject#getType()} must be set accordingly
    * @return an empty {@link Acl} object
    */
   public Acl createEmptyAcl(IdentifiableObject object);
      
   /**
    * Creates a {@link GetPermissionValuesParameters} object. These objects are used to call {@link AclHandler#getPermissionValues(GetPermissionValuesParameters)}.
    * 
    * @param informationObjectId is not allowed to be null
    * @return The GetPermissionValuesParameters object.
    */
   public GetPermissionValuesParameters createGetPermissionValueParameters(String informationObjectId);
   
   /**
    * Creates a {@link GetPermissionValuesParameters} object. These objects are used to call {@link AclHandler#getPermissionValues(GetPermissionValuesParameters)}.
    * 
    * @param informationObject is not allowed to be null
    * @return The GetPermissionValuesParameters object.
    */
   public GetPermissionValuesParameters createGetPermissionValueParameters(InformationObject informationObject);

   /**
    * Creates a client representation of a {@link Permission} according to the given values.
    * 
    * @param id {@link Permission#getId()}
    * @param name {@link Permission#getName()}
    * @param description {@link Permission#getDescription()}
    * @param hidden {@link Permission#isHidden()}
    * @return The client representation of the permission
    */
   public Permission createPermission(String id, String name, String description, boolean hidden);
   
   /**
    * Creates a client representation of a {@link SecurityObjectType} according to the given values.
    * 
    * @param id {@link SecurityObjectType#getId()}
    * @param name {@link SecurityObjectType#getName()}
    * @param shouldUsePermissionsOfParent if true, this type uses the permission of its parents
    * @param isEditable {@link SecurityObjectType#isEditable()}
    * @param isHidden {@link SecurityObjectType#isHidden()}
    * @param range A list of ids of objects, which shall have permissions for objects of this type
    * @return The client representation of the security object type
    */
   public SecurityObjectType createSecurityObjectType(String id, String name, boolean shouldUsePermissionsOfParent, boolean isEditable, boolean isHidden, List<String> range);
   
   
   /**
    * Creates a client representation of a {@link FilterRuleType} according to the given values.
    * 
    * @param id {@link FilterRuleType#getId()}
    * @param name {@link FilterRuleType#getName()}
    * @param type {@link FilterRuleType#getType()}
    * @param attributes {@link FilterRuleType#getAttributes()}
    * @param excludedRepositories {@link FilterRuleType#getRepositories()}
    * @return The client representation of the filter rule type
    */
   public FilterRuleType createFilterRuleType(String id, String name, SecurityObjectType type, Set<AttributeDefinition> attributes, Set<ContentRepository> excludedRepositories); 
   
   /**
    * Creates a client representation of a {@link FilterRule} according to the given values.
    * 
    * @param type {@link FilterRule#getType()}
    * @return The client representation of the filter rule
    */                                                            
   public FilterRule createFilterRule(FilterRuleType type);         
   
   /**
    * Creates a client representation of a {@link FilterRuleEntry} according to the given values.
    * 
    * @param attribute {@link FilterRuleEntry#getAttribute()}
    * @param operator {@link FilterRuleEntry#getOperator()}
    * @param values {@link FilterRuleEntry#getValues()}
    * @return The client representation of the filter rule entry
    */                                                            
   public FilterRuleEntry createFilterRuleEntry(AttributeDefinition attribute, FilterOperator operator, Set<String> values);
}
