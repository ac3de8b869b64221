/*
 * Pairs each kind of metadata with the sub-cache container that holds it and with the
 * MetaTypeScope it belongs to, and offers a reverse lookup from a container id back to its
 * constant. The pairing is fixed in the constant list below: the constructor sets both fields once
 * and the two getters only read them. The reverse lookup scans values() in declaration order and
 * returns the first constant whose container id is equal, so if two constants ever shared a
 * container the earlier one would win.
 */
package com.sytavia.sedna.clientimpl.cache.task;

import com.sytavia.sedna.client.model.MetaTypeScope;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

public enum MetaDataTypeNames
{
  /**
   * Most of the 40 constants use LOGIN scope; AGENT_TRIGGER is the only AGENT one, four BPM
   * entries are WORKFLOW, four organisation entries are ORGA, and DATASTORE, AUDIT_CATEGORY,
   * MIME_TYPE and HOLIDAY are ADDITIONAL.
   */
  CONTENT_REPOSITORY(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, MetaTypeScope.LOGIN), 

  STORAGE_SYSTEM(SubCacheContainerId.STORAGE_STORAGESYSTEMS, MetaTypeScope.LOGIN), 

  REPLICATION_POLICY(SubCacheContainerId.REPLICATION_REPLICATIONPOLICIES, MetaTypeScope.LOGIN), 

  RETENTION_RULE(SubCacheContainerId.RETENTION_RETENTIONRULES, MetaTypeScope.LOGIN), 

  INFORMATION_OBJ_TYPE(SubCacheContainerId.SCHEMA_INFORMATIONOBJECTTYPES, MetaTypeScope.LOGIN), 

  DOCUMENT_TYPE(SubCacheContainerId.SCHEMA_DOCUMENTTYPES, MetaTypeScope.LOGIN), 

  EDP_INFOBJ_TYPE(SubCacheContainerId.SCHEMA_EDP_INFORMATIONOBJECTTYPES, MetaTypeScope.LOGIN), 

  COMPOUND_ENTITY_TYPE(SubCacheContainerId.RELATIONSHIP_COMPOUNDENTITYTYPES, MetaTypeScope.LOGIN), 

  RELATIONSHIP_DEF(SubCacheContainerId.RELATIONSHIP_RELATIONSHIPDEFINITIONS, MetaTypeScope.LOGIN), 

  ATTRIBUTE_DEFINITION(SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONS, MetaTypeScope.LOGIN), 

  ATTRIBUTE_PROFILE(SubCacheContainerId.SCHEMA_ATTRIBUTEPROFILES, MetaTypeScope.LOGIN), 

  ENUMERATION(SubCacheContainerId.SCHEMA_ENUMERATIONS, MetaTypeScope.LOGIN), 

  PERMISSION(SubCacheContainerId.SECURITY_PERMISSIONS, MetaTypeScope.LOGIN), 

  SECURITY_OBJ_TYPE(SubCacheContainerId.SECURITY_SECURITYOBJECTTYPES, MetaTypeScope.LOGIN), 

  FILTER_RULE_TYPE(SubCacheContainerId.SECURITY_FILTERRULETYPES, MetaTypeScope.LOGIN), 

  FULLTEXT_SERVER(SubCacheContainerId.STORAGE_FULLTEXTSERVER, MetaTypeScope.LOGIN), 

  AGENT_SERVER(SubCacheContainerId.AGENT_AGENTSERVER, MetaTypeScope.LOGIN), 

  AGENT_DEFINITION(SubCacheContainerId.AGENT_AGENTDEFINITION, MetaTypeScope.LOGIN), 

  AGENT_TRIGGER(SubCacheContainerId.AGENT_AGENTTRIGGER, MetaTypeScope.AGENT), 

  DATASTORE(SubCacheContainerId.STORAGE_DATASTORES, MetaTypeScope.ADDITIONAL), 

  COMPOUND_STRUCT_DEF(SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION, MetaTypeScope.LOGIN), 

  USER(SubCacheContainerId.ORGA_USERS, MetaTypeScope.ORGA), 

  ROLE(SubCacheContainerId.ORGA_ROLES, MetaTypeScope.ORGA), 

  DGROUP(SubCacheContainerId.ORGA_DYNAMICGROUPS, MetaTypeScope.ORGA), 

  GROUP(SubCacheContainerId.ORGA_GROUPS, MetaTypeScope.ORGA), 

  AUDIT_CATEGORY(SubCacheContainerId.AUDITTRAIL_AUDITCATEGORIES, MetaTypeScope.ADDITIONAL), 

  NAMESPACE(SubCacheContainerId.SCHEMA_NAMESPACES, MetaTypeScope.LOGIN), 

  MIME_TYPE(SubCacheContainerId.SCHEMA_MIMETYPES, MetaTypeScope.ADDITIONAL), 

  HOLIDAY(SubCacheContainerId.SCHEDULE_HOLIDAY, MetaTypeScope.ADDITIONAL), 

  PROCESS_TYPE(SubCacheContainerId.BPM_PROCESSTYPE, MetaTypeScope.LOGIN), 

  RECEIVER_DEFINITION(SubCacheContainerId.BPM_RECEIVERDEFINITION, MetaTypeScope.WORKFLOW), 

  DECISION_DEFINITION(SubCacheContainerId.BPM_DECISIONDEFINITION, MetaTypeScope.WORKFLOW), 

  PROCESS_DEFINITION(SubCacheContainerId.BPM_PROCESSDEFINITION, MetaTypeScope.WORKFLOW), 

  WORKBASKET(SubCacheContainerId.BPM_WORKBASKET, MetaTypeScope.WORKFLOW), 

  WORKFLOW_RUNTIME_REPOSITORY(SubCacheContainerId.BPM_WORKFLOWRUNTIMEREPOSITORY, MetaTypeScope.LOGIN), 

  ATTRIBUTE_DEFINITION_MAPPING(SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT, MetaTypeScope.LOGIN), 

  DMN(SubCacheContainerId.DMN_DMNDEFINITION, MetaTypeScope.LOGIN), 

  EXTERNAL_DATA_PROVIDER(SubCacheContainerId.EXTERNAL_DATA_PROVIDER, MetaTypeScope.LOGIN), 

  EXTERNAL_DATA_PROVIDER_VIEW(SubCacheContainerId.EXTERNAL_DATA_PROVIDER_VIEW, MetaTypeScope.LOGIN), 

  EXTERNAL_CONTENT_REPOSITORY(SubCacheContainerId.EXTERNAL_CONTENT_REPOSITORY, MetaTypeScope.LOGIN);

  private SubCacheContainerId subCacheContainerId;
  private MetaTypeScope metaTypeScope;

  private MetaDataTypeNames(SubCacheContainerId subCacheContainerId, MetaTypeScope metaTypeScope) {
    this.subCacheContainerId = subCacheContainerId;
    this.metaTypeScope = metaTypeScope;
  }

  public MetaTypeScope getMetaTypeScope() {
    return this.metaTypeScope;
  }

  public SubCacheContainerId getSubCacheContainerId() {
    return this.subCacheContainerId;
  }

  /**
   * Linear search over all 40 constants on every call, comparing with equals on the argument.
   */
  public static MetaDataTypeNames getMetaDataTypeNames(SubCacheContainerId subCacheContainerId) {
    // Checked first because the loop calls equals on the argument, which would throw on null.
    if (subCacheContainerId == null) {
      return null;
    }
    for (MetaDataTypeNames metaDataTypeNames : values()) {
      if (subCacheContainerId.equals(metaDataTypeNames.getSubCacheContainerId())) {
        return metaDataTypeNames;
      }
    }
    // An unmapped container id also yields null, so a caller can't tell a null argument from an
    // unknown container.
    return null;
  }
}
