/*
 * Intercepts schema service lookups (an AspectJ around-advice via ProceedingJoinPoint) and answers
 * them from per-session sub caches, one sub cache container per kind of schema object. proceed
 * resolves the intercepted call into a ProceedContainer, picks the sub cache for its
 * MethodSignature and hands it to the base class's cache handling, whose step hooks are overridden
 * here for parameter checks, reading and writing. A lookup that returned null is recorded as an
 * ignored key, so later identical lookups return null without calling the service again.
 * findAllInformationObjectTypesV2 is handled separately: it collects hits from five sub caches,
 * calls the service only for the remaining ids, spreads the result back over those caches by type
 * and merges both parts.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.IdentifiableObjects;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.schemaservice.SchemaServiceImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The generic argument ties the base class's proceed machinery to the MethodSignature enum, whose
 * constant names are the cases switched on throughout this class.
 */
public class CacheSchemaServiceImpl extends CacheProceedServiceImpl<CacheSchemaServiceImpl.MethodSignature> {

	/**
	 * Each constant pairs a return type, the intercepted method name and its parameter types; the
	 * constant name is what the switches below match on.
	 */
	protected enum MethodSignature implements Signature {
		findAttributeDefinitionMapping(Type.AttributeDefinitionMappingSupport, "findAttributeDefinitionMapping", Type.String),
		/**
		 * The findNewer signatures returning LastDeletionDateContainer are routed in proceed to
		 * callFindNewerMethodWithCacheMapHandling, with callStepFindAllIds supplying the matching
		 * full id set.
		 */
		findNewerAttributeDefinitionMappings(Type.LastDeletionDateContainer, "findNewerAttributeDefinitionMappings", Type.Date),
		
		/**
		 * The plain findNewerAttributeDefinitions is passed straight to the service in proceed,
		 * while its V2 variant goes through the cache map handling.
		 */
		findNewerAttributeDefinitions(Type.Set, "findNewerAttributeDefinitions", Type.Date),
		findNewerAttributeDefinitionsV2(Type.Set, "findNewerAttributeDefinitionsV2", Type.Date),
		
		findNewerAttributeProfiles(Type.LastDeletionDateContainer, "findNewerAttributeProfiles", Type.Date),
		
		findNewerEnumerations(Type.LastDeletionDateContainer, "findNewerEnumerations", Type.Date),
		
		findNewerEdpInformationObjectTypes(Type.LastDeletionDateContainer, "findNewerEdpInformationObjectTypes", Type.Date),
		
		/**
		 * Takes a Set of ids and returns a Map; it is the only signature handled by
		 * callFindAllInformationObjectTypesV2.
		 */
		findAllInformationObjectTypesV2(Type.Map, "findAllInformationObjectTypesV2", Type.Set),
		
		findNewerMimeTypes(Type.LastDeletionDateContainer, "findNewerMimeTypes", Type.Date),
		
		findNewerNamespaces(Type.LastDeletionDateContainer, "findNewerNamespaces", Type.Date),
		
		findAttributeDefinition(Type.AttributeDefinition, "findAttributeDefinition", Type.String),
		findAttributeDefinitionByNameAndNamespaceId(Type.AttributeDefinition, "findAttributeDefinitionByNameAndNamespaceId", Type.String, Type.String),
		findAttributeDefinitionByShortName(Type.AttributeDefinition, "findAttributeDefinitionByShortName", Type.String),
		
		findAttributeProfile(Type.AttributeProfile, "findAttributeProfile", Type.String),
		findAttributeProfileByNameAndNamespaceId(Type.AttributeProfile, "findAttributeProfileByNameAndNamespaceId", Type.String, Type.String),
		
		findDocumentType(Type.DocumentType, "findDocumentType", Type.String),
		findDocumentTypeByNameAndNamespaceId(Type.DocumentType, "findDocumentTypeByNameAndNamespaceId", Type.String, Type.String),
		
		findEnumeration(Type.Enumeration, "findEnumeration", Type.String),
		findEnumerationByNameAndNamespaceId(Type.Enumeration, "findEnumerationByNameAndNamespaceId", Type.String, Type.String),
		
		findInformationObjectType(Type.InformationObjectType, "findInformationObjectType", Type.String),
		findInformationObjectTypeByNameAndNamespaceId(Type.InformationObjectType, "findInformationObjectTypeByNameAndNamespaceId", Type.String, Type.String),
		
		findMimeType(Type.MimeType, "findMimeType", Type.String),
		findMimeTypeByName(Type.MimeType, "findMimeTypeByName", Type.String),
		/**
		 * Unlike the other mime type lookups, this one returns a List assembled from all cached
		 * mime types.
		 */
		findMimeTypesByExtension(Type.List, "findMimeTypesByExtension", Type.String),
		
		/**
		 * The List-returning findNewerDocumentTypes bypasses the cache; findNewerDocumentTypesV2
		 * below uses it.
		 */
		findNewerDocumentTypes(Type.List, "findNewerDocumentTypes", Type.Date),
		findNewerDocumentTypesV2(Type.LastDeletionDateContainer, "findNewerDocumentTypesV2", Type.Date);

		private String signature;
		private Type returnType;
		private Type[] params;

		/**
		 * The signature string is computed once per constant, when the enum is initialised, from
		 * SchemaServiceImpl, the method name and the parameter types.
		 */
		private MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			signature = Type.getSignature(SchemaServiceImpl.class, methodName, params);
		}


		public String getSignatureTail() {
			return signature;
		}


		public Type getReturn() {
			return returnType;
		}


		public Type[] getParams() {
			return params;
		}
	}

	/**
	 * Prefix of ignored keys for lookups not made by id. For example, a findMimeTypeByName miss
	 * for "text/plain" is stored as
	 * "com.sytavia.sedna.clientimpl.services.schemaservice.SchemaServiceImpl#findMimeTypeByName#text/plain".
	 */
	private static final String CLASS_NAME = SchemaServiceImpl.class.getName();


	/**
	 * Checks if parameters are valid for a proceed call. Is valid if returns false, is invalid if it returns true.
	 */
	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer proceedContainer) {
		// Starts as passed; only a listed signature with wrong arguments, or the base check, sets
		// it to true.
		boolean retval = false;

		Object[] arguments = proceedContainer.getArguments();

		switch (proceedContainer.getMethodSignature()) {
			case findDocumentType:
			case findInformationObjectType:
			case findAttributeDefinition:
			case findAttributeDefinitionByShortName:
			case findAttributeProfile:
			case findMimeType:
			case findMimeTypeByName:
			case findMimeTypesByExtension:
			case findEnumeration:
				// Fails when arguments are null, not exactly one, or the first is not a String; a
				// null first argument also fails, because instanceof is false for null.
				retval = (arguments == null || arguments.length != 1 || ! (arguments[0] instanceof String));
				break;

			case findDocumentTypeByNameAndNamespaceId:
			case findInformationObjectTypeByNameAndNamespaceId:
			case findAttributeDefinitionByNameAndNamespaceId:
			case findAttributeProfileByNameAndNamespaceId:
			case findEnumerationByNameAndNamespaceId:
				// Same rule for the name and namespace id pair: both must be non-null Strings.
				retval = (arguments == null || arguments.length != 2 || ! (arguments[0] instanceof String) || ! (arguments[1] instanceof String));
				break;

			default:
				// All other signatures, including findAttributeDefinitionMapping and the findNewer
				// ones, are checked by the base class.
				retval = super.callStep1IsParameterCheckFailed(proceedContainer);
				break;
		}

		return retval;
	}

	/**
	 * Implementation of super method for handling return value mapping. The known signatures return objects, so the
	 * value is read directly from the cached objects at this point.
	 * <p>
	 * Does also use the ignored check if given argument(s) resulted in ignored resolution earlier.
	 * 
	 * @param proceedContainer
	 * @param identifiables
	 * @return If a cached value or an ignored entry is found returns a value container where
	 *         {@link ReturnValueContainer#getValue()} provides the intended return value. Otherwise returns an
	 *         empty container.
	 * @throws Throwable
	 *            when super call throws an exception it also gets rethrown
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(ProceedContainer proceedContainer, Identifiables identifiables) throws Throwable {
		switch (proceedContainer.getMethodSignature()) {
			case findDocumentType:
			case findInformationObjectType:
			case findAttributeDefinition:
			case findAttributeProfile:
			case findMimeType:
			case findEnumeration:
			case findAttributeDefinitionMapping:
				// Lookups by id use the raw argument both as the cache key and as the ignored key,
				// without the CLASS_NAME prefix.
				String id = (String) proceedContainer.getArguments()[0];

				@SuppressWarnings("rawtypes")
				Object retval = ((Identifiables <I>) identifiables).getCachedObject(id);

				// A cached object answers the call directly.
				if (retval != null) {
					return getReturnValueContainer(retval);
				}
				
				// An ignored id means an earlier service call returned null for it, so null is
				// returned without asking the service again.
				if (identifiables.isIgnored(id)) {
					return getReturnValueContainer(null);
				}
				
				// Falling out of the switch yields the empty container at the end, which signals
				// that nothing was found in the cache.
				break;

			case findAttributeDefinitionByShortName:
				String shortName = (String) proceedContainer.getArguments()[0];
				Collection<AttributeDefinition> cachedObjects = ((Identifiables <AttributeDefinition>) identifiables).getCachedObjects();
				
				// Short names are not cache keys, so every cached definition is scanned in turn.
				for (AttributeDefinition attributeDefinition : cachedObjects) {
					if (shortName.equals(attributeDefinition.getShortName())) {
						return getReturnValueContainer(attributeDefinition);
					}
				}
				
				// This key must be built exactly like the one written in
				// callStep4WriteReturnValueToMap, or misses would never be found as ignored.
				if (identifiables.isIgnored(CLASS_NAME + "#" + proceedContainer.getMethodSignature().name() + "#" + shortName)) {
					return getReturnValueContainer(null);
				}

				break;

			case findMimeTypeByName:
				String mimeName = (String) proceedContainer.getArguments()[0];
				Collection<MimeType> cachedObjects2 = ((Identifiables <MimeType>) identifiables).getCachedObjects();
				
				for (MimeType mimeType : cachedObjects2) {
					if (mimeName.equals(mimeType.getMimeName())) {
						return getReturnValueContainer(mimeType);
					}					
				}
				
				if (identifiables.isIgnored(CLASS_NAME + "#" + proceedContainer.getMethodSignature().name() + "#" + mimeName)) {
					return getReturnValueContainer(null);
				}

				break;
				
			// Always answers from the cache, returning an empty list when no cached type lists the
			// extension; no ignored entry is consulted for this signature.
			case findMimeTypesByExtension:
				// collects all cached mime types listing the given file extension
				String extension = (String) proceedContainer.getArguments()[0];
				List<MimeType> mimeTypes = new LinkedList<>();
				Collection<MimeType> cachedObjects3 = ((Identifiables <MimeType>) identifiables).getCachedObjects();
				
				for (MimeType mimeType : cachedObjects3) {
					List<String> extensions = mimeType.getFileExtensions();
					
					// Types without an extension list are skipped; the match uses List.contains,
					// so it is case-sensitive.
					if (extensions != null && extensions.contains(extension)) {
						mimeTypes.add(mimeType);
					}					
				}
				
				return getReturnValueContainer(mimeTypes);

			case findDocumentTypeByNameAndNamespaceId:
			case findInformationObjectTypeByNameAndNamespaceId:
			case findAttributeDefinitionByNameAndNamespaceId:
			case findAttributeProfileByNameAndNamespaceId:
			case findEnumerationByNameAndNamespaceId:
				// looks for a cached object matching both name and namespace id, otherwise checks the ignored entries
				String name = (String) proceedContainer.getArguments()[0];
				String namespaceId = (String) proceedContainer.getArguments()[1];

				Collection<NameableObject> cachedObjects4 = ((Identifiables <NameableObject>) identifiables).getCachedObjects();
				
				for (NameableObject nameableObject : cachedObjects4) {
					// The comparison is called on the arguments, so cached objects with a null
					// name or namespace id simply never match.
					if (name.equals(nameableObject.getName()) && namespaceId.equals(nameableObject.getNamespaceId())) {
						return getReturnValueContainer(nameableObject);
					}
				}

				// The key joins method name, name and namespace id, matching the key written for a
				// null result in callStep4WriteReturnValueToMap.
				if (identifiables.isIgnored(CLASS_NAME + "#" + proceedContainer.getMethodSignature().name() + "#" + name + "#" + namespaceId)) {
					return getReturnValueContainer(null);
				}

				break;

			default:
				// The remaining signatures use the base class's reading logic.
				return super.callStep3ReadReturnValueFromMap(proceedContainer, identifiables);
		}

		// An empty container (no value), unlike getReturnValueContainer(null), which is a cached
		// answer of null.
		return getReturnValueContainer();
	}

	/**
	 * Enhanced write handling for single return. The ignored handling adds the searched identifier to the ignored
	 * identifiers of the proper store when no valid return value was provided. Otherwise does call super call.
	 * 
	 * @param proceedContainer
	 * @param cacheKeyBase
	 * @param retval
	 * @return Provides the given return value after handing it to the cache.
	 * @throws Throwable
	 *             when super call throws an exception it also gets rethrown
	 */
	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer proceedContainer, CacheKey cacheKeyBase, Object retval) throws Throwable {
		// Holds the ignored key built for the lookups that are not made by id.
		String key;

		switch (proceedContainer.getMethodSignature()) {
			case findDocumentType:
			case findInformationObjectType:
			case findAttributeDefinition:
			case findAttributeProfile:
			case findMimeType:
			case findEnumeration:
				// A null result is remembered as an ignored id in the sub container named by
				// cacheKeyBase; only non-null results are handed to the base class for storing.
				// findAttributeDefinitionMapping is not listed, so its results, null included,
				// take the default branch.
				if (retval == null) {
					updateIgnoredInSubContainer(cacheKeyBase, (String) proceedContainer.getArguments()[0]);
				}
				else {
					retval = super.callStep4WriteReturnValueToMap(proceedContainer, cacheKeyBase, retval);
				}
				break;

			case findAttributeDefinitionByShortName:
			case findMimeTypeByName:
				if (retval == null) {
					// The argument is concatenated as-is, giving the same key that
					// callStep3ReadReturnValueFromMap checks for these two signatures.
					key = CLASS_NAME + "#" + proceedContainer.getMethodSignature().name() + "#" + proceedContainer.getArguments()[0];
					updateIgnoredInSubContainer(cacheKeyBase, key);
				}
				else {
					retval = super.callStep4WriteReturnValueToMap(proceedContainer, cacheKeyBase, retval);
				}
				break;

			case findDocumentTypeByNameAndNamespaceId:
			case findInformationObjectTypeByNameAndNamespaceId:
			case findAttributeDefinitionByNameAndNamespaceId:
			case findAttributeProfileByNameAndNamespaceId:
			case findEnumerationByNameAndNamespaceId:
				// parameters are name and namespace id

				if (retval == null) {
					// Example: a findEnumerationByNameAndNamespaceId miss for "Color" in namespace
					// "ns1" is stored as CLASS_NAME +
					// "#findEnumerationByNameAndNamespaceId#Color#ns1".
					key = CLASS_NAME + "#" + proceedContainer.getMethodSignature().name() + "#" + proceedContainer.getArguments()[0] + "#" + proceedContainer.getArguments()[1];
					updateIgnoredInSubContainer(cacheKeyBase, key);
				}
				else {
					retval = super.callStep4WriteReturnValueToMap(proceedContainer, cacheKeyBase, retval);
				}
				break;

			default:
				// Signatures not listed here, such as findMimeTypesByExtension, are stored by the
				// base class.
				retval = super.callStep4WriteReturnValueToMap(proceedContainer, cacheKeyBase, retval);
				break;
		}

		// Returns the base class's result when it was called, otherwise the original null.
		return retval;
	}

	/**
	 * Provides all existing signatures defined within {@link MethodSignature}.
	 */
	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}


	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		// Kept outside the try so the finally block can recycle it even when proceed throws.
		ProceedContainer proceedContainer = null;

		try {
			proceedContainer = initProceedContainer(call);

			// Invalid calls and sessions with caching switched off go straight to the service,
			// skipping every cache step.
			if (! proceedContainer.isValid() || proceedContainer.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				return call.proceed();
			}

			Object retval = null;

			// The lookups by id, by name and by name plus namespace of one kind share a single sub
			// cache, so an object loaded by one lookup is found by the scans of the others.
			switch (proceedContainer.getMethodSignature()) {
				case findDocumentType:
				case findDocumentTypeByNameAndNamespaceId:
					retval = callMethodWithCacheHandling(proceedContainer, SubCacheContainerId.SCHEMA_DOCUMENTTYPES);
					break;

				case findInformationObjectType:
				case findInformationObjectTypeByNameAndNamespaceId:
					retval = callMethodWithCacheHandling(proceedContainer, SubCacheContainerId.SCHEMA_INFORMATIONOBJECTTYPES);
					break;

				case findAttributeDefinition:
				case findAttributeDefinitionByShortName:
				case findAttributeDefinitionByNameAndNamespaceId:
					retval = callMethodWithCacheHandling(proceedContainer, SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONS);
					break;

				case findAttributeProfile:
				case findAttributeProfileByNameAndNamespaceId:
					retval = callMethodWithCacheHandling(proceedContainer, SubCacheContainerId.SCHEMA_ATTRIBUTEPROFILES);
					break;

				case findMimeType:
				case findMimeTypeByName:
				case findMimeTypesByExtension:
					retval = callMethodWithCacheHandling(proceedContainer, SubCacheContainerId.SCHEMA_MIMETYPES);
					break;

				case findEnumeration:
				case findEnumerationByNameAndNamespaceId:
					retval = callMethodWithCacheHandling(proceedContainer, SubCacheContainerId.SCHEMA_ENUMERATIONS);
					break;

				case findAttributeDefinitionMapping:
					retval = callMethodWithCacheHandling(proceedContainer, SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT);
					break;

				// called directly without cache handling
				case findNewerDocumentTypes:
				case findNewerAttributeDefinitions:
					// The ProceedContainer runs the intercepted call with its original arguments.
					retval = proceedContainer.proceed();
					break;

				// Needs its own handling because one request spans several sub caches.
				case findAllInformationObjectTypesV2:
					retval = callFindAllInformationObjectTypesV2(proceedContainer);
					break;

				case findNewerDocumentTypesV2:
					// The class argument names the element type kept in the sub cache for the
					// returned container.
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_DOCUMENTTYPES, DocumentType.class);
					break;

				case findNewerAttributeDefinitionMappings:
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT, AttributeDefinitionMappingSupport.class);
					break;

				case findNewerNamespaces:
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_NAMESPACES, Namespace.class);
					break;

				case findNewerAttributeDefinitionsV2:
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONS, AttributeDefinition.class);
					break;

				case findNewerAttributeProfiles:
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_ATTRIBUTEPROFILES, AttributeProfile.class);
					break;

				case findNewerMimeTypes:
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_MIMETYPES, MimeType.class);
					break;

				case findNewerEnumerations:
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_ENUMERATIONS, Enumeration.class);
					break;

				case findNewerEdpInformationObjectTypes:
					retval = callFindNewerMethodWithCacheMapHandling(proceedContainer, SubCacheContainerId.SCHEMA_EDP_INFORMATIONOBJECTTYPES, EdpInformationObjectType.class);
					break;
			}

			return retval;
		} finally {
			// Returns the container for reuse on every path, including the early direct proceed
			// and exceptions.
			recycleProceedContainer(proceedContainer);
		}
	}
	
	/**
	 * Moves every id in toCall that is found in the given sub cache into map and removes it from
	 * toCall. Cache keys are taken from and returned to CacheKeyFactory separately for the fill
	 * phase and the read phase.
	 */
	private void readInformationObjectTypesFromCache(Map<String, InformationObjectType> map, Set<String> toCall, SEDNASessionBean session, SubCacheContainerId subCacheContainerId) throws Exception {
		CacheKey cacheKey = null;

		try {
			cacheKey = CacheKeyFactory.getCacheKey(subCacheContainerId, session);

			// fills the sub cache by loading all types of the container if it is not yet cached
			if (! getCacheManager().contains(cacheKey) && session.getSessionCacheMode().isWriteable()) {

				switch (subCacheContainerId) {
					case RELATIONSHIP_COMPOUNDENTITYTYPES:
						try { session.getRelationshipService().findAllCompoundEntityTypes(); } catch (Exception e) {}
						break;
						
					case SCHEMA_DOCUMENTTYPES:
						try { session.getSchemaService().findAllDocumentTypes(); } catch (Exception e) {}
						break;

					case AGENT_AGENTDEFINITION:
						try { session.getAgentExecutionService().findAllAgentDefinitions(); } catch (Exception e) {}
						break;
						
					case SCHEMA_INFORMATIONOBJECTTYPES:
						try { session.getSchemaService().findAllInformationObjectTypes(); } catch (Exception e) {}
						break;
						
					// Other containers, such as BPM_PROCESSTYPE, are only read and never preloaded
					// here.
					default:
						// nothing to do
						break;
				}
				
			}
		} finally {
			CacheKeyFactory.recycleCacheKey(cacheKey);
			// Cleared so the second phase starts from a fresh key and a failure there cannot
			// recycle this one twice.
			cacheKey = null;
		}

		try {
			cacheKey = CacheKeyFactory.getCacheKey(subCacheContainerId, session);

			@SuppressWarnings("unchecked")
			IdentifiableObjects <IdentifiableObject> identifiables = (IdentifiableObjects <IdentifiableObject>) getCacheManager().getIfExists(cacheKey);

			if (identifiables != null) {
				// Locks the container while looking up the keys so its contents are not read while
				// another thread changes it.
				synchronized (identifiables) {
					for (String key : toCall) {
						if (identifiables.containsCachedKey(key)) {
							InformationObjectType value = (InformationObjectType) identifiables.getCachedObject(key);
							map.put(key, value);
						}
					}
				}

				// Example: toCall {a, b, c} with a found here and b found in an earlier container
				// leaves {c}; removing keys from earlier containers again has no effect.
				toCall.removeAll(map.keySet());
			}
		} finally {
			CacheKeyFactory.recycleCacheKey(cacheKey);
		}
	}

	/**
	 * Stores a non-empty set of types in the given sub cache through the base class's writing
	 * step; for an empty set no key is taken.
	 */
	private void writeInformationObjectTypesToCache(ProceedContainer proceedContainer, Set <? extends InformationObjectType> types, SubCacheContainerId subCacheContainerId) {
		CacheKey cacheKey = null;
		
		try {
			if (! types.isEmpty()) {
				cacheKey = CacheKeyFactory.getCacheKey(subCacheContainerId, proceedContainer.getSession());
				super.callStep4WriteReturnValueToMap(proceedContainer, cacheKey, types);
			}
		} catch (Throwable e) {
			// ignore because writing to the cache should not disturb the running process at this point!
			return;
		} finally {
			CacheKeyFactory.recycleCacheKey(cacheKey);
		}
	}

	private Object callFindAllInformationObjectTypesV2(ProceedContainer proceedContainer) throws Throwable {
		Object[] args = proceedContainer.getArguments();

		// Exactly one argument is required, which may be null or a Set; anything else bypasses the
		// cache after a warning.
		if (args == null || args.length != 1 || (args[0] != null && (args[0] instanceof Set) == false)) {
			if (log.isWarnEnabled()) {
				log.warn("None given valid parameters at method call '[0]'!\nMethod call does not affect caching behavior and will proceed by direct call.".replace("[0]", proceedContainer.getSignature()));
			}

			// parameters cannot be handled by cache, so proceed by direct call
			return proceedContainer.proceed();
		}


		Object retval = null;
		// A fresh copy, so the caller's Set is never changed when found ids are removed from it.
		Set <String> toCall = new HashSet<>();
		Map <String, InformationObjectType> mapCached = new HashMap<>();
		
		@SuppressWarnings("unchecked")
		Set <String> requested = (Set <String>) args[0];

		// A null or empty request leaves toCall empty, which sends the call down the else branch
		// with its original arguments.
		if (requested != null && ! requested.isEmpty()) {
			toCall.addAll(requested);
		}

		// The five sub caches are searched in this order; an id found in one is not searched in
		// the later ones.
		if (proceedContainer.isReadable() && ! toCall.isEmpty()) {
			readInformationObjectTypesFromCache(mapCached, toCall, proceedContainer.getSession(), SubCacheContainerId.RELATIONSHIP_COMPOUNDENTITYTYPES);
			readInformationObjectTypesFromCache(mapCached, toCall, proceedContainer.getSession(), SubCacheContainerId.SCHEMA_DOCUMENTTYPES);
			readInformationObjectTypesFromCache(mapCached, toCall, proceedContainer.getSession(), SubCacheContainerId.AGENT_AGENTDEFINITION);
			readInformationObjectTypesFromCache(mapCached, toCall, proceedContainer.getSession(), SubCacheContainerId.SCHEMA_INFORMATIONOBJECTTYPES);
			readInformationObjectTypesFromCache(mapCached, toCall, proceedContainer.getSession(), SubCacheContainerId.BPM_PROCESSTYPE);

			// only the identifiers not found in cache are passed to the service call
			if (! toCall.isEmpty()) {
				// The service receives only the missing ids instead of the original Set.
				retval = proceedContainer.proceed(new Object[] {toCall});
			}
		}
		else {
			// cache not readable or no ids given
			retval = proceedContainer.proceed();
		}

		// retval is Map of id and object type, its entries are written to the matching sub caches
		if (proceedContainer.isWriteable() && retval instanceof Map) {
			@SuppressWarnings("unchecked")
			Map <String, InformationObjectType> map = (Map <String, InformationObjectType>) retval;

			if (! map.isEmpty()) {
				Set <CompoundEntityType> compoundEntityTypes = new HashSet<>();
				Set <DocumentType> documentTypes = new HashSet<>();
				Set <AgentDefinition> agentDefinitions = new HashSet<>();
				Set <InformationObjectType> informationObjectTypes = new HashSet<>();
				Set <ProcessType> processTypes = new HashSet<>();

				// The instanceof order decides the sub cache: a type matching several branches
				// goes to the first. Null values and other EntityType instances are not cached.
				for (InformationObjectType type : map.values()) {
					if (type instanceof CompoundEntityType) {
						compoundEntityTypes.add((CompoundEntityType) type);
					}
					else if (type instanceof DocumentType) {
						documentTypes.add((DocumentType) type);
					}
					else if (type instanceof AgentDefinition) {
						agentDefinitions.add((AgentDefinition) type);
					}
					else if (type instanceof ProcessType) {
						processTypes.add((ProcessType) type);
					}
					else if (type != null && ! (type instanceof EntityType)) {
						informationObjectTypes.add(type);
					}
				}

				writeInformationObjectTypesToCache(proceedContainer, compoundEntityTypes, SubCacheContainerId.RELATIONSHIP_COMPOUNDENTITYTYPES);
				writeInformationObjectTypesToCache(proceedContainer, documentTypes, SubCacheContainerId.SCHEMA_DOCUMENTTYPES);
				writeInformationObjectTypesToCache(proceedContainer, agentDefinitions, SubCacheContainerId.AGENT_AGENTDEFINITION);
				writeInformationObjectTypesToCache(proceedContainer, informationObjectTypes, SubCacheContainerId.SCHEMA_INFORMATIONOBJECTTYPES);
				writeInformationObjectTypesToCache(proceedContainer, processTypes, SubCacheContainerId.BPM_PROCESSTYPE);
			}
		}

		// merge the service call result with the entries already found in cache
		if (retval instanceof Map) {
			@SuppressWarnings("unchecked")
			Map <String, InformationObjectType> map = (Map <String, InformationObjectType>) retval;

			if (! map.isEmpty()) {
				mapCached.putAll(map);
			}
		}

		// Always a new HashMap, empty when nothing was cached and the service returned no Map.
		return mapCached;
	}

	@Override
	protected Set<String> callStepFindAllIds(ProceedContainer proceedContainer) throws Throwable {
		Set<String> retval = null;

		switch (proceedContainer.getMethodSignature()) {
			case findNewerDocumentTypesV2:
				retval = proceedContainer.getSession().getSchemaService().findAllDocumentTypeIds();
				break;

			case findNewerAttributeDefinitionMappings:
				retval = proceedContainer.getSession().getSchemaService().findAllAttributeDefinitionMappingIds();
				break;

			case findNewerNamespaces:
				retval = proceedContainer.getSession().getSchemaService().findAllNamespaceIds();
				break;

			case findNewerAttributeDefinitionsV2:
				retval = proceedContainer.getSession().getSchemaService().findAllAttributeDefinitionIds();
				break;

			case findNewerAttributeProfiles:
				retval = proceedContainer.getSession().getSchemaService().findAllAttributeProfileIds();
				break;

			case findNewerMimeTypes:
				retval = proceedContainer.getSession().getSchemaService().findAllMimeTypeIds();
				break;

			case findNewerEnumerations:
				retval = proceedContainer.getSession().getSchemaService().findAllEnumerationIds();
				break;

			case findNewerEdpInformationObjectTypes:
				retval = proceedContainer.getSession().getSchemaService().findAllEdpInformationObjectTypeIds();
				break;

			default:
				retval = super.callStepFindAllIds(proceedContainer);
				break;
		}

		return retval;
	}
}
