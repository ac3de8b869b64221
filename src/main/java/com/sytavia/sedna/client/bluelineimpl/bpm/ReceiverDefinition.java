/*
 * Adapts a SEDNA client-model receiver definition to the BlueLine IReceiverDefinition interface.
 * Almost every accessor delegates to the wrapped model object through
 * getSednaReceiverDefinitionNotNullChecked, and each setter first calls checkModifiable, so edits
 * only change the local model object. Related objects such as workbaskets, the fallback
 * workbasket, the process type, the agent definition and the DMN definition are stored as IDs and
 * looked up through session services on every read. commit applies a pending owner change, then
 * the inherited commit, then the lazily built security entries, and opens its own document-server
 * transaction only when several writes must succeed or fail together. Instances built from an
 * existing model object are read-only unless created with modifiable set, for example through
 * getModifiableCopy.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.IResolvableOrgaElement;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.OrgaElementFunctions;
import com.sytavia.blueline.bpm.OrgaElementResolution;
import com.sytavia.blueline.bpm.TaskQueryFunctions;
import com.sytavia.blueline.bpm.TaskQueryScope;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.ReceiverDefinitionRight;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinitionUsage;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.serac.bluelineimpl.interfaces.bpm.IInternalReceiverDefinition;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Marked not thread-safe because the wrapped model object, the pending owner and the lazily built
 * security entries are all reassigned or mutated without any synchronization.
 */
@NotThreadSafe
public class ReceiverDefinition extends AbstractRefreshableOwnedModifiableNameableBaseObject
        implements IInternalReceiverDefinition {

    private static final Log LOG = LogFactory.getLog(ReceiverDefinition.class);

    /**
     * The wrapped model object. It is replaced by the instance the server returns after an owner
     * change, create, update or refresh, so a reference obtained earlier from getSednaObject can
     * become stale.
     */
    private com.sytavia.sedna.client.model.workflow.ReceiverDefinition sednaReceiverDefinition;

    /**
     * Built lazily by getSecurityEntries; while null, rights were never accessed and isDirty and
     * commit skip them. Being transient, it is dropped on serialization and rebuilt on the next
     * access.
     */
    private transient ReceiverDefinitionSecurityEntries receiverSecurityEntries = null;

    /**
     * Owner requested through setOwner but applied only inside commit; null means no owner change
     * is pending.
     */
    private IUser changedOwnerOrgaElement;

    /**
     * Delegates with modifiable set to false, which is the flag checkModifiable tests at the start
     * of every setter.
     */
    public ReceiverDefinition(ISession s, com.sytavia.sedna.client.model.workflow.ReceiverDefinition sednaReceiverDefinition) {
        this(s, sednaReceiverDefinition, false);
    }

    public ReceiverDefinition(ISession s, com.sytavia.sedna.client.model.workflow.ReceiverDefinition sednaReceiverDefinition,
            boolean modifiable) {
        super(s);

        // Rejecting null here means every instance built through the two wrapping constructors
        // starts with a model object, so the not-null guard only fires if a later refresh leaves
        // the field null.
        checkParameterNotNull(sednaReceiverDefinition, "sednaReceiverDefinition");

        this.sednaReceiverDefinition = sednaReceiverDefinition;
        this.modifiable = modifiable;
    }

    public ReceiverDefinition(ISession s, INamespace namespace, String name, boolean modifiable) {
        super(s);

        // Builds a new model object in memory through the BPM factory; it reaches the server only
        // when commit runs. The namespace must be non-null because its ID is read directly.
        sednaReceiverDefinition = getSednaBpmFactory().createReceiverDefinition(namespace.getID(), name, null);
        this.modifiable = modifiable;
        // Only this constructor assigns a usage; wrappers around existing model objects keep
        // whatever usage the server returned.
        sednaReceiverDefinition.setUsage(ReceiverDefinitionUsage.RECEIVER);
    }

    @Override
    public boolean addOrgaElementReceiver(IResolvableOrgaElement orgaElementReceiver) {

        // The receiver must implement ISednaObjectWrapper and wrap a
        // ResolvableOrganizationalElement, otherwise the casts below throw ClassCastException.
        checkParameterNotNull(orgaElementReceiver, "orgaElementReceiver");

        checkModifiable();

        // Returns exactly what the model object's add method reports; nothing is sent to the
        // server until commit.
        return getSednaReceiverDefinitionNotNullChecked("addOrgaElementReceiver")
                .addOrganizationalElementReceiver((ResolvableOrganizationalElement) ((ISednaObjectWrapper) orgaElementReceiver).getSednaObject());
    }

    @Override
    public boolean addOrgaQueryResolution(OrgaElementResolution orgaQueryResolution) {

        checkModifiable();

        // The BlueLine enum value is mapped to the model's OrganizationalElementResolution type by
        // SednaUtil.convertEnum before it is stored.
        return getSednaReceiverDefinitionNotNullChecked("addOrgaQueryResolution")
                .addOrgaQueryResolution(SednaUtil.convertEnum(OrganizationalElementResolution.class, orgaQueryResolution));
    }

    @Override
    public boolean addWorkbasket(IWorkbasket workbasket) {

        checkModifiable();

        // A null workbasket is a no-op that returns false; otherwise only the workbasket's ID is
        // stored, not the object.
        if (workbasket != null) {
            return getSednaReceiverDefinitionNotNullChecked("addWorkbasket")
                    .addWorkbasketId(workbasket.getID());
        }

        return false;
    }

    @Override
    public void commit() {
        // Dirtiness includes security entries through the isDirty override, and setOwner marks the
        // object dirty, so owner-only or rights-only changes still get past this check.
        if (!isDirty()) {
            LOG.debug("object not dirty. not executing commit.");
            return;
        }

        boolean transactionStarted = false;
        DocumentServer documentServer = session.getDocumentServer();
        // Snapshot taken before the try because the owner branch clears the field before later
        // steps that may still fail, and the catch needs the value to restore it.
        IUser pendingOwner = changedOwnerOrgaElement;
        try {
            // A transaction is opened only when none is active and the rights or the owner
            // changed, because only then are there several server writes that must succeed or
            // fail together. When the caller already holds a transaction, this work joins it and
            // the caller decides on commit or rollback.
            if (!documentServer.isTransactionStarted(session)
                    && (areSecurityEntriesDirty() || changedOwnerOrgaElement != null)) {
                documentServer.beginTransaction(session);
                transactionStarted = true;
            }

            if (changedOwnerOrgaElement != null) {
                // The owner change uses its own service call, and the returned model object
                // replaces the wrapped one so that the inherited commit works on the server's
                // version. The cast requires the owner to be this package's User class.
                this.sednaReceiverDefinition = session.getSednaBpmService()
                        .changeOwnerOfReceiverDefinition(sednaReceiverDefinition,
                                ((User) changedOwnerOrgaElement).getSednaObject());
                this.changedOwnerOrgaElement = null;
            }

            // Runs after the owner change, so any object it writes already reflects the new owner.
            super.commit();

            if (receiverSecurityEntries != null) {
                // The security entries are re-pointed at the current model object even when they
                // are clean, because the owner change or the inherited commit may have replaced
                // it.
                receiverSecurityEntries.updateSecuredObject(getSednaObject());
            }

            // Rights are saved only after the inherited commit, so a newly created definition
            // already exists on the server when its rights are written.
            if (areSecurityEntriesDirty()) {
                receiverSecurityEntries.save();
            }

            // If commitTransaction itself throws, the flag is still true, so the catch attempts a
            // rollback.
            if (transactionStarted) {
                documentServer.commitTransaction(session);
                transactionStarted = false;
            }
        }
        catch (Exception e) {
            // A rollback happens only for a transaction this call opened; a transaction the caller
            // already held is left for the caller to resolve. A failed rollback is only logged, so
            // the original exception is the one that propagates.
            if (transactionStarted) {
                try {
                    documentServer.rollbackTransaction(session);
                }
                catch (Exception e1) {
                    LOG.error("Error in rollbackTransaction", e1);
                }
                // The owner change was rolled back, so it stays pending for a retry.
                this.changedOwnerOrgaElement = pendingOwner;
            }

            // BlueLineExceptions propagate unchanged; every other exception, checked or not, is
            // wrapped in SEDNABlueLineException.
            if (e instanceof BlueLineException) {
                throw (BlueLineException) e;
            }

            throw new SEDNABlueLineException(e);
        }

        // Reached only on success. On any exception the object stays dirty, so the same commit can
        // be retried.
        setDirty(false);
    }

    @Override
    public IAgentDefinition getAgentDefinition() {

        // Returns null when no agent definition ID is stored, without calling the document server.
        IAgentDefinition agentDefinition = null;

        String agentDefinitionId = getAgentDefinitionID();
        if (agentDefinitionId != null) {
            // Resolved through the document server on every call; the result is not kept on this
            // object.
            agentDefinition = session.getDocumentServer().getAgentDefinition(session, agentDefinitionId);
        }

        return agentDefinition;
    }

    @Override
    public String getAgentDefinitionID() {
        return getSednaReceiverDefinitionNotNullChecked("getAgentDefinitionID").getAgentDefinitionId();
    }

    @Override
    public void setAgentDefinition(IAgentDefinition agentDefinition) {

        checkModifiable();

        // Passing null clears the stored agent definition ID.
        setAgentDefinitionID((agentDefinition != null) ? agentDefinition.getID() : null);
    }

    @Override
    public void setAgentDefinitionID(String agentDefinitionID) {

        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setAgentDefinitionID").setAgentDefinitionId(agentDefinitionID);
    }

    @Override
    public String getDisplayString(ISession session) {
        // Uses "Name" as the translation key and passes the plain name from getName to the
        // translated-text lookup.
        return this.translatedObject.getTranslatedText(session, "Name", getName());
    }

    @Override
    public IWorkbasket getFallbackWorkbasket() {
        // Any BlueLineException from the workbasket lookup is logged at trace level and becomes
        // null, so callers cannot tell "no fallback set" from a failed lookup.
        try {
            return session.getBpmService().getWorkbasket(
                    getSednaReceiverDefinitionNotNullChecked("getFallbackWorkbasket").getFallbackWorkbasketId());
        }
        catch (BlueLineException e) {
            LOG.trace("Exception in getFallbackWorkbasket()", e);
            return null;
        }
    }

    @Override
    public void setFallbackWorkbasket(IWorkbasket workbasket) {

        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setFallbackWorkbasket").setFallbackWorkbasketId(workbasket != null ? workbasket.getID() : null);
    }

    @Override
    public IReceiverDefinition getModifiableCopy(ISession session) {

        // The copy is read from the server with the session cache turned off, so it reflects the
        // persisted state and neither a cached copy nor this instance's unsaved edits. The
        // "already deleted" exception thrown inside the try is caught by the catch below and
        // wrapped once more.
        checkSession(session);
        com.sytavia.sedna.client.model.workflow.ReceiverDefinition sRd;
        try {
            String id = getID();
            SEDNASession sednaSession = getSednaSession();
            sRd = ((SEDNASessionBean) sednaSession)
                    .executeWithCacheModeOff(() -> sednaSession.getBpmService().findReceiverDefinition(id));
            if (sRd == null) {
                throw new SEDNABlueLineException("The ReceiverDefinition was already deleted");
            }
        }
        catch (Exception e) {
            throw new SEDNABlueLineException(e);
        }

        // Returns a new modifiable wrapper bound to the given session; this instance and its
        // pending changes are left untouched.
        return new ReceiverDefinition(session, sRd, true);
    }

    @Override
    public Set<IResolvableOrgaElement> getOrgaElementReceivers() {

        // Each call wraps every model element in a new ResolvableOrgaElement, and the returned set
        // is an unmodifiable view, so changes must go through the add, remove and set methods.
        final Set<IResolvableOrgaElement> receivers = new HashSet<>();
        final Set<ResolvableOrganizationalElement> sednaOrganizationalElements = getSednaReceiverDefinitionNotNullChecked(
                "getOrgaElementReceivers").getOrganizationalElementReceivers();
        if (sednaOrganizationalElements != null && !sednaOrganizationalElements.isEmpty()) {
            for (final ResolvableOrganizationalElement sednaReceiver : sednaOrganizationalElements) {
                receivers.add(new ResolvableOrgaElement(session, sednaReceiver));
            }
        }

        return Collections.unmodifiableSet(receivers);
    }

    @Override
    public void setOrgaElementReceivers(Set<IResolvableOrgaElement> orgaElementReceiver) {

        checkModifiable();

        // Only null clears the receivers. A non-null empty set leaves the stored ones unchanged:
        // with receivers {A, B}, passing an empty set keeps {A, B}. Each element must be an
        // ISednaObjectWrapper around a ResolvableOrganizationalElement.
        final Set<ResolvableOrganizationalElement> sednaOrganizationalElements = new HashSet<>();
        if (orgaElementReceiver != null) {
            for (final IResolvableOrgaElement resolvableOrgaElement : orgaElementReceiver) {
                sednaOrganizationalElements.add(
                        (ResolvableOrganizationalElement) ((ISednaObjectWrapper) resolvableOrgaElement).getSednaObject());
            }
            if (!sednaOrganizationalElements.isEmpty()) {
                getSednaReceiverDefinitionNotNullChecked("setOrgaElementReceivers")
                        .setOrganizationalElementReceivers(sednaOrganizationalElements);
            }
        }
        else {
            getSednaReceiverDefinitionNotNullChecked("setOrgaElementReceivers")
                    .setOrganizationalElementReceivers(null);
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    @Deprecated
    public String getOrgaQueryExtendedFrom() {
        return getSednaReceiverDefinitionNotNullChecked("getOrgaQueryExtendedFrom").getOrgaQueryExtendedFrom();
    }

    @SuppressWarnings("javadoc")
    @Override
    @Deprecated
    public void setOrgaQueryExtendedFrom(String orgaQueryExtendedFrom) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setOrgaQueryExtendedFrom").setOrgaQueryExtendedFrom(orgaQueryExtendedFrom);
    }

    @Override
    public String getOrgaQueryExtendedWhere() {
        return getSednaReceiverDefinitionNotNullChecked("getOrgaQueryExtendedWhere").getOrgaQueryExtendedWhere();
    }

    @Override
    public void setOrgaQueryExtendedWhere(String orgaQueryExtendedWhere) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setOrgaQueryExtendedWhere").setOrgaQueryExtendedWhere(orgaQueryExtendedWhere);
    }

    @Override
    public Set<OrgaElementResolution> getOrgaQueryResolutions() {

        Set<OrgaElementResolution> resolutions = null;

        final Set<OrganizationalElementResolution> sednaResolvableOrganizationalElementResolutions = getSednaReceiverDefinitionNotNullChecked(
                "getOrgaQueryResolutions").getOrgaQueryResolutions();
        if (sednaResolvableOrganizationalElementResolutions != null && !sednaResolvableOrganizationalElementResolutions.isEmpty()) {
            resolutions = SednaUtil.convertEnum(OrgaElementResolution.class, sednaResolvableOrganizationalElementResolutions);
        }

        // Two return shapes: an unmodifiable view when resolutions exist, and a fresh mutable
        // HashSet when the model returns null or an empty set.
        return resolutions != null ? Collections.unmodifiableSet(resolutions) : new HashSet<OrgaElementResolution>();
    }

    @Override
    public void setOrgaQueryResolutions(Set<OrgaElementResolution> orgaQueryResolutions) {

        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setOrgaQueryResolutions")
                .setOrgaQueryResolutions(SednaUtil.convertEnum(OrganizationalElementResolution.class, orgaQueryResolutions));
    }

    @Override
    public String getOrgaQueryStatement() {
        // The string passed here is used only in the error message if the model object is missing.
        return getSednaReceiverDefinitionNotNullChecked("getOrgaQuery").getOrgaQuery();
    }

    @Override
    public void setOrgaQueryStatement(String orgaQueryStatement) {

        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setOrgaQuery").setOrgaQuery(orgaQueryStatement);
    }

    @Override
    public IProcessType getRefersToProcessType() {
        try {
            // Reads the field directly instead of through the null guard. A lookup failure is
            // turned into a null result, and nothing is logged.
            String refersToProcessTypeId = sednaReceiverDefinition.getRefersToProcessTypeId();

            return (refersToProcessTypeId != null) ? session.getBpmService().getProcessType(refersToProcessTypeId) : null;
        }
        catch (BlueLineException e) {
            return null;
        }
    }

    @Override
    public void setRefersToProcessType(IProcessType processType) {

        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setRefersToProcessType")
                .setRefersToProcessTypeId((processType != null) ? processType.getID() : null);
    }

    @Override
    public IExtSecurityEntries<ReceiverDefinitionRight> getSecurityEntries() {
        if (receiverSecurityEntries == null) {
            // Built on the first call from the current model object, read-only exactly when this
            // wrapper is not modifiable. Later calls return the same instance, so rights edits
            // accumulate until commit saves them.
            receiverSecurityEntries = new ReceiverDefinitionSecurityEntries(session, this.sednaReceiverDefinition, !isModifiable());
        }
        return receiverSecurityEntries;
    }

    @Override
    public String getSecurityObjectClassName() {
        // Fixed class name under which the rights of this type are filed; together with
        // getSecurityObjectID it identifies the secured object.
        return "ReceiverDefinitions";
    }

    @Override
    public String getSecurityObjectID() {
        return getID();
    }

    @Override
    public com.sytavia.sedna.client.model.workflow.ReceiverDefinition getSednaObject() {
        return sednaReceiverDefinition;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return com.sytavia.sedna.client.model.workflow.ReceiverDefinition.class;
    }

    @SuppressWarnings("javadoc")
    @Override
    @Deprecated
    public String getTaskQueryExtendedFrom() {
        return getSednaReceiverDefinitionNotNullChecked("getTaskQueryExtendedFrom").getTaskQueryExtendedFrom();
    }

    @SuppressWarnings("javadoc")
    @Override
    @Deprecated
    public void setTaskQueryExtendedFrom(String taskQueryExtendedFrom) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setTaskQueryExtendedFrom").setTaskQueryExtendedFrom(taskQueryExtendedFrom);
    }

    @Override
    public String getTaskQueryExtendedWhere() {
        return getSednaReceiverDefinitionNotNullChecked("getTaskQueryExtendedWhere").getTaskQueryExtendedWhere();
    }

    @Override
    public void setTaskQueryExtendedWhere(String taskQueryExtendedWhere) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setTaskQueryExtendedWhere").setTaskQueryExtendedWhere(taskQueryExtendedWhere);
    }

    @Override
    public String getTaskQueryFunctions() {
        return getSednaReceiverDefinitionNotNullChecked("getTaskQueryFunctions").getTaskQueryFunctions();
    }

    @Override
    public String getOrgaQueryFunctions() {
        return getSednaReceiverDefinitionNotNullChecked("getOrgaQueryFunctions").getOrgaQueryFunctions();
    }

    @Override
    public String getDmnDefinitionFunctions() {
        return getSednaReceiverDefinitionNotNullChecked("getDmnDefinitionFunctions").getDMNFunctions();
    }

    @Override
    public String getOrgaElementReceiverFunctions() {
        return getSednaReceiverDefinitionNotNullChecked("getOrgaElementReceiverFunctions").getOrgaElementFunctions();
    }

    @Override
    @Deprecated
    public void setTaskQueryFunctions(String taskQueryFunctions) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setTaskQueryFunctions").setTaskQueryFunctions(taskQueryFunctions);
    }

    @Override
    public void setTaskQueryFunctionsFluently(TaskQueryFunctions taskQueryFunctions) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setTaskQueryFunctionsFluently")
                .setTaskQueryFunctions((taskQueryFunctions != null) ? taskQueryFunctions.getFunctionsString() : null);
    }

    @Override
    public void setOrgaQueryFunctionsFluently(OrgaElementFunctions orgaElementFunctions) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setOrgaQueryFunctionsFluently")
                .setOrgaQueryFunctions((orgaElementFunctions != null) ? orgaElementFunctions.getFunctionsString() : null);
    }

    @Override
    public void setDmnDefinitionFunctionsFluently(OrgaElementFunctions orgaElementFunctions) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setDmnDefinitionFunctionsFluently")
                .setDMNFunctions((orgaElementFunctions != null) ? orgaElementFunctions.getFunctionsString() : null);
    }

    @Override
    public void setOrgaElementReceiverFunctionsFluently(OrgaElementFunctions orgaElementFunctions) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setOrgaElementReceiverFunctionsFluently")
                .setOrgaElementFunctions((orgaElementFunctions != null) ? orgaElementFunctions.getFunctionsString() : null);
    }

    @Override
    public IDescriptor getTaskQueryReceiverDescriptor() {

        IDescriptor d = null;

        try {
            // The stored attribute definition ID is first looked up through the metadata service,
            // passed as both arguments, and then as an internal descriptor if that finds nothing.
            // A BlueLineException is logged at trace level, and null is returned.
            final String descriptorID = getSednaReceiverDefinitionNotNullChecked("getTaskQueryReceiverDescriptor")
                    .getTaskQueryReceiverAttributeDefId();
            d = this.session.getMetaDataService().getDescriptor(descriptorID, descriptorID);
            if (d == null) {
                d = this.session.getInternalDescriptorById(descriptorID);
            }
        }
        catch (BlueLineException e) {
            LOG.trace("Exception in getTaskQueryReceiverDescriptor()", e);
        }

        return d;
    }

    @Override
    public void setTaskQueryReceiverDescriptor(IDescriptor taskQueryReceiverDescriptor) {

        checkModifiable();

        if (taskQueryReceiverDescriptor != null) {
            if (taskQueryReceiverDescriptor.isInternal()) {

                // only internal descriptors that hold a workbasket or user id are accepted
                final String descriptorID = taskQueryReceiverDescriptor.getId();
                // The eight accepted IDs are compared exactly; any other internal descriptor is
                // rejected before anything is stored.
                if (!("TaskCurrentWorkbasketID".equals(descriptorID) || "TaskPreviousWorkbasketID".equals(descriptorID)
                        || "TaskOriginalWorkbasketID".equals(descriptorID) || "TaskAcceptedByUserID".equals(descriptorID)
                        || "TaskFinishedByUserID".equals(descriptorID) || "ModifiedByUserID".equals(descriptorID)
                        || "OwnerID".equals(descriptorID) || "ProcessInstanceCreatorID".equals(descriptorID))) {
                    throw new SEDNABlueLineException(
                            "Invalid internal descriptor for setTaskQueryReceiverDescriptor: \"" + descriptorID + "\"");
                }
                // An internal descriptor is stored by its defining attribute definition ID, which
                // requires it to be an InternalDescriptor; the else branch stores a regular
                // descriptor's internal ID.
                getSednaReceiverDefinitionNotNullChecked("setTaskQueryReceiverDescriptor")
                        .setTaskQueryReceiverAttributeDefId(
                                ((InternalDescriptor) taskQueryReceiverDescriptor).getDefiningAttributeDefinitionID());

            }
            else {
                getSednaReceiverDefinitionNotNullChecked("setTaskQueryReceiverDescriptor")
                        .setTaskQueryReceiverAttributeDefId(taskQueryReceiverDescriptor.getInternalId());
            }
        }
        else {
            // Null clears the stored receiver descriptor.
            getSednaReceiverDefinitionNotNullChecked("setTaskQueryReceiverDescriptor").setTaskQueryReceiverAttributeDefId(null);
        }
    }

    @Override
    public TaskQueryScope getTaskQueryScope() {
        // The model's scope enum is mapped to the BlueLine TaskQueryScope through
        // SednaUtil.convertEnum.
        return SednaUtil.convertEnum(TaskQueryScope.class, getSednaReceiverDefinitionNotNullChecked("getTaskQueryScope").getTaskQueryScope());
    }

    @Override
    public void setTaskQueryScope(TaskQueryScope taskQueryScope) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setTaskQueryScope")
                .setTaskQueryScope(
                        SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskQueryScope.class, taskQueryScope));
    }

    @Override
    public String getTaskQueryStatement() {
        return getSednaReceiverDefinitionNotNullChecked("getTaskQuery").getTaskQuery();
    }

    @Override
    public void setTaskQueryStatement(String taskQueryStatement) {
        checkModifiable();

        getSednaReceiverDefinitionNotNullChecked("setTaskQuery").setTaskQuery(taskQueryStatement);
    }

    @Override
    public Set<IWorkbasket> getWorkbaskets() {

        final Set<IWorkbasket> workbaskets = new HashSet<>();
        try {
            // Each stored ID is resolved through the BPM service on every call. If one lookup
            // throws, the loop stops and the set holds only the workbaskets resolved before it:
            // with IDs {a, b, c} and b failing, the result depends on HashSet iteration order.
            final Set<String> sednaReceiverDefinitionWorkbasketIds = getSednaReceiverDefinitionNotNullChecked("getWorkbasketIds")
                    .getWorkbasketIds();
            if (sednaReceiverDefinitionWorkbasketIds != null) {
                for (String sednaWorkbasketId : sednaReceiverDefinitionWorkbasketIds) {
                    workbaskets.add(session.getBpmService().getWorkbasket(sednaWorkbasketId));
                }
            }
        }
        catch (BlueLineException e) {
            LOG.trace("Exception in getWorkbaskets", e);
        }

        return Collections.unmodifiableSet(workbaskets);
    }

    @Override
    public void setWorkbaskets(Set<IWorkbasket> workbaskets) {
        checkModifiable();

        // Unlike setOrgaElementReceivers, null clears the IDs and an empty set stores an empty
        // set. Only IDs are kept, so a null element would fail on getID.
        Set<String> workbasketIds = null;
        if (workbaskets != null) {
            workbasketIds = new HashSet<>();
            for (IWorkbasket workbasket : workbaskets) {
                workbasketIds.add(workbasket.getID());
            }
        }

        getSednaReceiverDefinitionNotNullChecked("setWorkbasketIds").setWorkbasketIds(workbasketIds);
    }

    @Override
    public boolean isDirty() {

        // Adds the security entries' state to the inherited dirtiness, so a rights-only change
        // still makes commit do work.
        if (receiverSecurityEntries != null) {
            return super.isDirty() || receiverSecurityEntries.isDirty();
        }

        return super.isDirty();
    }

    @Override
    public boolean isInternal() {
        return this.sednaReceiverDefinition.isInternal();
    }

    @Override
    public boolean removeOrgaElementReceiver(IResolvableOrgaElement orgaElementReceiver) {

        checkModifiable();

        // Here modifiability is checked before the null parameter, so a read-only instance reports
        // that first.
        checkParameterNotNull(orgaElementReceiver, "orgaElementReceiver");

        return getSednaReceiverDefinitionNotNullChecked("removeOrgaElementReceiver")
                .removeOrganizationalElementReceiver(
                        (ResolvableOrganizationalElement) ((ISednaObjectWrapper) orgaElementReceiver).getSednaObject());
    }

    @Override
    public boolean removeOrgaQueryResolution(OrgaElementResolution orgaQueryResolution) {

        checkModifiable();

        return getSednaReceiverDefinitionNotNullChecked("removeOrgaQueryResolution")
                .removeOrgaQueryResolution(
                        SednaUtil.convertEnum(OrganizationalElementResolution.class, orgaQueryResolution));
    }

    @Override
    public boolean removeWorkbasket(IWorkbasket workbasket) {

        checkModifiable();

        if (workbasket != null) {
            return getSednaReceiverDefinitionNotNullChecked("removeWorkbasket")
                    .removeWorkbasketId(workbasket.getID());
        }

        return false;
    }

    @Override
    public void setOwner(IUser orgaElement) {
        checkModifiable();

        checkParameterNotNull(orgaElement, "orgaElement");

        // Only recorded here, replacing any earlier pending owner; the server call happens in
        // commit. Marking the object dirty keeps commit from returning early.
        this.changedOwnerOrgaElement = orgaElement;
        setDirty(true);
    }

    @Override
    public void setEarlyEvaluation(boolean earlyEvaluation) {
        checkModifiable();
        getSednaReceiverDefinitionNotNullChecked("setEarlyEvaluation")
                .setEarlyEvaluation(earlyEvaluation);
    }

    @Override
    public boolean getEarlyEvaluation() {
        // Reads the flag from the model object; the string passed to the guard appears only in its
        // error message.
        return getSednaReceiverDefinitionNotNullChecked("setEarlyEvaluation")
                .getEarlyEvaluation();
    }

    @Override
    public String getDmnDefinitionID() {
        return getSednaReceiverDefinitionNotNullChecked("getDmnDefinitionId").getDMNDefinitionId();
    }

    @Override
    public IDmnDefinition getDmnDefinition() {
        IDmnDefinition dmnDefinition = null;

        String dmnDefinitionId = getDmnDefinitionID();
        if (dmnDefinitionId != null) {
            // Resolved through the BPM service on every call, and unlike getRefersToProcessType,
            // lookup exceptions are not caught here.
            dmnDefinition = this.getSession().getBpmService().getDmnDefinition(dmnDefinitionId);
        }

        return dmnDefinition;
    }

    @Override
    public void setDmnDefinitionID(String dmnDefinitionID) {
        checkModifiable();
        getSednaReceiverDefinitionNotNullChecked("setDmnDefinitionID")
                .setDMNDefinitionId(dmnDefinitionID);
    }

    @Override
    public void setDmnDefinition(IDmnDefinition dmnDefinition) {
        checkModifiable();
        // Passing null clears the stored DMN definition ID.
        setDmnDefinitionID((dmnDefinition != null) ? dmnDefinition.getID() : null);
    }

    @Override
    protected SednaObject createObject() throws BpmServiceException {
        // The object the server returns replaces the local one, so later reads and the
        // security-entry update in commit see the server's version.
        sednaReceiverDefinition = this.getSednaBpmService().createReceiverDefinition(sednaReceiverDefinition);
        return sednaReceiverDefinition;
    }

    @Override
    protected int deleteObject(boolean deletePhysically) throws BpmServiceException {
        // Deletes by this object's ID as a one-element list and returns the service's count; the
        // deletePhysically flag is not passed on.
        return this.getSednaBpmService().deleteReceiverDefinitions(Collections.singletonList(getID()));
    }

    @Override
    protected SednaObject refreshObject() {
        try {
            SEDNASession sednaSession = getSednaSession();
            // Reloads under the session's write-only cache mode, while getModifiableCopy turns the
            // cache off entirely. If the lookup returns null, the field becomes null and later
            // delegating accessors throw through the not-null guard.
            this.sednaReceiverDefinition = ((SEDNASessionBean) sednaSession)
                    .executeWithCacheModeWriteOnly(() -> sednaSession.getBpmService().findReceiverDefinition(getID()));
        }
        catch (Exception e) {
            throw new SEDNABlueLineException(e);
        }

        return sednaReceiverDefinition;
    }

    /**
     * Cache maintenance is delegated to this package's BpmService, so the session's BPM service
     * must be that class or the cast fails.
     */
    @Override
    protected void removeFromCache() {
        ((BpmService) session.getBpmService()).removeFromCache(this);
    }

    /**
     * Same cast as removeFromCache; the cache is updated with this wrapper, not the raw model
     * object.
     */
    @Override
    protected void updateCache() {
        ((BpmService) session.getBpmService()).updateCache(this);
    }

    @Override
    protected SednaObject updateObject() throws BpmServiceException {
        // The returned model object replaces the local one, just as in createObject.
        this.sednaReceiverDefinition = this.getSednaBpmService().updateReceiverDefinition(this.sednaReceiverDefinition);
        return this.sednaReceiverDefinition;
    }

    @Override
    public IReceivers receiver() {
        // Builds a new receivers object for this definition through the session's BPM service on
        // every call.
        return getSession().getBpmService().createReceivers(this);
    }

    // private

    private boolean areSecurityEntriesDirty() {
        // Null-safe form of the security-entry check, used by commit before the entries may exist.
        if (receiverSecurityEntries != null) {
            if (receiverSecurityEntries.isDirty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shared guard for all delegating accessors. Each caller passes its own name, so the message
     * reads, for example, "sednaReceiverDefinition=null; getTaskQuery() not possible!". The
     * message is logged at debug level before SEDNABlueLineException is thrown.
     */
    private com.sytavia.sedna.client.model.workflow.ReceiverDefinition getSednaReceiverDefinitionNotNullChecked(String callerMethodName) {
        if (this.sednaReceiverDefinition == null) {
            final String msg = "sednaReceiverDefinition=null; " + callerMethodName + "() not possible!";
            LOG.debug(msg);
            throw new SEDNABlueLineException(msg);
        }

        return this.sednaReceiverDefinition;
    }
}
