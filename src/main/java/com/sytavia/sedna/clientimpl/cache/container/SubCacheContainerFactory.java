/*
 * Builds the cache container for a cache key by switching on the key's sub-cache id. Depending on
 * the id, it creates a plain keyed map, a single-value holder, a loader-backed container or a
 * dedicated subclass, and passes on the key's id and cache level. Each loader-backed container
 * gets a function that takes a session and fetches the complete collection from one of that
 * session's services. The security-object-type container is an anonymous subclass that, through
 * the CacheManager, clears or prunes the permission-value maps under the same customer key
 * whenever its own contents change. Ids without a case fall back to a container of identifiable
 * objects with no loader.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class SubCacheContainerFactory
{

    /**
     * The caller chooses the generic result type, and an unchecked cast is all that checks it.
     * Because of erasure, asking for a type that the chosen case does not build fails with
     * ClassCastException where the caller uses the result, not inside this method. Only the
     * security-object-type case reads cacheManager.
     */
    @SuppressWarnings("unchecked")
    public static <SCC extends SubCacheContainer> SCC createSubCacheContainer(CacheManager cacheManager, CacheKeyFactory.CacheKey ck)
    {
        // Each case selects the container class and, for loader-backed ones, fixes which service
        // call fills it. A key whose sub-cache id is null makes this enum switch throw
        // NullPointerException.
        switch(ck.getSubCacheContainerId())
        {

            // These map cases build an empty keyed container with no loader, so entries exist only
            // after callers store them with setCachedObject.
            case SESSION_CUSTOMERS:
                return (SCC) new SubCacheContainerMapImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case ORGA_ROLES_OF_USER:
                return (SCC) new SubCacheContainerMapImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case ORGA_DIRECT_GROUPS_OF_ORGAELEMENT:
                return (SCC) new SubCacheContainerMapImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case ORGA_GROUPS_OF_ORGAELEMENT:
                return (SCC) new SubCacheContainerMapImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            // SECURITY_PERMISSION_VALUES must stay a SubCacheContainerMap, because the
            // security-object-type container below casts every container with this id to that
            // interface.
            case SECURITY_PERMISSION_VALUES:
                return (SCC) new SubCacheContainerMapImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            // Single-value holder: it keeps one object and tracks emptiness apart from whether
            // that object is null.
            case SESSION_CSBSERVERVERSION:
                return (SCC) new SubCacheContainerObjectImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            // The lambda is only created here, not run; it uses nothing but the session it is
            // given, so loading happens with whichever session invokes it.
            case ORGA_USERS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getOrgaService().findAllUsers());

            case ORGA_ROLES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getOrgaService().findAllRoles());

            case ORGA_GROUPS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getOrgaService().findAllGroups());

            // When the session's isServerVersionGreaterOrEqual_2_3 check is false, the loader
            // returns an empty set without calling the orga service, so the container ends up with
            // no entries. STORAGE_PARTITIONS below follows the same rule.
            case ORGA_DYNAMICGROUPS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> (session.isServerVersionGreaterOrEqual_2_3()) ? session.getOrgaService().findAllDynamicGroups() : Collections.emptySet());

            // Dedicated subclass built from id and level alone; this method passes it no loader.
            case ORGA_ORGAELEMENTINFO:
                return (SCC) new OrgaElementInfoObjects(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case BPM_PROCESSTYPE:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getBpmService().findAllProcessTypes());

            case BPM_RECEIVERDEFINITION:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getBpmService().findAllReceiverDefinitions());

            case BPM_DECISIONDEFINITION:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getBpmService().findAllDecisionDefinitions());

            case BPM_WORKFLOWRUNTIMEREPOSITORY:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getBpmService().findAllWorkflowRuntimeRepositories());

            case BPM_PROCESSDEFINITION:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getBpmService().findAllProcessDefinitions());

            // Like the server-version entry, these two hold one value each and get no loader.
            case BPM_SUPPORTED:
                return (SCC) new SubCacheContainerObjectImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case BPM_MYWORKBASKETIDS:
                return (SCC) new SubCacheContainerObjectImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            // Keyed map without a loader, filled only by explicit stores.
            case BPM_ACCESSIBLE_WORKBASKET_IDS:
                return (SCC) new SubCacheContainerMapImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

            // Workbaskets supplies its own loader, plus an index by associated organizational
            // element.
            case BPM_WORKBASKET:
                return (SCC) new Workbaskets(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case AGENT_AGENTSERVER:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getAgentExecutionService().findAllAgentServer());

            case AGENT_AGENTDEFINITION:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getAgentExecutionService().findAllAgentDefinitions());

            case AGENT_AGENTTRIGGER:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getAgentExecutionService().findAllAgentTriggers());

            case AUDITTRAIL_AUDITCATEGORIES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getAuditTrailService().findAllAuditCategories());

            case AUDITTRAIL_OPERATIONTYPES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getAuditTrailService().findAllOperationTypes(null));

            case REPLICATION_REPLICATIONPOLICIES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getReplicationService().findAllReplicationPolicies());

            case RETENTION_RETENTIONRULES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getRetentionService().findAllRetentionRules());

            case SCHEDULE_HOLIDAY:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getSchedulingService().findAllHolidays());

            case RELATIONSHIP_RELATIONSHIPDEFINITIONS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getRelationshipService().findAllRelationshipDefinitions());

            case RELATIONSHIP_COMPOUNDENTITYTYPES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getRelationshipService().findAllCompoundEntityTypes());

            // Dedicated subclass taking only id and level from this method.
            case RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION:
                return (SCC) new SubCacheContainerCompoundStructureDefinitionImpl(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case SCHEMA_DOCUMENTTYPES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getSchemaService().findAllDocumentTypes());

            case SCHEMA_ATTRIBUTEDEFINITIONS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getSchemaService().findAllAttributeDefinitions());

            case SCHEMA_INFORMATIONOBJECTTYPES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getSchemaService().findAllInformationObjectTypes());

            // NameablesImpl receives a loader just as the generic containers do; the three
            // external-data cases below use it as well.
            case SCHEMA_EDP_INFORMATIONOBJECTTYPES:
                return (SCC) new NameablesImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getSchemaService().findAllEdpInformationObjectTypes());

            case SCHEMA_MIMETYPES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getSchemaService().findAllMimeTypes());

            // Dedicated subclass built from id and level alone.
            case SCHEMA_NAMESPACES:
                return (SCC) new Namespaces(ck.getSubCacheContainerId(), ck.getCacheLevel());

            case SCHEMA_ENUMERATIONS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getSchemaService().findAllEnumerations());

            case SCHEMA_ATTRIBUTEPROFILES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getSchemaService().findAllAttributeProfiles());

            case SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getSchemaService().findAllAttributeDefinitionMappings());

            case STORAGE_PARTITIONS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> (session.isServerVersionGreaterOrEqual_2_3()) ? session.getStorageService().findAllPartitions() : Collections.emptySet());

            case STORAGE_CONTENTREPOSITORIES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getStorageService().findAllContentRepositories());

            case STORAGE_DATASTORES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getStorageService().findAllDataStores());

            case STORAGE_STORAGESYSTEMS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getStorageService().findAllStorageSystems());

            case STORAGE_STORAGEPROFILES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getStorageService().findAllStorageProfiles());

            case STORAGE_RETRIEVALPROFILES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getStorageService().findAllRetrievalProfiles());

            case STORAGE_FULLTEXTSERVER:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getStorageService().findAllFullTextServers());

            case SECURITY_PERMISSIONS:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getSecurityService().findAllPermissions());

            case SECURITY_FILTERRULETYPES:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getSecurityService().findAllFilterRuleTypes());

            // Anonymous subclass that loads all security object types and also keeps the
            // customer's SECURITY_PERMISSION_VALUES maps in step with its own contents, using each
            // type's id or key as the key in those maps.
            case SECURITY_SECURITYOBJECTTYPES:
                return (SCC) new ObjectSupportedCacheContainer<SecurityObjectType>(ck.getSubCacheContainerId(), ck.getCacheLevel(),
                        session -> session.getSecurityService().findAllSecurityObjectTypes())
                        {

                            // The customer key is read once, when the container is created, and
                            // reused for every cascade, so the cascades reach only containers that
                            // the CacheManager visits under that key.
                            String customerKey = ck.getCustomerKey();

                            // Turns a map action into a visitor for cacheManager.forEach that
                            // skips each container whose id is not SECURITY_PERMISSION_VALUES and
                            // casts the rest to SubCacheContainerMap.
                            BiConsumer<SubCacheContainerId, SubCacheContainer> onPermissionValueCaches(Consumer<SubCacheContainerMap> op)
                            {
                                return (i, c) ->
                                {
                                    if(i == SubCacheContainerId.SECURITY_PERMISSION_VALUES)
                                    {
                                        op.accept((SubCacheContainerMap) c);
                                    }
                                };
                            }

                            // Clearing the types first clears this container, then empties every
                            // permission-value map of the same customer completely.
                            @Override
                            public void clear()
                            {
                                super.clear();
                                cacheManager.forEach(customerKey, onPermissionValueCaches(SubCacheContainerMap::clear));
                            }

                            // When a type is removed under a key, the entry with that same key is
                            // dropped from each permission-value map after this container's own
                            // removal handling.
                            @Override
                            protected void onRemove(String key, SecurityObjectType value)
                            {
                                super.onRemove(key, value);
                                cacheManager.forEach(customerKey, onPermissionValueCaches(c -> c.removeCachedObject(key)));
                            }

                            // After the new types are stored, their ids are collected into a set
                            // and those keys are evicted from every permission-value map, so no
                            // permission value stays cached under an id that was just replaced.
                            // Each element must be an IdentifiableObject, or the cast throws
                            // ClassCastException. An empty collection evicts nothing.
                            @Override
                            public void addCachedObjects(Collection toCache)
                            {
                                super.addCachedObjects(toCache);
                                Set ids = (Set) toCache.stream().map(o -> ((IdentifiableObject) o).getId()).collect(Collectors.toSet());
                                cacheManager.forEach(customerKey, onPermissionValueCaches(c -> c.removeCachedObjects(ids)));
                            }
                        };

            case DMN_DMNDEFINITION:
                return (SCC) new ObjectSupportedCacheContainer<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getDMNService().findAllDMNDefinitions());

            case EXTERNAL_DATA_PROVIDER:
                return (SCC) new NameablesImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getFederationService().findAllExternalDataProviders());

            case EXTERNAL_DATA_PROVIDER_VIEW:
                return (SCC) new NameablesImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getFederationService().findAllExternalDataProviderViews());

            case EXTERNAL_CONTENT_REPOSITORY:
                return (SCC) new NameablesImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel(), session -> session.getFederationService().findAllExternalContentRepositories());

            // Fallback for every id without a case: an IdentifiableObjectsImpl with no loader. A
            // newly added id that gets no case here silently receives this container.
            default:
                return (SCC) new IdentifiableObjectsImpl<>(ck.getSubCacheContainerId(), ck.getCacheLevel());

        }
    }

}
