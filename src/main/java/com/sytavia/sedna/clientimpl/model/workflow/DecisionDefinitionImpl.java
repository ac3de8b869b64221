/*
 * Wraps DecisionDefinitionData as a DecisionDefinition. Accessors pass straight through to the
 * dto, and every dto setter calls setDirtyFlag. The process type named by the refers-to ID is
 * fetched lazily through the BPM service and held in a SoftReferenceCache. That cache is cleared
 * on attach and whenever the ID changes, so a later read reloads it with the current session and
 * ID. The index lives in the additional properties. The security object type ID is a plain field
 * that is never written to the dto.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.NameableAccessControlledObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.DecisionDefinitionData;

import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Collections;
import java.util.Set;

public class DecisionDefinitionImpl extends NameableAccessControlledObjectImpl<DecisionDefinitionData> implements DecisionDefinition {

  public DecisionDefinitionImpl(SEDNASessionBean session, DecisionDefinitionData data) {
    super(session, data);
  }

  @Override
  public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
    super.attach(sednaSession, strategy, hash);
    // Clears after the superclass attach so the next getRefersToProcessType loads through the
    // newly attached session instead of returning a value fetched by an earlier one.
    processType.clear();
  }

  /**
   * Builds the referenced process type on demand. It checks the session first, then looks the type
   * up by the current refers-to ID. BpmServiceException and InvalidSessionException are both
   * rethrown wrapped in LazyInitializationFailedException.
   */
  private SoftReferenceCache<ProcessType, LazyInitializationFailedException> processType = new SoftReferenceCache<ProcessType, LazyInitializationFailedException>() {

    @Override
    protected ProcessType newObject() throws LazyInitializationFailedException {
      try {
        checkSessionValidity();
        return getSEDNASession().getBpmService().findProcessType(getRefersToProcessTypeId());
      } catch (BpmServiceException | InvalidSessionException e) {
        throw new LazyInitializationFailedException(e);
      }
    }
  };

  @Override
  public long getNumericId() {
    return dto.getNumericId();
  }

  @Override
  public String getDecisionCode() {
    return dto.getDecisionCode();
  }

  @Override
  public void setDecisionCode(String decisionCode) {
    dto.setDecisionCode(decisionCode);
    setDirtyFlag(dto);
  }

  @Override
  public String getDescription() {
    return dto.getDescription();
  }

  @Override
  public void setDescription(String description) {
    dto.setDescription(description);
    setDirtyFlag(dto);
  }

  @Override
  public Set<String> getMandatoryDecisionAttributeDefinitionIds() {
    // Returns a read-only view of the dto's set, or null when the dto holds none, so callers must
    // handle null.
    return dto.getMandatoryDecisionAttributeDefinitionIds() != null ? Collections.unmodifiableSet(dto.getMandatoryDecisionAttributeDefinitionIds()) : null;
  }

  @Override
  public void setMandatoryDecisionAttributeDefinitionIds(Set<String> mandatoryDecisionAttributeDefinitionIds) {
    dto.setMandatoryDecisionAttributeDefinitionIds(mandatoryDecisionAttributeDefinitionIds);
    setDirtyFlag(dto);
  }

  @Override
  public boolean isObsolete() {
    return dto.isObsolete();
  }

  @Override
  public void setObsolete(boolean obsolete) {
    dto.setObsolete(obsolete);
    setDirtyFlag(dto);
  }

  @Override
  public String getRefersToProcessTypeId() {
    return dto.getRefersToProcessTypeId();
  }

  @Override
  public void setRefersToProcessTypeId(String processTypeId) {
    dto.setRefersToProcessTypeId(processTypeId);
    setDirtyFlag(dto);
    // The cache must be cleared here, or getRefersToProcessType would keep returning the process
    // type of the previous ID.
    processType.clear();
  }

  @Override
  public ProcessType getRefersToProcessType() {
    // A null ID short-circuits to null without calling the cache or the BPM service.
    return getRefersToProcessTypeId() == null ? null : processType.get();
  }

  @Override
  public void setRefersToProcessType(ProcessType processType) {
    // Passing null clears the ID. Going through setRefersToProcessTypeId keeps the dirty flag and
    // the cache clear in one place.
    setRefersToProcessTypeId(processType == null ? null : processType.getSednaId());
  }

  public String getIconId() {
    return dto.getIconId();
  }

  @Override
  public void setIconId(String iconId) {
    dto.setIconId(iconId);
    setDirtyFlag(dto);
  }

  public String getIconLibId() {
    return dto.getIconLibId();
  }

  @Override
  public void setIconLibId(String iconLibId) {
    dto.setIconLibId(iconLibId);
    setDirtyFlag(dto);
  }

  @Override
  public String getExternalAppMdId() {
    return dto.getExternalAppMdId();
  }

  @Override
  public void setExternalAppMdId(String externalAppMdId) {
    dto.setExternalAppMdId(externalAppMdId);
    setDirtyFlag(dto);
  }

  @Override
  public String getExternalAppMdId2() {
    return dto.getExternalAppMdId2();
  }

  @Override
  public void setExternalAppMdId2(String externalAppMdId2) {
    dto.setExternalAppMdId2(externalAppMdId2);
    setDirtyFlag(dto);
  }

  @Override
  public int getIndex() {
    // Falls back to 0 when the property is absent, so a definition whose index was never set
    // reports index 0.
    return dto.getAdditionalPropertySingleValue("decdef_index", Integer.class, 0);
  }

  @Override
  public void setIndex(int index) {
    // Stored under the same key that getIndex reads.
    dto.setAdditionalProperty("decdef_index", index);
    setDirtyFlag(dto);
  }

  /**
   * Held only on this object and not in the dto, so setSecurityObjectTypeId neither marks the
   * object dirty nor changes what the dto carries.
   */
  private String securityObjectTypeId;

  @Override
  public String getSecurityObjectTypeId() {
    return securityObjectTypeId;
  }

  public void setSecurityObjectTypeId(String securityObjectTypeId) {
    this.securityObjectTypeId = securityObjectTypeId;
  }
}
