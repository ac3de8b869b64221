/*
 * Gives access to the session's metadata. Dictionaries, DB connection definitions, retention
 * rules, quick search and shortcut definitions, and stamp definitions are fetched from the
 * session's metadata service on every call. Content repositories are instead loaded once and
 * cached in a volatile array. The first repository lookup fills that cache with storage-service
 * repositories, then workflow runtime repositories when BPM is supported for the system, then
 * external repositories when federation is enabled, each wrapped in a BlContentRepository. Service
 * exceptions are rethrown as SEDNABlueLineException and leave the cache empty, so a later call
 * loads again.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.metaDataComponents.IDBConnectionDefinition;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.metaDataComponents.IMetaDataConnector;
import com.sytavia.blueline.metaDataComponents.IQuickSearchDefinition;
import com.sytavia.blueline.metaDataComponents.IQuickSearchShortcutDefinition;
import com.sytavia.blueline.metaDataComponents.IStampDefinition;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BlContentRepository;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MetaDataConnector implements IMetaDataConnector {

	private Session session;
	/**
	 * Stays null until the first successful load, then is written once with a complete array.
	 * Unsynchronized readers in the getters therefore see either null or the full list, and
	 * volatile makes that single write visible to other threads.
	 */
	private volatile IContentRepository[] crs;

	public MetaDataConnector(Session session) {
		super();
		this.session = session;
	}

	/**
	 * This and the other non-repository getters pass straight through to the metadata service, so
	 * this class keeps no copy of their results.
	 */
	public IDBConnectionDefinition getDBConnectionDefinition(String id) {
		return session.getMetaDataService().getDBConnectionDefinition(id);
	}

	public IDBConnectionDefinition getDBConnectionDefinitionByName(String name) {
		return session.getMetaDataService().getDBConnectionDefinitionByName(name);
	}

	public IDBConnectionDefinition[] getDBConnectionDefinitions() {
		return session.getMetaDataService().getDBConnectionDefinitions();
	}

	public IDictionary[] getDictionaries() {
		return session.getMetaDataService().getDictionaries();
	}

	public IDictionary getDictionary(String id) {
		return session.getMetaDataService().getDictionary(id);
	}

	/**
	 * Synchronized so that concurrent first callers trigger only one load. The null check is
	 * repeated here because another thread may have filled the cache while this one waited for the
	 * lock.
	 */
	private synchronized void getContentRepositoriesSub() {

		if (crs == null) {
			List<ContentRepository> cs;
			try {
				cs = session.getSednaSession().getStorageService().findAllContentRepositories();
			} catch (StorageServiceException e) {
				throw new SEDNABlueLineException(e);
			}
			List<IContentRepository> contRepList = new ArrayList<>();
			for (ContentRepository c : cs) {
				// Each storage repository is cast to BaseContentRepository before wrapping, as are
				// the workflow and external repositories below.
				contRepList.add(new BlContentRepository((BaseContentRepository) c, session));
			}

			// The order of appends fixes the array order: storage repositories first, then
			// workflow runtime, then external. Name and ID lookups return the first match in that
			// order.
			addWorkflowRuntimeRepositories(contRepList);
			addExternalContentRepositories(contRepList);

			// The array is built in a local and published with one assignment. A failure in any
			// step above therefore leaves crs null, and the next call retries the whole load.
			IContentRepository[] loaded = new IContentRepository[contRepList.size()];
			contRepList.toArray(loaded);
			crs = loaded;
		}
	}

	private void addWorkflowRuntimeRepositories(List<IContentRepository> contRepList) {
		try {
			// Workflow runtime repositories are added only when the document server reports BPM
			// support for this session's system name; otherwise the list is left unchanged.
			if (session.getDocumentServer().isBpmServiceSupported(session.getSystem().getName())) {
				List<WorkflowRuntimeRepository> wrrs = session.getSednaSession().getBpmService()
						.findAllWorkflowRuntimeRepositories();
				for (WorkflowRuntimeRepository wrr : wrrs) {
					contRepList.add(new BlContentRepository((BaseContentRepository) wrr, session));
				}
			}
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	private void addExternalContentRepositories(List<IContentRepository> contRepList) {
		try {
			// External repositories are added only while the federation service is enabled.
			if (session.getSednaSession().getFederationService().isEnabled()) {
				Set<ExternalContentRepository> extContReps = session.getSednaSession().getFederationService()
						.findAllExternalContentRepositories();
				for (ExternalContentRepository extContRep : extContReps) {
					contRepList.add(new BlContentRepository((BaseContentRepository) extContRep, session));
				}
			}
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public IContentRepository[] getContentRepositories() {
		if (crs == null) {
			getContentRepositoriesSub();
		}
		// Returns the cached array itself, so every caller shares the same instance.
		return crs;
	}

	public IContentRepository getContentRepositoryByName(String name) {
		if (crs == null) {
			getContentRepositoriesSub();
		}
		for (IContentRepository cr : crs) {
			// A repository matches on either its fully qualified name or its short name. If one
			// repository's short name equals another's fully qualified name, the earlier one in
			// the array wins. Returns null when nothing matches.
			if (cr.getFullyQualifiedName().equals(name) || cr.getName().equals(name)) {
				return cr;
			}
		}
		return null;
	}

	@Override
	public IContentRepository getContentRepository(String id) {
		if (crs == null) {
			getContentRepositoriesSub();
		}
		for (IContentRepository cr : crs) {
			// Linear scan by exact ID equality; returns null when no repository has that ID.
			if (cr.getId().equals(id)) {
				return cr;
			}
		}
		return null;
	}

	@Override
	public IRetentionRule getRetentionRule(String id) {
		return session.getMetaDataService().getRetentionRule(id);
	}

	public IRetentionRule getRetentionRuleByName(String name) {
		return session.getMetaDataService().getRetentionRuleByName(name);
	}

	@Override
	public IRetentionRule[] getRetentionRules() {
		return session.getMetaDataService().getRetentionRules();
	}

	public IQuickSearchDefinition[] getQuickSearchDefinitions() {
		return session.getMetaDataService().getQuickSearchDefinitions();
	}

	@Override
	public IQuickSearchDefinition getQuickSearchDefinition(String id) {
		return session.getMetaDataService().getQuickSearchDefinition(id);
	}

	public IQuickSearchDefinition getQuickSearchDefinitionByName(String name) {
		return session.getMetaDataService().getQuickSearchDefinitionByName(name);
	}

	public IQuickSearchShortcutDefinition[] getQuickSearchShortcutDefinitions() {
		return session.getMetaDataService().getQuickSearchShortcutDefinitions();
	}

	public IQuickSearchShortcutDefinition getQuickSearchShortcutDefinition(String id) {
		return session.getMetaDataService().getQuickSearchShortcutDefinition(id);
	}

	public IQuickSearchShortcutDefinition getQuickSearchShortcutDefinitionByName(String name) {
		return session.getMetaDataService().getQuickSearchShortcutDefinitionByName(name);
	}

	public IStampDefinition[] getStampDefinitions() {
		return session.getMetaDataService().getStampDefinitions();
	}

	public IStampDefinition getStampDefinition(String id) {
		return session.getMetaDataService().getStampDefinition(id);
	}

	public IStampDefinition getStampDefinitionByName(String name) {
		return session.getMetaDataService().getStampDefinitionByName(name);
	}

}
