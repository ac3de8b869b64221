/*
 * Wraps a workflow DecisionDefinition model object as a BlueLine decision definition, with an
 * optional modifiable mode. Setters call checkModifiable and write straight into the held model
 * object. commit applies a pending owner change, runs the inherited commit, and then saves the
 * security entries. When security entries are dirty and no transaction is running, all of this
 * happens in a transaction that commit opens itself. The create, update and refresh hooks each
 * replace the held model object with the one the service returns. getModifiableCopy loads a fresh
 * model object with the cache turned off and wraps it as modifiable.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.security.DecisionDefinitionRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.DecisionDefinitionAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class DecisionDefinition extends AbstractRefreshableOwnedModifiableNameableBaseObject
	implements IDecisionDefinition, DecisionDefinitionAdapter<ISession> {

	private static final Log LOG = LogFactory.getLog(DecisionDefinition.class);
	/**
	 * Replaced after create, update, refresh and owner change, so references taken before a commit
	 * may be stale.
	 */
	private com.sytavia.sedna.client.model.workflow.DecisionDefinition sednaDecisionDefinition;
	/**
	 * Rebuilt on every getMandatoryDescriptors call; the value stored by the setter does not
	 * survive the next get.
	 */
	private Set<IDescriptor> mandatoryDescriptors = null;
	/**
	 * Created lazily by getSecurityEntries; once it exists, its dirty state counts toward isDirty
	 * and commit.
	 */
	private DecisionDefinitionSecurityEntries decisionDefinitionSecurityEntries = null;
	/**
	 * A pending owner that is applied to the model object only during commit, then cleared.
	 */
	private IUser changedOwner = null;

	public DecisionDefinition(ISession session,
		com.sytavia.sedna.client.model.workflow.DecisionDefinition sednaDecisionDefinition) {
		// Wrappers made from an existing model object are read-only unless the caller asks
		// otherwise.
		this(session, sednaDecisionDefinition, false);
	}

	public DecisionDefinition(ISession session,
		com.sytavia.sedna.client.model.workflow.DecisionDefinition sednaDecisionDefinition, boolean modifiable) {
		super(session);
		this.sednaDecisionDefinition = sednaDecisionDefinition;
		this.modifiable = modifiable;
	}

	public DecisionDefinition(ISession session, INamespace namespace, String name, String code, boolean modifiable) {
		super(session);
		// Builds a new model object in the given namespace with the given name; the code is set on
		// it right after.
		sednaDecisionDefinition = getSednaBpmFactory().createDecisionDefinition(namespace.getID(), name, null);
		sednaDecisionDefinition.setDecisionCode(code);
		this.modifiable = modifiable;
	}

	@Override
	public void commit() {
		// isDirty also covers the security entries, so clean entries and a clean object together
		// mean nothing is written.
		if (!isDirty()) {
			LOG.debug("object not dirty. not executing commit.");
			return;
		}
		boolean transactionStarted = false;
		DocumentServer documentServer = session.getDocumentServer();
		try {
			// start an own transaction if the security entries have to be saved as well
			if (!documentServer.isTransactionStarted(session) && areSecurityEntriesDirty()) {
				documentServer.beginTransaction(session);
				transactionStarted = true;
			}
			if (changedOwner != null) {
				// The owner change comes first and its returned model object replaces the held
				// one, so the inherited commit works on the current state.
				sednaDecisionDefinition = session.getSednaBpmService()
					.changeOwnerOfDecisionDefinition(sednaDecisionDefinition, ((User) changedOwner).getSednaObject());
				changedOwner = null;
			}
			super.commit();
			if (decisionDefinitionSecurityEntries != null) {
				// After a create or update the model object may be a new instance, so the security
				// entries are pointed at it before saving.
				decisionDefinitionSecurityEntries.updateSecuredObject(getSednaObject());
			}
			if (areSecurityEntriesDirty()) {
				decisionDefinitionSecurityEntries.save();
			}

			// if the transaction has been started by us, we commit here
			if (transactionStarted) {
				// If commitTransaction itself throws, transactionStarted is still true and the
				// catch block rolls back.
				documentServer.commitTransaction(session);
				transactionStarted = false;
			}
		} catch (Exception e) {
			if (transactionStarted) {
				try {
					// A rollback failure is only logged so that the original exception is the one
					// thrown.
					documentServer.rollbackTransaction(session);
				} catch (Exception e1) {
					LOG.error("Error in rollbackTransaction", e1);
				}
			}
			// BlueLine exceptions pass through unchanged; any other exception is wrapped.
			if (e instanceof BlueLineException) {
				throw (BlueLineException) e;
			} else {
				throw new SEDNABlueLineException(e);
			}
		}
		// Reached only on success, so a failed commit leaves the object dirty for a retry.
		setDirty(false);
	}

	@Override
	public String getCode() {
		return sednaDecisionDefinition.getDecisionCode();
	}

	public void setCode(String decisionCode) {
		checkModifiable();
		sednaDecisionDefinition.setDecisionCode(decisionCode);
	}

	@Override
	public String getDescription() {
		return sednaDecisionDefinition.getDescription();
	}

	public void setDescription(String description) {
		checkModifiable();
		sednaDecisionDefinition.setDescription(description);
	}

	@Override
	public String getDisplayString(ISession session) {
		// Looks up the translated text under the key Name, passing the model's name along with the
		// key.
		return translatedObject.getTranslatedText(session, "Name", sednaDecisionDefinition.getName());
	}

	public String getExternalAppMdId() {
		return sednaDecisionDefinition.getExternalAppMdId();
	}

	public void setExternalAppMdId(String externalAppMdId) {
		checkModifiable();
		sednaDecisionDefinition.setExternalAppMdId(externalAppMdId);
	}

	public String getExternalAppMdId2() {
		return sednaDecisionDefinition.getExternalAppMdId2();
	}

	public void setExternalAppMdId2(String externalAppMdId2) {
		checkModifiable();
		sednaDecisionDefinition.setExternalAppMdId2(externalAppMdId2);
	}

	public String getIconID() {
		return sednaDecisionDefinition.getIconId();
	}

	public void setIconID(String iconId) {
		checkModifiable();
		sednaDecisionDefinition.setIconId(iconId);
	}

	public Set<IDescriptor> getMandatoryDescriptors() {
		// Each call builds a new set from the current IDs, so a refresh or update of the model
		// shows. An ID without a descriptor is logged and skipped, so the result can be smaller
		// than the ID set.
		mandatoryDescriptors = new HashSet<>();

		Set<String> mandatoryIds = sednaDecisionDefinition.getMandatoryDecisionAttributeDefinitionIds();
		if (mandatoryIds != null) {
			for (String id : mandatoryIds) {
				// Each internal attribute ID is paired with an external ID built from the fixed
				// constant, and both are used to look up the descriptor.
				String externalId = CsbBluelineUtils.getExternalId("10000002", id);
				IDescriptor descriptor = session.getMetaDataService().getDescriptor(externalId, id);
				if (descriptor != null) {
					mandatoryDescriptors.add(descriptor);
				} else {
					LOG.debug(
						"Descriptor for ID \"" + id + "\" not found in DecisionDefinition.getMandatoryDescriptors");
				}
			}
		}

		return mandatoryDescriptors;
	}

	/**
	 * mandatoryDescriptors must not be null. The descriptors' internal IDs replace the IDs on the
	 * model object, from which getMandatoryDescriptors reads them.
	 */
	public void setMandatoryDescriptors(Set<IDescriptor> mandatoryDescriptors) {
		// Stored only until the next getMandatoryDescriptors call, which rebuilds the set from the
		// model IDs written below.
		checkModifiable();
		this.mandatoryDescriptors = mandatoryDescriptors;

		Set<String> mandatoryDecisionAttributeDefinitionIds = new HashSet<>();
		for (IDescriptor descriptor : mandatoryDescriptors) {
			// Descriptors with the same internal ID collapse into one entry.
			mandatoryDecisionAttributeDefinitionIds.add(descriptor.getInternalId());
		}

		sednaDecisionDefinition.setMandatoryDecisionAttributeDefinitionIds(mandatoryDecisionAttributeDefinitionIds);
	}

	public IDecisionDefinition getModifiableCopy(ISession session) {
		// The session is checked before any loading.
		checkSession(session);
		// load a fresh, unmodified DecisionDefinition bypassing the cache
		com.sytavia.sedna.client.model.workflow.DecisionDefinition sDd;
		try {
			final String id = getID();
			final SEDNASession sednaSession = getSednaSession();
			// With the cache off, the copy is a separate model object, so edits to it do not touch
			// the cached read-only instance.
			sDd = ((SEDNASessionBean) sednaSession)
				.executeWithCacheModeOff(() -> sednaSession.getBpmService().findDecisionDefinition(id));
			if (sDd == null) {
				throw new SEDNABlueLineException("The DecisionDefinition was already deleted");
			}
		} catch (Exception e) {
			// Every failure, including the deleted case just above, is wrapped again in
			// SEDNABlueLineException.
			throw new SEDNABlueLineException(e);
		}
		// The copy is created modifiable and bound to the session passed in.
		return new DecisionDefinition(session, sDd, true);
	}

	public IProcessType getRefersToProcessType() {
		IProcessType processType = null;
		String ptId = sednaDecisionDefinition.getRefersToProcessTypeId();
		// A definition with no process type ID yields null without calling the service.
		if (ptId != null) {
			processType = session.getBpmService().getProcessType(sednaDecisionDefinition.getRefersToProcessTypeId());
		}
		return processType;
	}

	public void setRefersToProcessType(IProcessType processType) {
		checkModifiable();
		// processType must not be null; only its ID is stored on the model object.
		sednaDecisionDefinition.setRefersToProcessTypeId(processType.getID());
	}

	public IExtSecurityEntries<DecisionDefinitionRight> getSecurityEntries() {
		if (decisionDefinitionSecurityEntries == null) {
			// Created once; the read-only flag is taken from isModifiable at the moment of the
			// first call.
			decisionDefinitionSecurityEntries = new DecisionDefinitionSecurityEntries(session, sednaDecisionDefinition,
				!isModifiable());
		}
		return decisionDefinitionSecurityEntries;
	}

	@Override
	public String getSecurityObjectClassName() {
		// A fixed class name for security checks, paired with this definition's ID below.
		return "DecisionDefinitions";
	}

	@Override
	public String getSecurityObjectID() {
		return getID();
	}

	@Override
	public com.sytavia.sedna.client.model.workflow.DecisionDefinition getSednaObject() {
		return sednaDecisionDefinition;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return com.sytavia.sedna.client.model.workflow.DecisionDefinition.class;
	}

	@Override
	public boolean isDirty() {
		// Security entries affect dirtiness only after getSecurityEntries has created them.
		if (decisionDefinitionSecurityEntries != null) {
			return super.isDirty() || decisionDefinitionSecurityEntries.isDirty();
		} else {
			return super.isDirty();
		}
	}

	public boolean isObsolete() {
		return sednaDecisionDefinition.isObsolete();
	}

	public void setObsolete(boolean obsolete) {
		checkModifiable();
		sednaDecisionDefinition.setObsolete(obsolete);
	}

	public void setOwner(IUser user) {
		checkModifiable();
		checkParameterNotNull(user, "user");
		// The owner is not applied to the model object here; marking the object dirty ensures
		// commit applies it.
		changedOwner = user;
		setDirty(true);
	}

	public int getIndex() {
		return sednaDecisionDefinition.getIndex();
	}

	public void setIndex(int index) {
		checkModifiable();
		sednaDecisionDefinition.setIndex(index);
	}

	@Override
	protected SednaObject createObject() throws BpmServiceException {
		// The service's returned object replaces the held one, so later calls see what the service
		// stored.
		sednaDecisionDefinition = getSednaBpmService().createDecisionDefinition(sednaDecisionDefinition);
		return sednaDecisionDefinition;
	}

	@Override
	protected int deleteObject(boolean deletePhysically) throws BpmServiceException {
		// Deletes through the service by this definition's ID, passed as a one-element list, and
		// returns the service's result.
		return getSednaBpmService().deleteDecisionDefinitions(Collections.singletonList(getID()));
	}

	@Override
	protected SednaObject refreshObject() {
		try {
			final SEDNASession sednaSession = getSednaSession();
			// Re-reads the definition by ID under the session's write-only cache mode and replaces
			// the held model object with the result.
			sednaDecisionDefinition = ((SEDNASessionBean) sednaSession)
				.executeWithCacheModeWriteOnly(() -> sednaSession.getBpmService().findDecisionDefinition(getID()));
		} catch (Exception e) {
			throw new SEDNABlueLineException(e);
		}
		return sednaDecisionDefinition;
	}

	@Override
	protected void removeFromCache() {
		((BpmService) session.getBpmService()).removeFromCache(this);
	}

	@Override
	protected void updateCache() {
		((BpmService) session.getBpmService()).updateCache(this);
	}

	@Override
	protected SednaObject updateObject() throws BpmServiceException {
		sednaDecisionDefinition = getSednaBpmService().updateDecisionDefinition(sednaDecisionDefinition);
		return sednaDecisionDefinition;
	}

	private boolean areSecurityEntriesDirty() {
		// Null-safe: entries that were never created are never dirty.
		return decisionDefinitionSecurityEntries != null && decisionDefinitionSecurityEntries.isDirty();
	}

}
