/*
 * Lists the cache containers and gives each one a CacheLevel, the object classes it holds, and the
 * other containers whose data it depends on. The three getValid methods filter the constants by
 * level and skip any whose name starts with INTERNAL_. getAll, getRelated and get look containers
 * up by class, and each one stores its answer per class in a ConcurrentHashMap. A container's
 * dependencies are either constants listed at construction or a predicate that hasDataOf() later
 * tests against every constant. getRelated follows these dependencies until nothing new turns up,
 * which gathers every container that depends, directly or through others, on one holding the
 * class.
 */
package com.sytavia.sedna.clientimpl.cache;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.client.model.OrgaElementInfo;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public enum SubCacheContainerId {

	/**
	 * Each constant's arguments pick one of the private constructors below: a level alone, a level
	 * with classes, a level with other containers, or a level with one class and a predicate.
	 */
	AUDITTRAIL_AUDITCATEGORIES(CacheLevel.CUSTOMERLEVEL, AuditCategory.class),

	AUDITTRAIL_OPERATIONTYPES(CacheLevel.CUSTOMERLEVEL, OperationType.class),

	// INTERNAL
	INTERNAL_CUSTOMER(CacheLevel.CUSTOMERLEVEL),

	/**
	 * Its level is SESSIONLEVEL, but the INTERNAL_ prefix keeps it out of
	 * getValidSessionSubCacheContainerIds.
	 */
	INTERNAL_SESSION(CacheLevel.SESSIONLEVEL),

	INTERNAL_USER(CacheLevel.USERLEVEL),

	// ORGA
	ORGA_DYNAMICGROUPS(CacheLevel.CUSTOMERLEVEL, DynamicGroup.class),

	ORGA_GROUPS(CacheLevel.CUSTOMERLEVEL, Group.class),

	ORGA_ROLES(CacheLevel.CUSTOMERLEVEL, Role.class),

	ORGA_USERS(CacheLevel.CUSTOMERLEVEL, User.class),

	/**
	 * This goes through the predicate constructor, so its hasDataOf set is left null and is filled
	 * on the first hasDataOf() call with every constant that holds a subtype of
	 * OrganizationalElement.
	 */
	ORGA_ORGAELEMENTINFO(
			CacheLevel.CUSTOMERLEVEL,
			OrgaElementInfo.class,
			id -> id.isOfType(OrganizationalElement.class)
	),

	/**
	 * This goes through the container-list constructor, so its objectTypes is {Class.class} and
	 * its hasDataOf is {ORGA_ROLES, ORGA_USERS}; getRelated(User.class) therefore adds it.
	 */
	ORGA_ROLES_OF_USER(CacheLevel.CUSTOMERLEVEL, ORGA_ROLES, ORGA_USERS),

	ORGA_DIRECT_GROUPS_OF_ORGAELEMENT(CacheLevel.CUSTOMERLEVEL, ORGA_GROUPS, ORGA_USERS, ORGA_ROLES),

	ORGA_GROUPS_OF_ORGAELEMENT(CacheLevel.CUSTOMERLEVEL, ORGA_GROUPS, ORGA_USERS, ORGA_ROLES),

	// RELATIONSHIP
	RELATIONSHIP_COMPOUNDENTITYTYPES(CacheLevel.CUSTOMERLEVEL, CompoundEntityType.class),

	RELATIONSHIP_RELATIONSHIPDEFINITIONS(CacheLevel.CUSTOMERLEVEL, RelationshipDefinition.class),

	RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION(CacheLevel.CUSTOMERLEVEL, CompoundStructureDefinition.class),

	//replication
	REPLICATION_REPLICATIONPOLICIES(CacheLevel.CUSTOMERLEVEL, ReplicationPolicy.class),

	//retention
	RETENTION_RETENTIONRULES(CacheLevel.CUSTOMERLEVEL, RetentionRule.class),

	// SCHEMA
	SCHEMA_ATTRIBUTEDEFINITIONS(CacheLevel.CUSTOMERLEVEL, AttributeDefinition.class),

	SCHEMA_ATTRIBUTEPROFILES(CacheLevel.CUSTOMERLEVEL, AttributeProfile.class),

	/**
	 * Both classes land in objectTypes, so get(DocumentType.class) and get(EdpDocumentType.class)
	 * each return this constant.
	 */
	SCHEMA_DOCUMENTTYPES(CacheLevel.CUSTOMERLEVEL, DocumentType.class, EdpDocumentType.class),

	SCHEMA_ENUMERATIONS(CacheLevel.CUSTOMERLEVEL, Enumeration.class),

	SCHEMA_INFORMATIONOBJECTTYPES(CacheLevel.CUSTOMERLEVEL, InformationObjectType.class),

	SCHEMA_EDP_INFORMATIONOBJECTTYPES(CacheLevel.CUSTOMERLEVEL, EdpInformationObjectType.class),

	SCHEMA_MIMETYPES(CacheLevel.CUSTOMERLEVEL, MimeType.class),

	SCHEMA_NAMESPACES(CacheLevel.CUSTOMERLEVEL, Namespace.class),

	// SECURITY
	SECURITY_PERMISSIONS(CacheLevel.CUSTOMERLEVEL, Permission.class),

	SECURITY_SECURITYOBJECTTYPES(CacheLevel.CUSTOMERLEVEL, SecurityObjectType.class),

	SECURITY_FILTERRULETYPES(CacheLevel.CUSTOMERLEVEL, FilterRuleType.class),

	// SERVERVERSION
	SESSION_CSBSERVERVERSION(CacheLevel.CUSTOMERLEVEL),

	SESSION_CUSTOMERS(CacheLevel.CUSTOMERLEVEL),

	// STORAGE
	STORAGE_CONTENTREPOSITORIES(CacheLevel.CUSTOMERLEVEL, ContentRepository.class),

	STORAGE_DATASTORES(CacheLevel.CUSTOMERLEVEL, DataStore.class),

	STORAGE_FULLTEXTSERVER(CacheLevel.CUSTOMERLEVEL, FulltextServer.class),

	STORAGE_PARTITIONS(CacheLevel.CUSTOMERLEVEL, Partition.class),

	STORAGE_RETRIEVALPROFILES(CacheLevel.CUSTOMERLEVEL, RetrievalProfile.class),

	STORAGE_STORAGEPROFILES(CacheLevel.CUSTOMERLEVEL, StorageProfile.class),

	STORAGE_STORAGESYSTEMS(CacheLevel.CUSTOMERLEVEL, StorageSystem.class),

	//agent
	AGENT_AGENTSERVER(CacheLevel.CUSTOMERLEVEL, AgentServer.class),

	AGENT_AGENTDEFINITION(CacheLevel.CUSTOMERLEVEL, AgentDefinition.class),
	/**
	 * Because it depends on AGENT_AGENTDEFINITION, getRelated(AgentDefinition.class) returns both
	 * constants.
	 */
	AGENT_AGENTDEFINITIONBASE(CacheLevel.CUSTOMERLEVEL, AGENT_AGENTDEFINITION),

	AGENT_AGENTTRIGGER(CacheLevel.CUSTOMERLEVEL, AgentTrigger.class),

	//HOLIDAYS
	SCHEDULE_HOLIDAY(CacheLevel.CUSTOMERLEVEL, Holiday.class),

	//BPM
	BPM_WORKFLOWRUNTIMEREPOSITORY(CacheLevel.CUSTOMERLEVEL, WorkflowRuntimeRepository.class),

	BPM_WORKBASKET(CacheLevel.CUSTOMERLEVEL, Workbasket.class),

	/**
	 * It has no object types and no dependencies, so getAll, getRelated and get never return it.
	 */
	BPM_SUPPORTED(CacheLevel.CUSTOMERLEVEL),

	BPM_DECISIONDEFINITION(CacheLevel.CUSTOMERLEVEL, DecisionDefinition.class),

	BPM_RECEIVERDEFINITION(CacheLevel.CUSTOMERLEVEL, ReceiverDefinition.class),

	BPM_PROCESSDEFINITION(CacheLevel.CUSTOMERLEVEL, ProcessDefinition.class),

	BPM_PROCESSTYPE(CacheLevel.CUSTOMERLEVEL, ProcessType.class),

	/**
	 * Together with SECURITY_PERMISSION_VALUES, this is one of the two constants that
	 * getValidSessionSubCacheContainerIds returns.
	 */
	BPM_MYWORKBASKETIDS(CacheLevel.SESSIONLEVEL),

	BPM_ACCESSIBLE_WORKBASKET_IDS(CacheLevel.CUSTOMERLEVEL),

	/**
	 * Like ORGA_ORGAELEMENTINFO, its dependencies are computed lazily, here as every constant
	 * holding a subtype of InformationObjectType.
	 */
	SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT(
			CacheLevel.CUSTOMERLEVEL,
			AttributeDefinitionMappingSupport.class,
			id -> id.isOfType(InformationObjectType.class)
	),

	SECURITY_PERMISSION_VALUES(CacheLevel.SESSIONLEVEL, SecurityObjectTypePermissions.class),

	//DMN
	DMN_DMNDEFINITION(CacheLevel.CUSTOMERLEVEL, DMNDefinition.class),
	
	EXTERNAL_DATA_PROVIDER(CacheLevel.CUSTOMERLEVEL, ExternalDataProvider.class),

	EXTERNAL_DATA_PROVIDER_VIEW(CacheLevel.CUSTOMERLEVEL, ExternalDataProviderView.class),

	EXTERNAL_CONTENT_REPOSITORY(CacheLevel.CUSTOMERLEVEL, ExternalContentRepository.class),

	;

	private static final String PREFIX_INTERNAL = "INTERNAL_";

	/**
	 * Builds a new mutable set on each call. INTERNAL_CUSTOMER is at customer level, but the
	 * prefix check below drops it.
	 */
	public static Set<SubCacheContainerId> getValidCustomerSubCacheContainerIds() {

		Set<SubCacheContainerId> result = new HashSet<>();
		for (SubCacheContainerId id : SubCacheContainerId.values()) {

			if (id.name().startsWith(PREFIX_INTERNAL)) continue;
			if (CacheLevel.CUSTOMERLEVEL != id.getCacheLevel()) continue;

			result.add(id);
		}

		return result;
	}

	/**
	 * In the constants shown, INTERNAL_USER is the only user-level id, and it is skipped, so this
	 * returns an empty set.
	 */
	public static Set<SubCacheContainerId> getValidUserSubCacheContainerIds() {
		
		Set<SubCacheContainerId> result = new HashSet<>();
		for (SubCacheContainerId subCacheContainerId : SubCacheContainerId.values()) {
			if(subCacheContainerId.name().startsWith(PREFIX_INTERNAL)) continue;
			if(CacheLevel.USERLEVEL != subCacheContainerId.getCacheLevel()) continue;
			result.add(subCacheContainerId);
		}

		return result;
	}

	public static Set<SubCacheContainerId> getValidSessionSubCacheContainerIds() {
		Set<SubCacheContainerId> result = new HashSet<>();
		for (SubCacheContainerId subCacheContainerId : SubCacheContainerId.values()) {
			if(subCacheContainerId.name().startsWith(PREFIX_INTERNAL)) continue;
			if(CacheLevel.SESSIONLEVEL != subCacheContainerId.getCacheLevel()) continue;
			result.add(subCacheContainerId);
			}
		return result;
	}

	/**
	 * Never null: the constructor turns a null level into SESSIONLEVEL.
	 */
	private final CacheLevel cacheLevel;

	/**
	 * Unmodifiable and never null; it is empty for constants built from a level alone.
	 */
	public final Set<Class<?>> objectTypes;

	/**
	 * Non-null only for constants that compute their dependencies lazily; hasDataOf() calls it.
	 */
	private final Predicate<SubCacheContainerId> predicateForHasDataOf;

	@SuppressWarnings("FieldCanBeLocal")
	private Set<SubCacheContainerId> hasDataOf;

	private SubCacheContainerId(CacheLevel cacheLevelId) {
		// The null array reaches set(), which turns it into an empty set, so the constant holds no
		// classes and has no dependencies.
		this(cacheLevelId, (Class<?>[])null);
	}

	private SubCacheContainerId(CacheLevel cacheLevelId, SubCacheContainerId... hasDataOf) {
		// The single class passed here is Class.class, so such constants report Class.class as
		// their object type. Their dependencies are the ids given.
		this(cacheLevelId, Class.class, null, hasDataOf);
	}

	private SubCacheContainerId(CacheLevel cacheLevelId, Class<?>... objectTypes) {
		this(cacheLevelId, set(objectTypes), null);
	}

	private SubCacheContainerId(
			CacheLevel cacheLevelId,
			Class<?> objectType,
			Predicate<SubCacheContainerId> predicateForHasDataOf,
			SubCacheContainerId... hasDataOf
	) {
		this(cacheLevelId, Collections.singleton(objectType), predicateForHasDataOf, hasDataOf);
	}

	private SubCacheContainerId(
			CacheLevel cacheLevelId,
			Set<Class<?>> objectTypes,
			Predicate<SubCacheContainerId> predicateForHasDataOf,
			SubCacheContainerId... hasDataOf
	) {
		// A null level falls back to SESSIONLEVEL.
		this.cacheLevel = cacheLevelId == null ? CacheLevel.SESSIONLEVEL : cacheLevelId;
		this.objectTypes = Collections.unmodifiableSet(objectTypes == null ? Collections.<Class<?>>emptySet() : objectTypes);
		this.predicateForHasDataOf = predicateForHasDataOf;

		// Collects the given ids, skipping null entries and merging duplicates. The set stays null
		// if nothing was collected.
		Set<SubCacheContainerId> set = null;
		if (hasDataOf != null) {
			for (SubCacheContainerId id : hasDataOf) {
				if (id == null) continue;
				if (set == null) set = new HashSet<>();
				set.add(id);
			}
		}
		// With a predicate, the field stays null: the predicate has to be tested against every
		// constant, and they are not all built while this constructor runs.
		this.hasDataOf = predicateForHasDataOf == null
				? Collections.unmodifiableSet(set == null ? Collections.<SubCacheContainerId>emptySet() : set)
				: null;
	}

	public CacheLevel getCacheLevel() {
		return cacheLevel;
	}

	/**
	 * Returns true as soon as one held class passes the test, and false when objectTypes is empty.
	 */
	private boolean hasType(Predicate<Class<?>> test) {
		for (Class<?> t : objectTypes) {
			if (test.test(t)) return true;
		}
		return false;
	}

	/**
	 * Matches if any held class is the given type or a subtype of it. For example,
	 * isOfType(Object.class) is true for every constant that holds at least one class.
	 */
	public boolean isOfType(Class<?> type) {
		return hasType(type::isAssignableFrom);
	}

	/**
	 * Matches only on exact class equality, so a subtype does not count.
	 */
	public boolean hasType(Class<?> type) {
		return hasType(type::equals);
	}

	/**
	 * Synchronized on the constant, so the lazy set is built once, even if several threads ask at
	 * the same time. Constants built without a predicate just return their fixed set.
	 */
	public synchronized Set<SubCacheContainerId> hasDataOf() {
		if (hasDataOf == null) {

			Set<SubCacheContainerId> set = new HashSet<>();
			for (SubCacheContainerId subCacheContainerId : values()) {
				if (predicateForHasDataOf.test(subCacheContainerId)) set.add(subCacheContainerId);
			}
			hasDataOf = Collections.unmodifiableSet(set);
		}
		return hasDataOf;
	}

	/**
	 * A per-class memo for getAll. Each class is scanned once, and later calls return the same
	 * unmodifiable set.
	 */
	private static Map<Class<?>, Collection<SubCacheContainerId>> allByType = new ConcurrentHashMap<>();

	@SuppressWarnings("WeakerAccess")
	public static Collection<SubCacheContainerId> getAll(Class<?> type) {
		return allByType.computeIfAbsent(type, k -> {
			Set<SubCacheContainerId> result = EnumSet.noneOf(SubCacheContainerId.class);
			for (SubCacheContainerId subCacheContainerId : values()) {
				if (subCacheContainerId.isOfType(type)) {
					result.add(subCacheContainerId);
				}
			}
			return Collections.unmodifiableSet(result);
		});
	}

	/**
	 * A per-class memo for getRelated.
	 */
	private static Map<Class<?>, Collection<SubCacheContainerId>> relatedByType = new ConcurrentHashMap<>();

	public static Collection<SubCacheContainerId> getRelated(Class<?> type) {
		return relatedByType.computeIfAbsent(type, k -> {
			// getAll returns an unmodifiable wrapper, not an EnumSet, so the result starts empty
			// and takes its ids, which also works when no id matches.
			Set<SubCacheContainerId> result = EnumSet.noneOf(SubCacheContainerId.class);
			result.addAll(getAll(type));
			// Repeats passes over all constants until one adds nothing. The set only grows and
			// cannot exceed the number of constants, so the loop ends. For Role.class, the first
			// pass adds ORGA_ROLES_OF_USER and the two ORGA_*GROUPS_OF_ORGAELEMENT ids (plus any
			// lazy predicate that accepts a member), and the second pass adds nothing.
			boolean modified = true;
			while (modified) {
				modified = false;
				for (SubCacheContainerId id : values()) {
					// Calling hasDataOf() here also triggers the lazy computation for
					// predicate-based constants.
					for (SubCacheContainerId id2 : id.hasDataOf()) {
						if (result.contains(id2)) {
							modified |= result.add(id);
						}
					}
				}
			}
			return Collections.unmodifiableSet(result);
		});
	}

	/**
	 * A per-class memo for get. Empty results are stored as Optional.empty(), so an unknown class
	 * is scanned only once.
	 */
	private static Map<Class<?>, Optional<SubCacheContainerId>> byType = new ConcurrentHashMap<>();

	/**
	 * @param type object type
	 * @return the unique {@link SubCacheContainerId} whose objects are instances of specified type
	 * @throws IllegalArgumentException if result is empty
	 * @throws IllegalArgumentException if result is not unique
	 */
	public static SubCacheContainerId get(Class<?> type) {
		return get(type, true);
	}

	/**
	 * @param type object type
	 * @param force whether result must be available
	 * @return the unique {@link SubCacheContainerId} whose objects are instances of specified type
	 * @throws IllegalArgumentException if result is empty and force == true
	 * @throws IllegalArgumentException if result is not unique
	 */
	public static SubCacheContainerId get(Class<?> type, boolean force) {

		// If the mapping function throws, ConcurrentHashMap stores nothing, so a class matching
		// several constants is rescanned and throws again on every call.
		Optional<SubCacheContainerId> ref = byType.computeIfAbsent(type, k -> {

			Set<SubCacheContainerId> ids = new HashSet<>();
			for (SubCacheContainerId subCacheContainerId : values()) {
				// Uses exact matching, unlike getAll. For example, get(EdpDocumentType.class)
				// finds SCHEMA_DOCUMENTTYPES.
				if (subCacheContainerId.hasType(type)) {
					ids.add(subCacheContainerId);
				}
			}

			if (ids.isEmpty()) return Optional.empty();

			if (ids.size() > 1) throw new IllegalArgumentException(
					"multiple cache-containers for objects of type \"" + k.getName() + "\": " + ids
			);

			return Optional.of(ids.iterator().next());
		});

		// With force false, an unknown class gives null instead of an exception. A class with
		// several matches still throws.
		if (force && !ref.isPresent()) throw new IllegalArgumentException(
				"no cache-container for objects of type \"" + type.getName() + "\""
		);

		return ref.orElse(null);
	}

	@SuppressWarnings("SameParameterValue")
	@SafeVarargs
	private static <T> Set<T> set(T... objects) {
		Set<T> set = new HashSet<>();
		if (objects != null) {
			for (T object : objects) {
				set.add(object);
			}
		}
		return Collections.unmodifiableSet(set);
	}
}
