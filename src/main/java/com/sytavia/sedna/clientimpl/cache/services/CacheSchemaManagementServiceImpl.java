/*
 * Intercepts schema management calls through an AspectJ join point and keeps the session's schema
 * sub-caches in step with them. proceed builds a ProceedContainer and runs the intercepted method
 * unchanged when the container is invalid or the session cache is off. Otherwise it routes each
 * MethodSignature: bulk deletes and profile lookups go through base-class cache handling on a
 * per-type sub-container, single deletes and createMimeType just proceed, and two updates trigger
 * follow-up loads. The overridden steps validate arguments, prefill the attribute profile cache,
 * answer getUsedInAttributeProfiles from cached profiles and drop deleted ids, passing other
 * signatures to the superclass.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.schemaservice.SchemaManagementServiceImpl;
import com.sytavia.sedna.clientimpl.services.schemaservice.SchemaServiceInt;
import com.sytavia.sedna.clientimpl.session.SEDNASessionImpl;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * This cache handles the cacheable {@link SchemaManagementServiceImpl} methods
 * 
 * @see CacheProceedServiceImpl for more information about caching
 */
public class CacheSchemaManagementServiceImpl
		extends CacheProceedServiceImpl<CacheSchemaManagementServiceImpl.MethodSignature>
{

	/**
	 * Instead of listing every single signature of every method we have an enum with all information
	 * which are needed to handle the caching of this method. That is: the method signature minus its
	 * interface (see {@link Signature#getSignatureTail()}), the arguments and return type
	 */
	protected enum MethodSignature implements Signature
	{
		/**
		 * Each constant also needs a case in proceed. A constant without one falls to the default
		 * branch, and proceed then returns null without calling the method.
		 */
		updateAttributeDefinitionMappings(Type.Collection, "updateAttributeDefinitionMappings", Type.Collection),
		createMimeType(Type.MimeType, "createMimeType", Type.MimeType),
		deleteAttributeDefinition(Type.Void, "deleteAttributeDefinition", Type.String),
		deleteAttributeDefinitions(Type.Void, "deleteAttributeDefinitions", Type.StringArray),
		deleteAttributeProfile(Type.Void, "deleteAttributeProfile", Type.String),
		deleteAttributeProfiles(Type.Void, "deleteAttributeProfiles", Type.StringArray),
		deleteEnumerations(Type.Void, "deleteEnumerations", Type.StringArray),
		deleteEnumeration(Type.Void, "deleteEnumeration", Type.String),
		deleteMimeTypes(Type.Void, "deleteMimeTypes", Type.StringArray),
		deleteNamespace(Type.Void, "deleteNamespace", Type.String),
		deleteNamespaces(Type.Void, "deleteNamespaces", Type.StringArray),
		findContainingAttributeProfiles(Type.List, "findContainingAttributeProfiles", Type.String),
		getUsedInAttributeProfiles(Type.List, "getUsedInAttributeProfiles", Type.String),
		updateRetentionRuleAssociation(Type.RetentionRuleEntityTypeAssociation, "updateRetentionRuleAssociation", Type.RetentionRuleEntityTypeAssociation);

		private String signature;
		private Type returnType;
		private Type[] params;

		MethodSignature(Type returnType, String methodName, Type ... params)
		{
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(SchemaManagementServiceImpl.class, methodName, params);
		}

		@Override
		public String getSignatureTail()
		{
			return signature;
		}

		@Override
		public Type getReturn()
		{
			return returnType;
		}

		@Override
		public Type[] getParams()
		{
			return params;
		}
	}

	@Override
	protected boolean callStep1IsParameterCheckFailed(final ProceedContainer pc)
	{
		final Object[] objs = pc.getArguments();
		boolean retval = false;

		switch (pc.getMethodSignature())
		{
			case updateAttributeDefinitionMappings:
				// updateAttributeDefinitionMappings needs exactly one Collection argument. The
				// delete group below needs one String array, which callStep4WriteReturnValueToMap
				// later casts without checking again.
				retval = objs == null || objs.length != 1 || ((objs[0] instanceof Collection<?>) == false);
				break;
			case getUsedInAttributeProfiles:
			case findContainingAttributeProfiles:
				// Both profile lookups need exactly one String id.
				retval = objs == null || objs.length != 1 || ((objs[0] instanceof String) == false);
				break;
			case deleteNamespaces:
			case deleteAttributeDefinitions:
			case deleteAttributeProfiles:
			case deleteMimeTypes:
			case deleteEnumerations:
				retval = objs == null || objs.length != 1 || ((objs[0] instanceof String[]) == false);
				break;
			default:
				retval = super.callStep1IsParameterCheckFailed(pc);
				break;
		}
		return retval;
	}

	@Override
	protected void callStep2FindAllMethod(final ProceedContainer pc) throws Throwable
	{
		switch (pc.getMethodSignature())
		{
			case getUsedInAttributeProfiles:
			case findContainingAttributeProfiles:
				// only called to fill the cache with all attribute profiles
				pc.getSession().getSchemaService().findAllAttributeProfiles();
				break;
			default:
				super.callStep2FindAllMethod(pc);
				break;
		}
	}

	@Override
	protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(final ProceedContainer pc,
			Identifiables scc) throws Throwable
	{
		switch (pc.getMethodSignature())
		{
			case getUsedInAttributeProfiles:
			{
				final String apId2Search = (String) pc.getArguments()[0];
				final List<AttributeProfile> liAPs = new LinkedList<AttributeProfile>();

				final Collection<AttributeProfile> liAPCached = scc.getCachedObjects();
				if (liAPCached != null && liAPCached.isEmpty() == false)
				{
					// Every cached profile whose attribute profile id list contains the searched
					// id is kept. For example, searching B keeps a profile listing [B, C] and
					// skips one listing [C]. The contains check on the result skips profiles
					// already added, by equals, and a null or empty cache yields an empty list.
					for (final AttributeProfile apCached : liAPCached)
					{
						if (apCached != null && liAPs.contains(apCached) == false)
						{
							final List<String> liapIds = apCached.getAttributeProfileIDs();
							if (liapIds != null && liapIds.isEmpty() == false)
							{
								if (liapIds.contains(apId2Search))
								{
									liAPs.add(apCached);
								}
							}

						}
					}
				}
				return getReturnValueContainer(liAPs);
			}
			default:
				return super.callStep3ReadReturnValueFromMap(pc, scc);
		}
	}

	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(final ProceedContainer pc,
			final CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable
	{
		switch (pc.getMethodSignature())
		{
			case deleteNamespaces:
			case deleteAttributeDefinitions:
			case deleteAttributeProfiles:
			case deleteMimeTypes:
			case deleteEnumerations:
				// For bulk deletes the deleted ids are removed from the sub-container named by
				// ckBase. retval is returned as received, and the superclass write step is not
				// called.
				removeFromSubContainer(ckBase, (String[]) pc.getArguments()[0]);
				break;
			default:
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;
		}
		return retval;
	}

	@Override
	protected MethodSignature[] getMethodValues()
	{
		return MethodSignature.values();
	}

	@Override
	public Object proceed(final ProceedingJoinPoint call) throws Throwable
	{
		ProceedContainer pc = null;
		try
		{
			pc = initProceedContainer(call);
			if (pc.isValid() == false || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF))
			{
				return call.proceed();
			}

			Object retval = null;
			switch (pc.getMethodSignature())
			{
				case updateAttributeDefinitionMappings:
				{
					// When the update returns a collection, each element is cast to Identifiable
					// and their ids are collected into a set. The matching information object
					// types are then loaded with the cache in write-only mode. A null result skips
					// that load, and an element that is not Identifiable makes the cast throw.
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT);
					if (retval != null)
					{
						final SEDNASessionBean session = pc.getSession();
						final Collection<?> objects = (Collection<?>) retval;
						session.executeWithCacheModeWriteOnly(() -> {
							return session.getSchemaService().findAllInformationObjectTypesV2(objects.stream()
									.map(o -> (((Identifiable) o).getId()))
									.collect(Collectors.toSet()));
						});
					}

					break;
				}
				case getUsedInAttributeProfiles:
				case findContainingAttributeProfiles:
				// deleteAttributeProfiles uses the same attribute profile sub-container as the two
				// lookups, so its removal in the write step acts on the profiles they read.
				case deleteAttributeProfiles:
				{
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEMA_ATTRIBUTEPROFILES);
					break;
				}
				case deleteNamespaces:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEMA_NAMESPACES);
					break;
				case deleteAttributeDefinitions:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONS);
					break;
				case deleteMimeTypes:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEMA_MIMETYPES);
					break;
				case deleteEnumerations:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEMA_ENUMERATIONS);
					break;
				case deleteAttributeDefinition:
				case deleteNamespace:
				case deleteAttributeProfile:
				case createMimeType:
				case deleteEnumeration:
					// Single-id deletes and createMimeType bypass cache handling and only run the
					// intercepted method.
					retval = pc.proceed();
					break;
				case updateRetentionRuleAssociation:
					retval = updateRetentionRuleAssociation(pc);
					break;
				default:
					break;
			}
			return retval;
		}
		finally
		{
			// This runs on every exit, including when initProceedContainer throws and pc is still
			// null.
			recycleProceedContainer(pc);
		}
	}

	/**
	 * Runs the update first and touches the cache only when the container reports it writable. The
	 * association is taken from the result, or from the single argument when the result is not
	 * one. Without an entity type id nothing more happens. Otherwise the session is switched to
	 * read-only cache mode while findEntityTypeOrSubtype runs under write-only execution. The
	 * finally block restores the mode recorded in the container even if that lookup throws.
	 */
	private Object updateRetentionRuleAssociation(ProceedContainer pc) throws Throwable
	{
		Object retval;
		retval = pc.proceed();
		if (pc.isWriteable())
		{
			// we need to fetch the entityTypeId
			RetentionRuleEntityTypeAssociation rreta = null;
			if (retval instanceof RetentionRuleEntityTypeAssociation)
			{
				rreta = (RetentionRuleEntityTypeAssociation) retval;
			}
			else
			{
				// find parameter
				final Object[] objs = pc.getArguments();
				if (objs != null && objs.length == 1 && objs[0] instanceof RetentionRuleEntityTypeAssociation)
				{
					rreta = (RetentionRuleEntityTypeAssociation) objs[0];
				}
			}
			if (rreta != null && rreta.getEntityTypeId() != null)
			{
				SEDNASessionImpl session = (SEDNASessionImpl) pc.getSession();
				// rreta is reassigned above, so this effectively final copy is the one the
				// anonymous Callable can capture.
				final RetentionRuleEntityTypeAssociation rreta2 = rreta;
				try
				{
					session.setSessionCacheMode(SessionCacheMode.SESSION_CACHE_READONLY);
					session.executeWithCacheModeWriteOnly(new Callable<Void>()
					{
						@Override
						public Void call() throws Exception
						{
							((SchemaServiceInt) session.getSchemaService()).findEntityTypeOrSubtype(rreta2.getEntityTypeId());
							return null;
						}
					});

				}
				finally
				{
					session.setSessionCacheMode(pc.getSessionCacheMode());
				}

			}
		}
		return retval;
	}
}
