/*
 * Declares the conversions between the client-side security model (ACLs, permissions, ACO data,
 * security object types, reports and filter rules) and the service transfer types, on top of the
 * shared Converter contract. ACLs, permissions, security object types, filter rule types and
 * filter rules can be converted in both directions. Other types are converted only from an untyped
 * DTO into the client model. Most incoming DTOs are typed as Object, and most collection variants
 * take an Object array or a Set of Object.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoInformation;
import com.sytavia.sedna.client.model.AcoPermissionContainer;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleSearchResult;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.GetPermissionValuesParameters;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.client.model.SecurityReport;
import com.sytavia.sedna.client.model.SecurityTypeAcoRightInfo;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.GetPermissionValuesParamData;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SecurityConverter extends Converter {
    /**
     * Model-to-transfer direction for an ACL, returning an untyped DTO; the two-argument overload
     * returns the typed AclData instead and passes the byReference flag through to the
     * implementation.
     */
    Object convertAcl(Acl acl);

    AclData convertAcl(Acl acl, boolean byReference);

    /**
     * Converts the whole collection in one call, returning a List even though any Collection is
     * accepted.
     */
    List<GetPermissionValuesParamData> convertGetPermissionValuesParameters(Collection<GetPermissionValuesParameters> paramsList);
    Acl convertAcl(Object dto);
    AcoPermissionContainer convertAcoPermissionContainer(Object dto);
    Set<SecurityObjectTypePermissions> convertSecurityObjectTypePermissions( Object[] permissionTypes );
    AcoInformation convertAcoInformation(Object dto);
    AcoReference convertAcoReference(Object dto);
    List<AcoReference> convertAcoReferences(Object[] dtos);
    Permission convertPermission(Object dto);
    Object convertPermission(Permission permission);
    List<Permission> convertPermissions(Object[] dtos);
    /**
     * Builds a map of String keys to Boolean values from an untyped array.
     */
    Map<String, Boolean> convertPermissionValues( Object[] objects );
    SecurityObjectType convertSecurityObjectType(Object dto);
    Object convertSecurityObjectType(SecurityObjectType securityObjectType);
    List<SecurityObjectType> convertSecurityObjectTypes( Object[] dtos );
    SecurityReport convertSecurityReport(Object dto);
    /**
     * Takes a Set of objects rather than an array, unlike most collection converters here.
     */
    Set<SecurityTypeAcoRightInfo> convertAcoRightInfo(Set<Object> acoRightInfos);
    Map<String, String> convertSharedAclObjects(Object[] dtos);
    FilterRuleType convertFilterRuleType(Object dto);
    Object convertFilterRuleType(FilterRuleType type);
    Set<FilterRuleType> convertFilterRuleTypes(Object[] dtos);
    Set<FilterRuleType> convertFilterRuleTypes(Set<Object> dtos);
    /**
     * The FilterRuleType comes from the caller alongside the DTO.
     */
    FilterRule convertFilterRule(Object dto, FilterRuleType type);
    Object convertFilterRule(FilterRule filterRule);
    /**
     * The single type argument applies to every rule converted from the set.
     */
    Set<FilterRule> convertFilterRules(Set<Object> dtos, final FilterRuleType type);
    FilterRuleSearchResult convertFilterRuleSearchResult(Object dto, final FilterRuleType filterRuleType);

}
