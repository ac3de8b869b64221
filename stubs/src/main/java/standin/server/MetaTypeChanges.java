package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeProfileData;
import com.sytavia.sedna.services.transfer.xf.types.AuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DMNDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.DynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextServerData;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;
import com.sytavia.sedna.services.transfer.xf.types.HolidayData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ModificationStatusData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationPolicyData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.UserData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketData;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Which meta types changed, for the stand-in for the server (used for tests and trials): the meta
 * types of the scopes a client names (none: all), each by the server's name of it and the stored
 * DTOs it covers (subtypes included, as the findNewer operations give them). A type is reported
 * when the newest modification date of its stored objects or its last deletion lies after the
 * given date (no date: when it has either), with both dates.
 */
final class MetaTypeChanges {
  /** The DTO classes of the meta types by scope and name. */
  private static final Map<String, Map<String, Class<?>>> SCOPES = new LinkedHashMap<>();

  static {
    scope("LOGIN", "CONTENT_REPOSITORY", ContentRepositoryData.class, "STORAGE_SYSTEM", StorageSystemData.class, "REPLICATION_POLICY",
        ReplicationPolicyData.class, "RETENTION_RULE", RetentionRuleData.class, "INFORMATION_OBJ_TYPE", InformationObjectTypeData.class,
        "DOCUMENT_TYPE", DocumentTypeData.class, "EDP_INFOBJ_TYPE", InformationObjectTypeData.class, "COMPOUND_ENTITY_TYPE",
        CompoundEntityTypeData.class, "RELATIONSHIP_DEF", RelationshipDefinitionData.class, "ATTRIBUTE_DEFINITION", AttributeDefinitionData.class,
        "ATTRIBUTE_PROFILE", AttributeProfileData.class, "ENUMERATION", EnumerationData.class, "PERMISSION", PermissionData.class,
        "SECURITY_OBJ_TYPE", SecurityObjectTypeData.class, "FILTER_RULE_TYPE", FilterRuleTypeData.class, "FULLTEXT_SERVER",
        FulltextServerData.class, "AGENT_SERVER", AgentServerData.class, "AGENT_DEFINITION", AgentDefinitionData.class, "COMPOUND_STRUCT_DEF",
        CompoundStructureDefinitionData.class, "NAMESPACE", NamespaceData.class, "PROCESS_TYPE", ProcessTypeData.class,
        "WORKFLOW_RUNTIME_REPOSITORY", WorkflowRuntimeRepositoryData.class, "ATTRIBUTE_DEFINITION_MAPPING",
        InformationObjectTypeMappingExtensionData.class, "DMN", DMNDefinitionData.class, "EXTERNAL_DATA_PROVIDER", ExternalDataProviderData.class,
        "EXTERNAL_DATA_PROVIDER_VIEW", ExternalDataProviderViewData.class, "EXTERNAL_CONTENT_REPOSITORY", ExternalContentRepositoryData.class);
    scope("AGENT", "AGENT_TRIGGER", AgentTriggerData.class);
    scope("ADDITIONAL", "DATASTORE", DataStoreData.class, "AUDIT_CATEGORY", AuditCategoryData.class, "MIME_TYPE", MimeTypeData.class, "HOLIDAY",
        HolidayData.class);
    scope("ORGA", "USER", UserData.class, "ROLE", RoleData.class, "DGROUP", DynamicGroupData.class, "GROUP", GroupData.class);
    scope("WORKFLOW", "RECEIVER_DEFINITION", ReceiverDefinitionData.class, "DECISION_DEFINITION", DecisionDefinitionData.class,
        "PROCESS_DEFINITION", ProcessDefinitionData.class, "WORKBASKET", WorkbasketData.class);
  }

  /** Adds a scope with its meta types, given as pairs of name and DTO class. */
  private static void scope(String scope, Object... types) {
    final Map<String, Class<?>> byName = new LinkedHashMap<>();
    for (int i = 0; i < types.length; i += 2) {
      byName.put((String) types[i], (Class<?>) types[i + 1]);
    }
    SCOPES.put(scope, byName);
  }

  MetaTypeChanges(Dispatcher dispatcher) {
    final Store store = dispatcher.store;
    // the date and the names of the scopes follow the ticket
    dispatcher.registerForSession(SearchServiceWS.class, "findChangedMetaTypes", call -> {
      final Date since = (Date) call.args[1];
      final String[] scopes = (String[]) call.args[2];
      final List<ModificationStatusData> changed = new ArrayList<>();
      for (final Map.Entry<String, Map<String, Class<?>>> scope : SCOPES.entrySet()) {
        if (scopes != null && scopes.length > 0 && !Arrays.asList(scopes).contains(scope.getKey())) continue;
        for (final Map.Entry<String, Class<?>> type : scope.getValue().entrySet()) {
          final ModificationStatusData status = new ModificationStatusData();
          status.setMetaDataType(type.getKey());
          for (final Object object : store.all(type.getValue())) {
            final Date modified = (Date) Dtos.bean(object).getPropertyValue("modificationDate");
            if (modified != null && (status.getLastModificationDate() == null || modified.after(status.getLastModificationDate()))) {
              status.setLastModificationDate(modified);
            }
          }
          status.setLastDeletionDate(store.lastDeletion(type.getValue()));
          if (after(status.getLastModificationDate(), since) || after(status.getLastDeletionDate(), since)) changed.add(status);
        }
      }
      return changed.toArray(new ModificationStatusData[0]);
    });
  }

  private static boolean after(Date date, Date since) {
    return date != null && (since == null || date.after(since));
  }
}
