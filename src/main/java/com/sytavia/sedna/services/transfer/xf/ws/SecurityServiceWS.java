/*
 * Declares the web service operations for registered and external objects: their ACLs and sharing,
 * permission checks, lookups of permissions and security object types, and filter rules with their
 * types. Every method takes a session identifier first and throws SednaWSException. Lookups for
 * permissions, security object types and filter rule types each come in three forms: a full
 * find-all, an id-only find-all, and a findNewer variant. The findNewer variant takes a
 * java.util.Date and returns a LastDeletion data type. Bulk permission queries exist in three
 * generations, and the oldest is deprecated.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.security.abac.FilterOperator;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionContainerData;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionData;
import com.sytavia.sedna.services.transfer.xf.types.AcoReference;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleEntryData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.GetPermissionValuesParamData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionFilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionPermissionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionSecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_ListOfFilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_ListOfString;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.PermissionData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityReportData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityTypeAcoRightInfoData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SharedObjectsData;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SecurityServiceWS extends SednaWS {
    /**
     * The external object is addressed by the same externalID parameter that
     * unregisterExternalObject takes. registerExternalObject further down returns a String.
     */
    boolean changeOwnerOfExternalObject(String sessionID, String externalID, String newOwnerID) throws SednaWSException;

    void changeDisplayNameOfExternallyRegisteredObject(String sessionId, String id, String displayName)
            throws SednaWSException;

    /**
     * Takes a whole AclData. The deprecated entry methods below instead pass an object identifier,
     * permission, user or delegate, and an aclId as separate strings and return only a boolean.
     */
    AclData updateAcl(String sessionId, AclData aclData) throws SednaWSException;

    /**
     * Unlike the management interface's version of this method, it addresses an object identifier
     * aID rather than a type identifier and takes an extra aclId to pick the ACL.
     */
    @Deprecated
    boolean addDelegateDenyEntry(String sessionID, String aID, String permissionID, boolean inherited, String delegateID, String aclId)
            throws SednaWSException;

    @Deprecated
    boolean addDelegateGrantEntry(String sessionID, String aID, String permissionID, boolean inherited, String delegateID, String aclId)
            throws SednaWSException;

    @Deprecated
    boolean addDenyEntry(String sessionID, String aID, String permissionID, boolean inherited, String userID, boolean delegable, String aclId)
            throws SednaWSException;

    @Deprecated
    boolean addGrantEntry(String sessionID, String aID, String permissionID, boolean inherited, String userID, boolean delegable, String aclId)
            throws SednaWSException;

    /**
     * removeSharedAcl takes the same five String parameters in the same order, so the add/remove
     * pair is symmetric. typeOfSharing is a plain String, not a typed value.
     */
    boolean addSharedAcl(String sessionID, String objectIdentifier, String aclIdentifier, String userOrDelegationIdentifier, String typeOfSharing)
            throws SednaWSException;

    /**
     * The object identifier plus ACL identifier pair used here also keys findSharingInformation,
     * getOwnerId and hasPermissionUpdateSharing.
     */
    AclData findAcl(String sessionId, String objectId, String aclId) throws SednaWSException;

    AcoReference findAcoReference(String sessionId, String id, String type) throws SednaWSException;

    PermissionData[] findAllPermissions(String sessionID) throws SednaWSException;

    String[] findAllPermissionIds(String sessionID) throws SednaWSException;

    /**
     * Takes a Date and returns a LastDeletionPermissionData, as opposed to the array returned by
     * findAllPermissions. findNewerSecurityObjectTypes and findNewerFilterRuleTypes follow the
     * same shape.
     */
    LastDeletionPermissionData findNewerPermissions(String sessionId, Date lastUpdate) throws SednaWSException;

    SecurityObjectTypeData[] findAllSecurityObjectTypes(String sessionId) throws SednaWSException;

    String[] findAllSecurityObjectTypeIds(String sessionId) throws SednaWSException;

    LastDeletionSecurityObjectTypeData findNewerSecurityObjectTypes(String sessionId, Date lastUpdate) throws SednaWSException;

    PermissionData findPermission(String sessionID, String permissionID) throws SednaWSException;

    PermissionData findPermissionByNameNamespace(String sessionID, String name, String namespace) throws SednaWSException;

    SecurityObjectTypeData findSecurityObjectType(String sessionID, String securityObjectTypeID) throws SednaWSException;

    SecurityObjectTypeData findSecurityObjectTypeByNameNamespace(String sessionID, String name, String namespace) throws SednaWSException;

    AcoReference[] findSharedAclObjects(String sessionID, String aclIdentifier, String userOrDelegation) throws SednaWSException;

    SharedObjectsData findSharingInformation(String sessionID, String objectIdentifier, String aclIdentifier) throws SednaWSException;

    PermissionValueData[] getDelegatePermissionValues(String sessionID, String aID, String delegateID) throws SednaWSException;

    SecurityReportData getOrgaElementReport(String sessionID, String orgaID) throws SednaWSException;

    /**
     * Receives all identifiers as a single String rather than an array. It answers with a List of
     * MapEntry_String_String pairs instead of a java.util.Map.
     */
    List<MapEntry_String_String> getOwnerIdsForExternallyRegisteredObjects(String sessionID, String jsonArrayIdsAsString)
            throws SednaWSException;

    String getOwnerId(String sessionID, String objectIdentifier, String aclIdentifier) throws SednaWSException;

    PermissionValueData[] getPermissionValues(String sessionID, String aID, String userID) throws SednaWSException;

    /**
     * Takes a two-dimensional String array of object and user identifiers, which is annotated with
     * IgnoreWSCheck. getPermissionValuesBulk2 carries the same pairs as a List of
     * MapEntry_String_String, and getPermissionValuesBulk3 as a List of
     * GetPermissionValuesParamData. All three return AcoPermissionData arrays.
     */
    @Deprecated
    AcoPermissionData[] getPermissionValuesBulk(String sessionId, @IgnoreWSCheck String[][] objectIdUserIdArray)
            throws SednaWSException;

    AcoPermissionData[] getPermissionValuesBulk2(String sessionId, List<MapEntry_String_String> objectIdUserIdEntries)
            throws SednaWSException;

    AcoPermissionData[] getPermissionValuesBulk3(String sessionId,
            List<GetPermissionValuesParamData> getPermissionValuesParamDataList) throws SednaWSException;

    /**
     * Unlike the bulk variants, it queries by object type and one user. It returns a single
     * AcoPermissionContainerData rather than an array.
     */
    AcoPermissionContainerData getPermissionValuesForAllObjectsOfType(String sessionId, String objectType,
            String userId) throws SednaWSException;

    /**
     * Both the argument and the result are Sets, so duplicate type names in the input collapse
     * before the call is made.
     */
    Set<SecurityTypeAcoRightInfoData> findAllRegisteredObjectsWithPermissions(String sessionId, Set<String> objectTypes)
            throws SednaWSException;

    /**
     * hasDelegatePermission and hasPermission share the shape object, permission, then delegate or
     * user, and both return a plain boolean.
     */
    boolean hasDelegatePermission(String sessionID, String aID, String permissionID, String delegateID) throws SednaWSException;

    boolean hasPermissionUpdateSharing(String sessionID, String objectIdentifier, String aclIdentifier) throws SednaWSException;

    boolean hasPermission(String sessionID, String aID, String permissionID, String userID) throws SednaWSException;

    /**
     * Despite the is-prefix, it returns a SecurityObjectTypeData rather than a boolean.
     */
    SecurityObjectTypeData isRegisteredWithType(String sessionID, String aID, String secObjectTypeID) throws SednaWSException;

    /**
     * Returns a String, while unregisterExternalObject returns a boolean.
     */
    String registerExternalObject(String sessionID, String classname, String uniqueID, String readableDescription, String ownerID) throws SednaWSException;

    @Deprecated
    boolean removeDelegateDenyEntry(String sessionID, String aID, String permissionID, String delegateID, String aclId) throws SednaWSException;

    @Deprecated
    boolean removeDelegateGrantEntry(String sessionID, String aID, String permissionID, String delegateID, String aclId) throws SednaWSException;

    @Deprecated
    boolean removeDenyEntry(String sessionID, String aID, String permissionID, String userID, String aclId) throws SednaWSException;

    @Deprecated
    boolean removeGrantEntry(String sessionID, String aID, String permissionID, String userID, String aclId) throws SednaWSException;

    boolean removeSharedAcl(String sessionID, String objectIdentifier, String aclIdentifier, String userOrDelegation, String typeOfSharing)
            throws SednaWSException;

    boolean unregisterExternalObject(String sessionID, String externalID) throws SednaWSException;

    FilterRuleTypeData findFilterRuleType(String sessionId, String filterRuleTypeId) throws SednaWSException;

    FilterRuleTypeData findFilterRuleTypeByNameNamespace(String sessionId, String name, String namespace)
            throws SednaWSException;

    /**
     * Returns a Set, whereas findAllPermissions and findAllSecurityObjectTypes return arrays.
     */
    Set<FilterRuleTypeData> findAllFilterRuleTypes(String sessionId) throws SednaWSException;

    /**
     * Returns a string array with all filter rule type ids.
     */
    String[] findAllFilterRuleTypeIds(String sessionId) throws SednaWSException;

    LastDeletionFilterRuleTypeData findNewerFilterRuleTypes(String sessionId, Date since) throws SednaWSException;

    FilterRuleData createFilterRule(String sessionId, FilterRuleData filterRuleData) throws SednaWSException;

    /**
     * Input and output are both lists of entries that map a String key to a list of
     * FilterRuleData, so several groups of rules are created in one call.
     */
    List<MapEntry_String_ListOfFilterRuleData> createFilterRules(String sessionId,
            List<MapEntry_String_ListOfFilterRuleData> filterRuleDataList) throws SednaWSException;

    FilterRuleData findFilterRule(String sessionId, String filterRuleId) throws SednaWSException;

    Set<FilterRuleData> findFilterRules(String sessionId, String filterRuleTypeId) throws SednaWSException;

    /**
     * Takes the filter rule type and a list of attribute names, each with a list of filter values.
     * It also takes a set of attributes with a forced index, the operators allowed with partial
     * values plus a default operator for them, the sort attributes, and an int from/to window for
     * paging the FilterRuleSearchResultData.
     */
    FilterRuleSearchResultData searchFilterRules(String sessionId, String filterRuleTypeId,
            List<MapEntry_String_ListOfString> attributesWithFilterValue, Set<String> attributesWithForcedIndex,
            Set<FilterOperator> allowedFilterOperatorsWithPartialValue, FilterOperator defaultOperatorForPartialValue, List<String> sortBy, int from,
            int to) throws SednaWSException;

    FilterRuleData updateFilterRule(String sessionId, FilterRuleData filterRuleData) throws SednaWSException;

    /**
     * Declared as varargs, so a call with no identifiers compiles. deletePermissions in the
     * management interface takes an explicit array instead.
     */
    void deleteFilterRules(String sessionId, String... filterRuleIds) throws SednaWSException;

    FilterRuleEntryData updateFilterRuleEntry(String sessionId, FilterRuleEntryData filterRuleEntryData)
            throws SednaWSException;

    /**
     * Returns only a boolean for the filter rule type, without fetching the rules themselves as
     * findFilterRules does.
     */
    boolean filterRuleExistsForType(String sessionId, String filterRuleTypeId) throws SednaWSException;
}
