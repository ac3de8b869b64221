/*
 * Caches the results of intercepted service calls for AspectJ around-advice. initProceedContainer
 * matches the call's long signature against the enum constants that a subclass returns from
 * getMethodValues, adds the session's SessionCacheMode, and hands out a pooled ProceedContainer.
 * Several strategies use that container: single-id lookup (HandleCache), multi-id lookup
 * (HandleCacheWithMassCall), find-all, find-newer, and a template with overridable step hooks.
 * Each strategy reads and writes sub-cache containers that the CacheManager resolves from a
 * CacheKey built from the container id and the session. Keys come from CacheKeyFactory and are
 * recycled in finally blocks. The last methods drop, prune or mark entries in existing containers.
 */
package com.sytavia.sedna.clientimpl.cache;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey;
import com.sytavia.sedna.clientimpl.cache.container.IdentifiableObjects;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerMap;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

import de.sytavia.sst.shared.collections.AbstractIterator;
import de.sytavia.sst.shared.collections.ArrayIterator;
import de.sytavia.sst.shared.collections.SingleElementIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * ES is the subclass's enum of intercepted methods. Its constants are matched by signature tail,
 * and their getReturn() decides how find-all results are copied out of the cache.
 */
public abstract class CacheProceedServiceImpl<ES extends Enum<ES> & Signature> implements CacheProceedService {
	/**
	 * Holds one intercepted call together with its session, cache mode and matched enum constant.
	 * Instances are reused through ProceedContainerFactory, so the fields are reset by init
	 * instead of being final. After clear, or when handed out invalid, call and sessionCacheMode
	 * are null, so callers should check isValid before using proceed, getArguments or the mode
	 * queries.
	 */
	public class ProceedContainer {
		private ProceedingJoinPoint call;
		private ES method;
		private SEDNASessionBean session;
		private SessionCacheMode sessionCacheMode;
		/**
		 * True only when initProceedContainer found both a matching enum constant and a session
		 * cache mode.
		 */
		private boolean valid;
		
		private String signature;
		
		private ProceedContainer() {
		}
		
		private void init(ProceedingJoinPoint call, SEDNASessionBean session, SessionCacheMode scm, ES method, boolean valid, String signature) {
			this.valid = valid;
			this.call = call;
			this.session = session;
			this.sessionCacheMode = scm;
			this.method = method;
			this.signature = signature;
		}

		public Object[] getArguments() {
			return call.getArgs();
		}
		
		public ES getMethodSignature() {
			return method;
		}
		
		public SEDNASessionBean getSession() {
			return session;
		}
		
		public SessionCacheMode getSessionCacheMode() {
			return sessionCacheMode;
		}
		
		public String getSignature() {
			return signature;
		}
		
		public boolean isReadable() {
			return sessionCacheMode.isReadable();
		}
		
		public boolean isSessionCacheMode(SessionCacheMode scm) {
			return sessionCacheMode == scm;
		}
		
		public boolean isValid() {
			return valid;
		}
		
		public boolean isWriteable() {
			return sessionCacheMode.isWriteable();
		}
		
		public Object proceed(Object[] args) throws Throwable {
			return call.proceed(args);
		}
		
		public Object proceed() throws Throwable {
			return call.proceed();
		}
		
		/**
		 * Nulls every reference so that a pooled container keeps neither the join point nor the
		 * session alive.
		 */
		public void clear() {
			init(null, null, null, null, false, null);
		}
		
		/**
		 * Returns a lazy view of the ids in one argument. An Iterable argument is walked directly,
		 * an array element by element, any other non-null value as a single element, and null
		 * gives no ids. The argument is read once, when inputIds is called, but each iterator()
		 * call starts a fresh walk. Example: an argument list containing "a", an Identifiable with
		 * id "x", and 5 yields "a" then "x".
		 */
		public Iterable<String> inputIds (int argumentIndex) {
			final Object arg = call.getArgs()[argumentIndex];		
			return new Iterable<String>() {
				public Iterator<String> iterator() {
					return new AbstractIterator<String>(false) {
						Iterator i;
						{
							if (arg instanceof Iterable) {
								i = ((Iterable)arg).iterator();				
							} else if (arg != null && arg.getClass().isArray()) {
								i = new ArrayIterator<Object>((Object[]) arg);
							} else if (arg != null) {
								i = new SingleElementIterator<Object>(arg);
							} else {
								i = null;
							}
							init();
						}
						
						@Override
						protected String _next() {
							// Elements that are neither a String nor an Identifiable are skipped
							// rather than ending the walk; null is returned only once the source
							// is exhausted.
							for (;i != null && i.hasNext();) {
								Object k = i.next();
								if (k instanceof String) {
									return (String) k;
								} else if (k instanceof Identifiable) {
									return ((Identifiable) k).getId();
								}
							}
							
							// No further id could be extracted.
							return null;
						}
					}; 
				}
			};	
		}
	}

	/**
	 * Separates a cache hit from a miss. valid tells whether returnValue should be used at all, so
	 * a hit can carry a null value. Pooled like ProceedContainer.
	 */
	protected class ReturnValueContainer {
		private Object returnValue;
		private boolean valid;

		private ReturnValueContainer() {
		}
		
		private void init(Object returnValue, boolean valid) {
			this.returnValue = returnValue;
			this.valid = valid;
		}
		
		public Object getReturnValue() {
			return returnValue;
		}
		
		public boolean isValid() {
			return valid;
		}
		
		public void clear() {
			init(null, false);
		}
	}

	/**
	 * Binds one call and one sub-cache container id; subclasses supply run.
	 */
	protected abstract class CacheOperation {
		protected final SubCacheContainerId cacheId;
		protected final ProceedContainer pc;
		
		CacheOperation(ProceedContainer pc, SubCacheContainerId cacheId) {
			this.pc = pc;
			this.cacheId = cacheId;
		}
	}

	/**
	 * Serves a call that asks for many ids at once. Ids already in the container are answered from
	 * it, only the rest are passed to execute, and the fetched objects are written back and merged
	 * with the cached ones. Subclasses define how ids come from the arguments, how a subset is
	 * fetched, how an id is read from an element, how a return value is iterated, and which
	 * collection type is returned.
	 */
	protected abstract class HandleCacheWithMassCall<T> extends CacheOperation {
		public HandleCacheWithMassCall(ProceedContainer pc, SubCacheContainerId cacheId) {
			super(pc, cacheId);
		}
		
		protected abstract Iterator<String> ids();
		protected abstract Object execute(final Set<String> ids) throws Throwable; 
		protected abstract String id(T t);
		protected abstract Iterator<T> asIterator(Object object);

		/**
		 * run calls this with null to start the collection of cached hits, and accumulate calls it
		 * with a view of the fetched return value.
		 */
		protected abstract Collection<T> newResultCollection(Iterable<T> c);
		
		public Object run() throws Throwable {
			pc.getArguments();
			
			// No Id given or derivable? Do as if no caching were installed.
			final Iterator<String> ids = ids();
			// No ids means the call goes straight through, and no cache key is taken.
			if (ids == null) {
				return pc.proceed();
			}
			
			CacheKey ck = null;
			try {
				ck = CacheKeyFactory.getCacheKey(cacheId, pc.getSession());
				
				Collection<T> cached = null;
				Object retval;
				
				// Get identifiables cache from CacheManager.
				if (pc.isReadable()) {
					SubCacheContainerMap<String, Object> scc = (SubCacheContainerMap<String, Object>) getCacheManager().get(ck, pc.getSession());
	
					Set<String> toLoad = null;
	
					if (getCacheManager().contains(ck)) {
						synchronized(scc) {
							// Each id goes either to cached or to toLoad. Both are created lazily,
							// so each stays null when nothing falls into it. Example: ids a, b, c
							// with a and c cached gives cached=[a,c] and toLoad={b}, and only
							// execute({b}) reaches the service.
							while (ids.hasNext()) {
								String id = ids.next();
								
								if (scc.containsCachedKey(id)) {
									if (cached == null) {
										cached = newResultCollection(null);
									}
									cached.add((T) scc.getCachedObject(id));
								} else {
									if (toLoad == null) {
										toLoad = new HashSet<String>();
									}
									toLoad.add(id);
								}
							}	
						}
						
						// Everything was cached. Return result set.
						if (toLoad == null) {
							// This is also reached with an empty id iterator; cached is then still
							// null, so null is returned without calling the service.
							return cached;
						}
						
						retval = execute(toLoad);
					} else {
						retval = pc.proceed();
					}
				} else {
					retval = pc.proceed();
				}
				
				// If write access is allowed and caching is done, write to cache.
				if (!pc.isWriteable() || !getCacheManager().contains(ck) || retval == null) {
					return accumulate(cached, retval);
				}
				
				SubCacheContainerMap<String, Object> scc = (SubCacheContainerMap<String, Object>) getCacheManager().get(ck, pc.getSession());
				// Only the fetched part is iterated, so cached hits are not stored again; each
				// fetched object is stored under the key that id(t) gives.
				Iterator<T> objects = asIterator(retval);
					
				synchronized(scc) {
					while(objects.hasNext()) {
						T t = objects.next();
						scc.setCachedObject(id(t), t);
					}
				}

				return accumulate(cached, retval);
			} finally {
				// Important! Recycle your CacheKey.
				if (ck != null) {
					CacheKeyFactory.recycleCacheKey(ck);					
				}
			}
		}

		/**
		 * If either side is missing, the other is returned unchanged. Otherwise a new collection
		 * is seeded with the fetched objects and the cached ones are appended. Example: cached
		 * [a,c] and fetched [b] give b followed by a and c when the collection keeps order.
		 */
		private Object accumulate(Collection<T> cached, final Object returnValue) {
			if (cached == null) {
				return returnValue;
			} else if (returnValue == null) {
				return cached;
			}

			Collection<T> r = newResultCollection(new Iterable<T>() {
				public Iterator<T> iterator() {
					return asIterator(returnValue);
				}
			});
			
			r.addAll(cached);
			return r;
		}
	}

	/**
	 * Single-id lookup. The arguments must be exactly one String. The value is served from the
	 * container when present; otherwise the service is called and the result is stored under that
	 * id.
	 */
	protected abstract class HandleCache extends CacheOperation {
		public HandleCache(ProceedContainer pc, SubCacheContainerId cacheId) {
			super(pc, cacheId);
		}
		
		protected abstract void fillCache(CacheKey ckBase) throws Throwable;
		
		public Object run() throws Throwable {
			// Check parameters.
			Object[] params = pc.getArguments();
			// Any other argument shape, such as two arguments or a non-String id, logs a warning
			// and bypasses the cache.
			if (!(params.length == 1 && params[0] instanceof String)) {
				if (log.isWarnEnabled()) {
					log.warn(messageInValidParameter.replace("[0]", pc.getSignature()));
				}			
				return pc.proceed();
			}
			
			CacheKey ck = null;
			try {
			ck = CacheKeyFactory.getCacheKey(cacheId, pc.getSession());
		
			String id = (String) params[0];
			
			// Get identifiables cache from CacheManager.
			if (pc.isReadable()) {
				SubCacheContainerMap<String, Object> scc = (SubCacheContainerMap<String, Object>) getCacheManager().get(ck, pc.getSession());

				// When writable and the container is empty, fillCache can load the whole container
				// before the first lookup. It receives a key that is recycled in finally below, so
				// it must not keep that key.
				if (pc.isWriteable() && scc.isEmpty()) {
					fillCache(ck);
				}
				
				if (getCacheManager().contains(ck)) {
					synchronized(scc) {
						if (scc.containsCachedKey(id)) {
							return scc.getCachedObject(id);
						}
					}
				}
			}
			
			Object retval = pc.proceed();
			
			// If write access is allowed and caching is done, write to cache.
			if (!pc.isWriteable() || !getCacheManager().contains(ck) || retval == null) {
				return retval;
			}
			
			SubCacheContainerMap<String, Object> scc = (SubCacheContainerMap<String, Object>) getCacheManager().get(ck, pc.getSession());
			
			synchronized(scc) {
				scc.setCachedObject(id, retval);
			}
			return retval;
			} finally {
				// Important! Recycle your CacheKey.
				if (ck != null) {
					CacheKeyFactory.recycleCacheKey(ck);					
				}
			}
		}
	}

	/**
	 * Pool of ProceedContainers. The LinkedList is a free list, and every public method is
	 * synchronized so that concurrent interceptions can share it.
	 */
	private class ProceedContainerFactory {
		private List<ProceedContainer> liPCs = new LinkedList<ProceedContainer>();
		
		/**
		 * Hands out an invalid container; used when the call is not to be cached.
		 */
		public synchronized ProceedContainer getProceedContainer() {
			return getProceedContainerInt(null, null, null, null, false, null);
		}
		
		public synchronized ProceedContainer getProceedContainer(ProceedingJoinPoint call, 
				SEDNASessionBean session, SessionCacheMode scm, ES method, String signature) {
			return getProceedContainerInt(call, session, scm, method, true, signature);
		}


		private ProceedContainer getProceedContainerInt(ProceedingJoinPoint call, 
				SEDNASessionBean session, SessionCacheMode scm, ES method, boolean valid, String signature) {
			// Reuses the head of the free list, or allocates when the list is empty.
			ProceedContainer pc = liPCs.isEmpty() ? new ProceedContainer() : liPCs.remove(0);
			pc.init(call, session, scm, method, valid, signature);
			return pc;
		}
		
		public synchronized void recycleProceedContainer(ProceedContainer pc) {
			if (pc == null) {
				return;
			}
			// Clearing before pooling drops the references. Recycling the same instance twice adds
			// it twice, so two later callers could share it; each container should be recycled
			// once.
			pc.clear();
			liPCs.add(pc);
		}
	}
	
	/**
	 * Maps each constant to the Class of a parameter or return type. The classes are used to build
	 * and verify method signature strings, and List and Set serve as return kinds in
	 * callStep0WrapMapValues.
	 */
	protected enum Type {
		String (java.lang.String.class),
		StringArray (java.lang.String[].class),
		Set (java.util.Set.class),
		Map (java.util.Map.class),
		List (java.util.List.class),
		Date (java.util.Date.class)
		,Collection (java.util.Collection.class)
		,Boolean (boolean.class)
			,BooleanObject (java.lang.Boolean.class)
		        ,Int	(int.class)
		        ,IntArray   (int[].class)
			,Long	(long.class)
			,Void	(void.class)
		
		,ApplicationMetaData	(com.sytavia.sedna.client.model.ApplicationMetaData.class)
		,OperationType (com.sytavia.sedna.client.model.OperationType.class)
		,AuditCategory (com.sytavia.sedna.client.model.AuditCategory.class)

		,Group (com.sytavia.sedna.client.model.Group.class)
		,Role (com.sytavia.sedna.client.model.Role.class)
		,User (com.sytavia.sedna.client.model.User.class)
    	
	    ,RelationshipDefinition (com.sytavia.sedna.client.model.RelationshipDefinition.class)
		,CompoundEntityType (com.sytavia.sedna.client.model.CompoundEntityType.class)
    	
		,ReplicationPolicy (com.sytavia.sedna.client.model.ReplicationPolicy.class)
    	,ReplicationRuleType (com.sytavia.sedna.client.model.ReplicationRuleType.class)
    	
    	,ContentRepository (com.sytavia.sedna.client.model.ContentRepository.class)

    	,RetentionRule (com.sytavia.sedna.client.model.RetentionRule.class)
    	,Permission (com.sytavia.sedna.client.model.Permission.class)
    	
    	,SecurityObjectType (com.sytavia.sedna.client.model.SecurityObjectType.class)
    	
    	,TemplateName (com.sytavia.sedna.client.model.TemplateName.class)
    	,DataStore (com.sytavia.sedna.client.model.DataStore.class)
    	,FulltextServer (com.sytavia.sedna.client.model.FulltextServer.class)
    	,Partition (com.sytavia.sedna.client.model.Partition.class)
    	
    	,RetrievalProfile (com.sytavia.sedna.client.model.RetrievalProfile.class)
    	,StorageProfile (com.sytavia.sedna.client.model.StorageProfile.class) 
    	,StorageSystem (com.sytavia.sedna.client.model.StorageSystem.class)

    	,Namespace	(com.sytavia.sedna.client.model.Namespace.class)
	    
    	,AttributeProfile    (com.sytavia.sedna.client.model.AttributeProfile.class)
    	,InformationObjectType (com.sytavia.sedna.client.model.InformationObjectType.class)
			    
        ,AttributeDefinition (com.sytavia.sedna.client.model.AttributeDefinition.class)
		,DocumentType (com.sytavia.sedna.client.model.DocumentType.class)
		,Enumeration (com.sytavia.sedna.client.model.Enumeration.class)
			    
		,MimeType (com.sytavia.sedna.client.model.MimeType.class)
		,RetentionRuleEntityTypeAssociation (com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation.class)

	    ,OrganizationalElement (com.sytavia.sedna.client.model.OrganizationalElement.class)
	    ,DynamicGroup (com.sytavia.sedna.client.model.DynamicGroup.class)
			    
		,LastDeletionDateContainer (com.sytavia.sedna.client.model.LastDeletionDateContainer.class)
	    ,CsbServerVersion (com.sytavia.sedna.client.model.CsbServerVersion.class)
			    
		,CompoundSchemaMetaType (com.sytavia.sedna.client.model.CompoundSchemaMetaType.class)
		,CompoundStructureDefinition (com.sytavia.sedna.client.model.CompoundStructureDefinition.class)

	    ,FolderNode (com.sytavia.sedna.client.model.FolderNode.class)
	    ,OrgaElementInfo (com.sytavia.sedna.client.model.OrgaElementInfo.class)
	    ,FolderNodeDeletionMode   (com.sytavia.sedna.client.model.FolderNodeDeletionMode.class)
		    
		,AgentServer (com.sytavia.sedna.client.model.AgentServer.class)
	    ,AgentDefinition (com.sytavia.sedna.client.model.AgentDefinition.class)
	    ,AgentDefinitionBase (com.sytavia.sedna.client.model.AgentDefinitionBase.class)
	    ,AgentTrigger (com.sytavia.sedna.client.model.AgentTrigger.class)
	    ,AgentTriggerType (com.sytavia.sedna.client.model.AgentTriggerType.class)

	    ,WorkflowRuntimeRepository (com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository.class)
		    
	    ,Workbasket    (com.sytavia.sedna.client.model.workflow.Workbasket.class)

		,DecisionDefinition (com.sytavia.sedna.client.model.workflow.DecisionDefinition.class)
		,ReceiverDefinition (com.sytavia.sedna.client.model.workflow.ReceiverDefinition.class)
		,ProcessDefinition (com.sytavia.sedna.client.model.workflow.ProcessDefinition.class)
	    ,ProcessDefinitionStatus (com.sytavia.sedna.client.model.workflow.ProcessDefinitionStatus.class)
	    ,ProcessType (com.sytavia.sedna.client.model.workflow.ProcessType.class)

		,Iterable (Iterable.class)
		,Acl (Acl.class)
	    ,AttDefMappingType (com.sytavia.sedna.client.model.AttDefMappingType.class)
	    ,AttributeDefinitionMappingSupport (ModifiableAttributeDefinitionMappingSupport.class)
	    ,FilterRuleType (com.sytavia.sedna.client.model.FilterRuleType.class)
		,DMNDefinition (com.sytavia.sedna.client.model.dmn.DMNDefinition.class)
		,ExternalDataProvider (com.sytavia.sedna.client.model.federation.ExternalDataProvider.class);
		
		private String parameter;
		private Class<?> parameterClass;
		
		/**
		 * Uses the canonical name, falling back to getName() for classes that have none. Examples:
		 * int.class gives "int", and String[].class gives "java.lang.String[]".
		 */
		private Type(Class<?> parameterClass) {
			if (parameterClass != null) {
				parameter = parameterClass.getCanonicalName();
				if (parameter == null) {
					parameter = parameterClass.getName();
				}
			}
			
			this.parameterClass = parameterClass;
		}
		
		public Class<?> getParameterClass() {
			return parameterClass;
		}
		
		public String getParameter() {
			return parameter;
		}
		
		/**
		 * Checks by reflection that serviceClass has a public method with exactly these parameter
		 * classes, then builds a tail string from the method name and parameter names. Any
		 * reflection failure becomes an IllegalArgumentException. Example: getSignature(S.class,
		 * "find", String, Int) returns ".find(java.lang.String,int)".
		 */
		public final static String getSignature(Class<?> serviceClass, String methodName, Type ... params) {
        	if (serviceClass == null) {
        		throw new IllegalArgumentException("No service class set!");
        	}
        	if (methodName == null || methodName.trim().isEmpty()) {
        		throw new IllegalArgumentException("No method name set!");
        	}
        	
        	// Does a matching method exist with given parameter?
        	try {
            	java.lang.Class<?>[] aParams = new Class[params.length];
            	for (int i=0; i<params.length; i++) {
            		aParams[i] = params[i].getParameterClass();
            	}
        	
            	// Only the lookup matters here: getMethod throws NoSuchMethodException when no
            	// public method matches.
            	serviceClass.getMethod(methodName, aParams).getName();
            	
            	if (log.isDebugEnabled()) {
            		log.debug("Matching method found for '" + methodName + "'.");	
            	}
        	} catch (Exception e) {
        		throw new IllegalArgumentException("No matching method found for '" + methodName + "'!", e);
        	}
        	
            String signature = "." + methodName + "(";
            
            if (params != null && params.length > 0) {
                for (int i = 0, length = params.length; i < length; i++) {
                	signature += params[i].getParameter();
                    if (i < length - 1) {
                    	signature += ",";
                    }
                }
            }
            signature += ")";
            return signature;
        }
	}
	
	/**
	 * Same pooling scheme as ProceedContainerFactory, applied to ReturnValueContainers.
	 */
	private class ReturnValueContainerFactory {
		private List<ReturnValueContainer> liRVCs = new LinkedList<ReturnValueContainer>();
		
		public synchronized ReturnValueContainer getReturnValueContainer() {
			return getReturnValueContainerInt(null, false);
		}
		
		public synchronized ReturnValueContainer getReturnValueContainer(Object returnValue) {
			return getReturnValueContainerInt(returnValue, true);
		}


		private ReturnValueContainer getReturnValueContainerInt(Object returnValue, boolean valid) {
			ReturnValueContainer rvc = liRVCs.isEmpty() ? new ReturnValueContainer() : liRVCs.remove(0);
			rvc.init(returnValue, valid);
			return rvc;
		}
		
		public synchronized void recycleReturnValueContainer(ReturnValueContainer rvc) {
			if (rvc == null) {
				return;
			}
			rvc.clear();
			liRVCs.add(rvc);
		}
	}
	
	protected static final Log log = LogFactory.getLog(CacheProceedServiceImpl.class);;
	
	/* Message-Templates */
	protected static final String messageInValidParameter = "None given valid parameters at method call '[0]'!\nMethod call does not affect caching behavior and will proceed by direct call.";
	/**
	 * Both templates carry the placeholder [0], which callers replace with the intercepted
	 * signature through String.replace.
	 */
	protected static final String messageInValidReturnType = "None given valid return type at method call '[0]'!\nMethod call does not read from cache.";
	
	/**
	 * Injected through setCacheManager. Every caching path dereferences it, so it must be set
	 * before any call is cached.
	 */
	private CacheManager cacheManager;

	/**
	 * Handles "find newer than date" calls. The only argument must be a Date or null. A null date
	 * means a full load, which replaces the container's contents. A non-null date merges the delta
	 * into an existing container and, when the server reports a newer last deletion date, removes
	 * cached ids that the server no longer lists.
	 */
	protected <I extends IdentifiableObject> Object callFindNewerMethodWithCacheMapHandling(ProceedContainer pc, SubCacheContainerId subCacheContainerId, Class<I> clazz) throws Throwable {
		/* Preprocessing. */
		Object[] objs = pc.getArguments();
		
		// A null date is also an allowed parameter.
		if (objs == null || objs.length != 1 || 
				!(objs[0] == null || objs[0] instanceof Date)) {
			// Bad arguments bypass the cache after a warning.
			if (log.isWarnEnabled()) {
				log.warn(messageInValidParameter.replace("[0]", pc.getSignature()));
			}
			return pc.proceed();
		}
		
		// Read before the call, so a later delta query starting at this time still covers anything
		// that changed while this call ran.
		Date lastUpdate = pc.getSession().getCurrentNode().getTime();
		
		/* Processing. */
		Object retval = pc.proceed();
		
		// Read-only modes skip all postprocessing, and no key is taken.
		if (!pc.isWriteable()) {
			return retval;
		}
		
		CacheKey ck = null;
		try {
		ck = CacheKeyFactory.getCacheKey(subCacheContainerId, pc.getSession());
		/* Postprocessing. */
		IdentifiableObjects scc;

		if (objs[0] == null) {
			// Overwrite old data, store with new timestamp.
			scc = (IdentifiableObjects) getCacheManager().get(ck, pc.getSession());
			
			synchronized(scc) {
				// The container is emptied even when the result is not a
				// LastDeletionDateContainer, which leaves it empty with a fresh lastUpdate.
				if (!scc.isEmpty()) {
					scc.clear();
				}
				
				// The returned LastDeletionDateContainer must be stored in cache.
				if (retval instanceof LastDeletionDateContainer) {
					LastDeletionDateContainer<I> lddc = (LastDeletionDateContainer<I>) retval;
					scc.addCachedObjects(lddc.getObjects());
					scc.setLastDeletionDate(lddc.getLastDeletionDate());					
				}
			}
		} else {
			// No data available? Wait for complete load.
			if (!getCacheManager().contains(ck) || !(retval instanceof LastDeletionDateContainer)) {
				return retval;
			}

			scc = (IdentifiableObjects) getCacheManager().get(ck, pc.getSession());
			
			// The returned LastDeletionDateContainer must be stored in cache.
			LastDeletionDateContainer<I> lddc = (LastDeletionDateContainer<I>) retval;
			synchronized(scc) {
				scc.addCachedObjects(lddc.getObjects());
			}

			// Newer deletions on the server: drop cached entries that no longer exist.
			if (lddc.getLastDeletionDate() != null && (scc.getLastDeletionDate() == null || lddc.getLastDeletionDate().after(scc.getLastDeletionDate()))) {
				final SEDNASessionBean session = pc.getSession();

				// The full id list is obtained through session.executeWithCacheModeOff, which runs
				// callStepFindAllIds in a Callable. Throwables that are not Exceptions are logged
				// and wrapped, because Callable.call may only throw Exception. Example: a cached
				// date T1 with a returned T2 after T1 reconciles; a returned null skips the step.
				Set<String> allIds = session.executeWithCacheModeOff(
					new Callable<Set<String>>() {
						public Set<String> call() throws Exception {
							try {
								return callStepFindAllIds(pc);
							} catch (Exception e) {
								if (log.isWarnEnabled()) {
									log.warn(e.getMessage(), e);
								}
								throw e;
							} catch (Throwable e) {
								if (log.isWarnEnabled()) {
									log.warn(e.getMessage(), e);
								}
								throw new Exception(e);
							}
						}
					});
				
				// A null set skips reconciliation and leaves the stored deletion date unchanged;
				// an empty set clears the container. Otherwise cached keys that the server no
				// longer lists are removed. Example: cached {a,b,c} and server {a,c,d} remove only
				// b; d arrives only through a later delta.
				if (allIds != null) synchronized(scc) {
					if (allIds.isEmpty()) {
						scc.clear();
					} else {
						Set<String> sccIds = new HashSet<String>(scc.getCachedKeys());
						sccIds.removeAll(allIds);
						scc.removeCachedObjects(sccIds);
					}
						
					scc.setLastDeletionDate(lddc.getLastDeletionDate());
				}				
			}
		}
		
		// Reached by both branches; when the delta branch returned early, lastUpdate is not
		// advanced.
		scc.setLastUpdate(lastUpdate);
		} finally {
			if (ck != null) {
				CacheKeyFactory.recycleCacheKey(ck);					
			}
		}
		
		return retval;
	}
	
	/**
	 * Subclass hook that returns every id the server holds for the container. The default throws
	 * UnsupportedOperationException, which the Callable above logs and rethrows.
	 */
	protected Set<String> callStepFindAllIds(ProceedContainer pc) throws Throwable {
		throw new UnsupportedOperationException("not yet implemented");
	}

	/**
	 * Find-all. When the mode is readable and a container is registered, the answer is a copy of
	 * the container. Otherwise the service is called and, in writable mode, its result replaces
	 * the container's contents.
	 */
	protected final <I extends IdentifiableObject> Object callFindAllMethodWithCacheMapHandling(ProceedContainer pc, final SubCacheContainerId subCacheContainerId, Class<I> clazz) throws Throwable {
		CacheKey ck = null;
		try {
		ck = CacheKeyFactory.getCacheKey(subCacheContainerId, pc.getSession());
		
		/* Preprocessing. */
		if (pc.isReadable() && getCacheManager().contains(ck)) {
			IdentifiableObjects scc = (IdentifiableObjects) getCacheManager().get(ck, pc.getSession());
			
			synchronized(scc) {
				// Null, for return types other than List or Set, falls through to the service
				// call. A registered but empty container yields an empty List or Set without
				// calling the service.
				Object retval = callStep0WrapMapValues(pc, scc);
				if (retval != null) {
					return retval;
				}
			}
		}
		
		/* Processing. */
		Date lastUpdate = pc.getSession().getCurrentNode().getTime();

		// lastUpdate was taken just before this call, for the same reason as on the find-newer
		// path.
		Object retval = pc.proceed();
		
		/* Postprocessing. */
		
		// If write access is allowed and caching is done, write to cache.
		if (!pc.isWriteable()) {
			return retval;
		}

		// Request failed.
		if (retval == null) {
			return retval;
		}

		IdentifiableObjects scc = (IdentifiableObjects) getCacheManager().get(ck, pc.getSession());
			
		synchronized(scc) {
			// The result replaces the old contents, so objects no longer returned are dropped. A
			// non-Collection or empty result leaves the container empty with a new lastUpdate.
			if (!scc.isEmpty()) {
				scc.clear();
			}

			if (retval instanceof Collection && !((Collection) retval).isEmpty()) {
				scc.addCachedObjects((Collection<I>)retval);
			}
			
			scc.setLastUpdate(lastUpdate);
		}

		return retval;
		} finally {
			if (ck != null) {
				CacheKeyFactory.recycleCacheKey(ck);					
			}
		}
	}
	
	/**
	 * Template flow: step 1 can veto caching, step 3 tries to read from the Identifiables
	 * container, and step 4 writes the result back. With the defaults there is no veto, step 3
	 * always misses, and step 4 adds IdentifiableObject or Collection results to the container.
	 */
	protected final <I extends IdentifiableObject> Object callMethodWithCacheHandling(ProceedContainer pc, SubCacheContainerId subCacheContainerId) throws Throwable {
		/* Preprocessing. */
		// Check generic parameters.
		pc.getArguments();
		if (callStep1IsParameterCheckFailed(pc)) {
			if (log.isWarnEnabled()) {
				log.warn(messageInValidParameter.replace("[0]", pc.getSignature()));
			}			
			return pc.proceed();
		}
	
		CacheKey ck = null;
		try {
		ck = CacheKeyFactory.getCacheKey(subCacheContainerId, pc.getSession());

		// Get identifiables cache from CacheManager.
		if (pc.isReadable()) {
			Identifiables cache = null;
			
			if (pc.isWriteable()) {
				cache = (Identifiables) getCacheManager().get(ck, pc.getSession());
			}
			
			// The container is fetched only when the mode is also writable, so a readable but
			// non-writable mode never reads here.
			if (cache != null) {
				synchronized(cache) {
					ReturnValueContainer rc = null;
					try {
						// rc is recycled in finally even on a hit, after its value has been taken.
						// The recycle call ignores null, which covers step 3 throwing.
						rc = callStep3ReadReturnValueFromMap(pc, cache);
						if (rc.isValid()) {
							return rc.getReturnValue();
						}
					} finally {
						recycleReturnValueContainer(rc);
					}
				}
			}
		}

		/* Processing. */
		Object retval = pc.proceed();
		
		/* Postprocessing. */
		if (!pc.isWriteable()) {
			return retval;
		}
		
		// ck is recycled in finally after step 4 returns, so overrides must not keep it.
		return callStep4WriteReturnValueToMap(pc, ck, retval);
		} finally {
			if (ck != null) {
				CacheKeyFactory.recycleCacheKey(ck);					
			}
		}
	}
	
	/**
	 * Copies the container's objects into a new LinkedList or HashSet, so later changes to the
	 * returned collection do not touch the container. Any other declared return type gives null
	 * after a warning. Called while holding the container lock.
	 */
	private <I extends IdentifiableObject> Collection<I> callStep0WrapMapValues(ProceedContainer pc, IdentifiableObjects scc) {
		Collection<I> retval = null;
		switch (pc.getMethodSignature().getReturn()) {
			case List: retval = new LinkedList<I>(scc.getCachedObjects()); break;
			case Set : retval = new HashSet<I>(scc.getCachedObjects()); break;
			default:
				// Give hint to developer, that this return type is not read from cache.
				if (log.isWarnEnabled()) {
					log.warn(messageInValidReturnType.replace("[0]", pc.getSignature()));
				}			
		}

		return retval;
	}

	/**
	 * Returning true makes callMethodWithCacheHandling log a warning and bypass the cache.
	 */
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		return false;
	}
	
	protected void callStep2FindAllMethod(ProceedContainer pc) throws Throwable {
	}

	/**
	 * The default returns an invalid container, which counts as a miss. A hit should return
	 * getReturnValueContainer(value); the caller recycles it.
	 */
	protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(ProceedContainer pc, Identifiables scc) throws Throwable {
		return getReturnValueContainer();
	}

	/**
	 * Null results and unregistered containers are not cached. Collection elements are stored as
	 * IdentifiableObjects, and any other result type is returned without caching.
	 */
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKey ckBase, Object retval) throws Throwable {
		// Otherwise write result into cache.
		if (retval == null || !getCacheManager().contains(ckBase)) {
			return retval;
		} else if (retval instanceof IdentifiableObject) {
			IdentifiableObjects scc = (IdentifiableObjects) getCacheManager().get(ckBase, pc.getSession());
			synchronized(scc) {
				scc.addCachedObject((IdentifiableObject) retval);
			}
			return retval;
		} else if (retval instanceof Collection) {
			IdentifiableObjects scc = (IdentifiableObjects) getCacheManager().get(ckBase, pc.getSession());
			synchronized(scc) {
				scc.addCachedObjects((Collection<? extends IdentifiableObject>) retval);
			}
			return retval;
		}else {
			return retval;
		}
	}

	protected CacheManager getCacheManager() {
		return cacheManager;
	}

	/* abstract. */
	protected abstract ES[] getMethodValues();

	/* internal. */
	private CacheProceedServiceImpl<ES>.ProceedContainerFactory proceedContainerFactory = new CacheProceedServiceImpl<ES>.ProceedContainerFactory();
	/**
	 * Each service instance owns its own pools of both container kinds.
	 */
	private CacheProceedServiceImpl<ES>.ReturnValueContainerFactory returnValueContainerFactory = new CacheProceedServiceImpl<ES>.ReturnValueContainerFactory();
	
	/**
	 * Returns an invalid container when the session is null or invalid, when no enum constant
	 * matches, or when the session has no cache mode. The first constant whose tail ends the
	 * signature wins, so the order from getMethodValues matters when one tail is a suffix of
	 * another.
	 */
	protected ProceedContainer initProceedContainer(ProceedingJoinPoint call) {
		String signature;
		SessionCacheMode scm;
		ES method = null;
		// The target must be a SEDNAService; any other target throws ClassCastException here.
		SEDNASessionBean session = ((SEDNAService)call.getTarget()).getSession();

		if (session == null || session.isInvalid()) {
			return proceedContainerFactory.getProceedContainer(); 
		} else {
			signature = call.getSignature().toLongString();
			
			final ES[] esa = getMethodValues();
			if (signature != null && esa != null && esa.length > 0) {
				for (ES es : esa) {
					if (signature.endsWith(es.getSignatureTail())) {
						method = es;
						break;
					}
				}
			}			

			if (log.isDebugEnabled()) {
				log.debug("Method signature match " + (method != null ? "HIT" : "MISS") + ": Incoming Signature='" + signature + "'");
			}
			
			if (method == null) {
				// Not a registered CacheService-Signature.
				return proceedContainerFactory.getProceedContainer();
			}
			
			scm = session.getSessionCacheMode();

			if (scm == null) {
				// No cache mode set on the session.
				if (log.isErrorEnabled()) {
					log.error("SessionCacheMode is not set. Incoming Signature='" + signature + "'");
				}
				return proceedContainerFactory.getProceedContainer();
			}
			
			return proceedContainerFactory.getProceedContainer(call, session, scm, method, signature);
		}
	}
	
	protected void recycleProceedContainer(ProceedContainer pc) {
		proceedContainerFactory.recycleProceedContainer(pc);
	}
	
	protected void recycleReturnValueContainer(ReturnValueContainer rvc) {
		returnValueContainerFactory.recycleReturnValueContainer(rvc);
	}
	
	protected ReturnValueContainer getReturnValueContainer() {
		return returnValueContainerFactory.getReturnValueContainer();
	}
	
	protected ReturnValueContainer getReturnValueContainer(Object returnValue) {
		return returnValueContainerFactory.getReturnValueContainer(returnValue);
	}
	
	/* Maintain */
	
	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/**
	 * Builds a temporary key, removes the matching container if it is registered, and recycles the
	 * key. Exceptions are swallowed and logged only at debug level.
	 */
	protected void dropSubContainer(SubCacheContainerId id, SEDNASessionBean session) {
		if (id == null || session == null) {
			return;
		}
		
		CacheKey ck = null;
		try {
			ck = CacheKeyFactory.getCacheKey(id, session);
			if (getCacheManager().contains(ck)) {
				getCacheManager().remove(ck);
			}
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug(e.getMessage(), e);
			}
		} finally {
			CacheKeyFactory.recycleCacheKey(ck);
		}
	}

	/**
	 * The key belongs to the caller and is not recycled here.
	 */
	protected void dropSubContainer(CacheKey ckBase, SEDNASessionBean session) {
		if (ckBase == null || session == null) {
			return;
		}
		
		try {
			if (getCacheManager().contains(ckBase)) {
				getCacheManager().remove(ckBase);
			}
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * Varargs form that delegates to the Iterable overload.
	 */
	protected void removeFromSubContainer(CacheKey ckBase, String ... ids) throws Exception {
		removeFromSubContainer(ckBase, Arrays.asList(ids));
	}

	protected void removeFromSubContainer(CacheKey ckBase, Iterable<String> ids) throws Exception {
		if (ckBase == null || ids == null) {
			return;
		}
		
		// getIfExists is used rather than get, so nothing is removed when the lookup returns null.
		SubCacheContainerMap scc = (SubCacheContainerMap) getCacheManager().getIfExists(ckBase);
		if (scc != null) {
			synchronized(scc) {
				scc.removeCachedObjects(ids);
			}
		}
	}

	/**
	 * Wraps the key-based overload with a temporary key that is always recycled.
	 */
	protected void removeFromSubContainer(SubCacheContainerId cacheId, SEDNASessionBean session, Iterable<String> ids) throws Exception {
		CacheKey ck = CacheKeyFactory.getCacheKey(cacheId, session);
		try {
			removeFromSubContainer(ck, ids);
		} finally {
			if (ck != null) {
				CacheKeyFactory.recycleCacheKey(ck);					
			}
		}
	}

	/**
	 * Marks one id as ignored in an existing IdentifiableObjects container; the isIgnored check
	 * skips a repeated setIgnored.
	 */
	protected void updateIgnoredInSubContainer(CacheKey ckBase, String id) throws Exception {
		if (ckBase == null || id == null) {
			return;
		}
		
		// Check IgnoreList.		
		IdentifiableObjects scc = (IdentifiableObjects) getCacheManager().getIfExists(ckBase);
		if (scc != null) {
			synchronized(scc) {
				if (!scc.isIgnored(id)) {
					scc.setIgnored(id);
				}
			}
		}
	}
}
