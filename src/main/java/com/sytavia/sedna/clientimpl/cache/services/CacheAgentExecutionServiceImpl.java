/*
 * Puts a session cache in front of lookups on AgentExecutionServiceImpl. The lookups cover agent
 * servers, agent definitions, effective agent definitions and agent triggers, and the calls arrive
 * as AspectJ join points. proceed maps each known method to a sub-cache container and hands it to
 * the base class's cache handling, which calls back the step hooks below: parameter check, read
 * from map, write to map and find all ids. A lookup that returns null is stored as an ignored key,
 * so the same lookup later yields null from the cache. The effective-definition container is
 * dropped whenever agent definitions are written or the definition container's dates change.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.IdentifiableObjects;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.agentexecutionservice.AgentExecutionServiceImpl;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheAgentExecutionServiceImpl extends CacheProceedServiceImpl<CacheAgentExecutionServiceImpl.MethodSignature> {

	/**
	 * Each constant links one cached service method to its return type and parameter types.
	 * Lookups by id or by name take Strings; the findNewer methods take a Date.
	 */
	protected enum MethodSignature implements Signature {
		findAgentServer(Type.AgentServer, "findAgentServer", Type.String),
		findAgentServerByNameNamespace(Type.AgentServer, "findAgentServerByNameNamespace", Type.String,
				Type.String),
		findNewerAgentServers(Type.LastDeletionDateContainer, "findNewerAgentServers", Type.Date),
		findAgentDefinition(Type.AgentDefinition, "findAgentDefinition", Type.String),
		findAgentDefinitionByNameNamespace(Type.AgentDefinition, "findAgentDefinitionByNameNamespace",
				Type.String, Type.String),
		findNewerAgentDefinitions(Type.LastDeletionDateContainer, "findNewerAgentDefinitions", Type.Date),
		getEffectiveAgentDefinition(Type.AgentDefinitionBase, "getEffectiveAgentDefinition", Type.String),
		findAgentTrigger(Type.AgentTrigger, "findAgentTrigger", Type.String),
		findAgentTriggerByLabel(Type.AgentTrigger, "findAgentTriggerByLabel", Type.String),
		findNewerAgentTriggers(Type.LastDeletionDateContainer, "findNewerAgentTriggers", Type.Date);

		/**
		 * The signature is derived once in the constructor; params keeps the same array the
		 * constructor received.
		 */
		private String     signature;
		private Type       returnType;
		private Type[]     params;

		private MethodSignature(Type returnType, String methodName, Type ... params) {
			this.returnType = returnType;
			this.params = params;
			// Built from AgentExecutionServiceImpl's class, the method name and the parameter
			// types, so a constant only matches if the service really has that method.
			signature = Type.getSignature(AgentExecutionServiceImpl.class, methodName, params);
		}

		@Override
		public String getSignatureTail() {
			return this.signature;
		}

		@Override
		public Type getReturn() {
			return this.returnType;
		}

		@Override
		public Type[] getParams() {
			return this.params;
		}
	}

	/**
	 * Prefix for ignored keys of label and name/namespace lookups. For example, label "x" gives
	 * CLASS_NAME + "#findAgentTriggerByLabel#x", while the single-id lookups store the raw id.
	 */
	private static final String CLASS_NAME = AgentExecutionServiceImpl.class.getName();

	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}

	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		boolean retval = false;
		Object[] objs = pc.getArguments();
		switch (pc.getMethodSignature()) {
		case findAgentServer:
		case findAgentDefinition:
		case getEffectiveAgentDefinition:
		case findAgentTrigger:
		case findAgentTriggerByLabel:
			// A null argument fails here, because null is never an instance of String. This lets
			// the read step cast and call equals on the arguments without a null check.
			retval = objs == null || objs.length != 1 || !(objs[0] instanceof String);
			break;
		case findAgentDefinitionByNameNamespace:
		case findAgentServerByNameNamespace:
			retval = objs == null || objs.length != 2 || !(objs[0] instanceof String) || !(objs[1] instanceof String);
			break;
		default:
			retval = super.callStep1IsParameterCheckFailed(pc);
			break;
		}
		return retval;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(
		ProceedContainer pc, Identifiables scc) throws Throwable {
		switch (pc.getMethodSignature()) {
		case findAgentServer:
		case findAgentDefinition:
		case getEffectiveAgentDefinition:
		case findAgentTrigger: {
			// getEffectiveAgentDefinition reads from the AGENT_AGENTDEFINITIONBASE container that
			// proceed passes in. The other id lookups read from their own containers.
			String id = (String) pc.getArguments()[0];
			Object retval = scc.getCachedObject(id);
			return (retval != null)
				? getReturnValueContainer(retval)
				: scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer();
		}
		case findAgentTriggerByLabel: {
			String label = (String) pc.getArguments()[0];
			// Linear scan over every cached trigger, and the first label match wins. The ignored
			// key below must be built exactly as it is in the write step.
			Collection<AgentTrigger> col = (Collection<AgentTrigger>) scc.getCachedObjects();
			for (AgentTrigger at : col) {
				if (label.equals(at.getLabel())) {
					return getReturnValueContainer(at);
				}
			}
			return scc.isIgnored(CLASS_NAME + '#' + pc.getMethodSignature().name() + '#' + label)
				? getReturnValueContainer(null)
				: getReturnValueContainer();
		}
		case findAgentDefinitionByNameNamespace:
		case findAgentServerByNameNamespace: {
			String name = (String) pc.getArguments()[0];
			String namespaceId = (String) pc.getArguments()[1];
			// Both name and namespace id must match. Calling equals on the argument side is fine
			// because step 1 rejects null arguments.
			Collection<NameableObject> col = (Collection<NameableObject>) scc.getCachedObjects();
			for (NameableObject no : col) {
				if (name.equals(no.getName()) && namespaceId.equals(no.getNamespaceId())) {
					return getReturnValueContainer(no);
				}
			}
			return scc.isIgnored(CLASS_NAME + '#' + pc.getMethodSignature().name() + '#' + name
				+ '#' + namespaceId) ? getReturnValueContainer(null) : getReturnValueContainer();
		}
		default:
			return super.callStep3ReadReturnValueFromMap(pc, scc);
		}
	}

	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc,
		CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
		switch (pc.getMethodSignature()) {
		case findAgentServer:
		case getEffectiveAgentDefinition:
		case findAgentTrigger:
			if (retval != null) {
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
			} else { //ignored
				// Single-id lookups use the raw id as the ignored key, the same as the read step's
				// isIgnored(id).
				updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
			}
			break;
		case findAgentDefinition:
			if (retval != null) {
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				// Clears the container that getEffectiveAgentDefinition reads from, so those
				// results are fetched again after a definition is written.
				dropSubContainer(SubCacheContainerId.AGENT_AGENTDEFINITIONBASE, pc.getSession());
			} else { //ignored
				updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
			}
			break;
		case findAgentTriggerByLabel:
			if (retval != null) {
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
			} else { //ignored
				// Must match the key built in the read step character for character, or a
				// remembered null miss would never be recognised.
				String key = CLASS_NAME + '#' + pc.getMethodSignature().name() + '#' + pc.getArguments()[0];
				updateIgnoredInSubContainer(ckBase, key);
			}
			break;
		case findAgentDefinitionByNameNamespace:
			if (retval != null) {
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				dropSubContainer(SubCacheContainerId.AGENT_AGENTDEFINITIONBASE, pc.getSession());
			} else { //ignored
				String key = CLASS_NAME + '#' + pc.getMethodSignature().name() + '#'
					+ pc.getArguments()[0] + '#' + pc.getArguments()[1];
				updateIgnoredInSubContainer(ckBase, key);
			}
			break;
		case findAgentServerByNameNamespace:
			if (retval != null) {
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
			} else { //ignored
				String key = CLASS_NAME + '#' + pc.getMethodSignature().name() + '#'
					+ pc.getArguments()[0] + '#' + pc.getArguments()[1];
				updateIgnoredInSubContainer(ckBase, key);
			}
			break;
		default:
			retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
		}
		return retval;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Set<String> callStepFindAllIds(ProceedContainer pc) throws Throwable {
		Set<String> retval = null;
		switch (pc.getMethodSignature()) {
		case findNewerAgentServers:
			retval = pc.getSession().getAgentExecutionService().findAllAgentServerIds();
			break;
		case findNewerAgentDefinitions:
			retval = pc.getSession().getAgentExecutionService().findAllAgentDefinitionIds();
			break;
		case findNewerAgentTriggers:
			retval = pc.getSession().getAgentExecutionService().findAllAgentTriggerIds();
			break;
		default:
			retval = super.callStepFindAllIds(pc);
		}
		return retval;
	}

	@Override
	protected <I extends IdentifiableObject> Object callFindNewerMethodWithCacheMapHandling(ProceedContainer pc,
		SubCacheContainerId subCacheContainerId, Class<I> clazz) throws Throwable {
		Object retval = null;
		switch (pc.getMethodSignature()) {
		case findNewerAgentDefinitions: {
			Date lastDeletionDate = null;
			Date lastModifiedDate = null;
			boolean checkDrop = false;
			if (pc.isWriteable()) {
				CacheKeyFactory.CacheKey ck = null;
				try {//check for drop before/after
					// Each cache key taken from CacheKeyFactory is handed back in finally, even
					// when the lookup throws.
					ck = CacheKeyFactory.getCacheKey(subCacheContainerId, pc.getSession());
					IdentifiableObjects<?> scc = null;
					if ((scc = (IdentifiableObjects<?>) getCacheManager().getIfExists(ck)) != null) {
						lastModifiedDate = scc.getLastModifiedDate();
						lastDeletionDate = scc.getLastDeletionDate();
					}
					// Set only after the snapshot succeeds. If reading the dates fails, no drop
					// check runs afterwards.
					checkDrop = true;
				} catch (Exception e) { //NOSONAR NOPMD
					//ignore
				} finally {
					if (ck != null) {
						CacheKeyFactory.recycleCacheKey(ck);
					}
				}
			}
			retval = super.callFindNewerMethodWithCacheMapHandling(pc, subCacheContainerId, clazz);
			if (checkDrop) { //dropCheck
				CacheKeyFactory.CacheKey ck = null;
				try {
					ck = CacheKeyFactory.getCacheKey(subCacheContainerId, pc.getSession());
					IdentifiableObjects<?> scc = null;
					Date lastModifiedDateNew = null;
					Date lastDeletionDateNew = null;
					if ((scc = (IdentifiableObjects<?>) getCacheManager().getIfExists(ck)) != null) {
						lastModifiedDateNew = scc.getLastModifiedDate();
						lastDeletionDateNew = scc.getLastDeletionDate();
					}
					// Objects.equals treats two nulls as equal. A container that appears where
					// none existed, for example null turning into a date, counts as a change and
					// triggers the drop.
					if (!Objects.equals(lastModifiedDate, lastModifiedDateNew)
						|| !Objects.equals(lastDeletionDate, lastDeletionDateNew)) {
						dropSubContainer(SubCacheContainerId.AGENT_AGENTDEFINITIONBASE, pc.getSession());
					}
				} catch (Exception e) { //NOSONAR NOPMD
					//ignore
				} finally {
					if (ck != null) {
						CacheKeyFactory.recycleCacheKey(ck);
					}
				}
			}
			break;
		}
		default:
			retval = super.callFindNewerMethodWithCacheMapHandling(pc, subCacheContainerId, clazz);
		}
		return retval;
	}

	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		ProceedContainer pc = null;
		try {
			pc = this.initProceedContainer(call);
			// Calls that are invalid, or made while the session cache is off, run the real service
			// method with no caching.
			if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) { //not supported or off
				return call.proceed();
			}
			Object retval = null;
			switch (pc.getMethodSignature()) {
			case findAgentServer:
			case findAgentServerByNameNamespace:
				retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AGENT_AGENTSERVER);
				break;
			case findAgentDefinition:
			case findAgentDefinitionByNameNamespace:
				retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AGENT_AGENTDEFINITION);
				break;
			case getEffectiveAgentDefinition:
				retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AGENT_AGENTDEFINITIONBASE);
				break;
			case findAgentTrigger:
			case findAgentTriggerByLabel:
				retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AGENT_AGENTTRIGGER);
				break;

			//////////////////// findNewer ////////////////////
			case findNewerAgentServers:
				// The class argument tells the base class which object type the container holds.
				retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.AGENT_AGENTSERVER, AgentServer.class);
				break;
			case findNewerAgentDefinitions:
				retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.AGENT_AGENTDEFINITION, AgentDefinition.class);
				break;
			case findNewerAgentTriggers:
				retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.AGENT_AGENTTRIGGER, AgentTrigger.class);
				break;
			default:
			}
			return retval;
		} finally {
			this.recycleProceedContainer(pc);
		}
	}
}
