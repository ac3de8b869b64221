/*
 * Wraps an OperationType model object for a session and passes each getter through to it.
 * getDisplayString builds the message key "AUDIT_OPERTYPE_" plus the operation type number and
 * falls back to the stored description when the lookup returns the key unchanged.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.audittrail.IOperationType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.OperationType;

import de.sst.messages.BluelineMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BlOperationType implements IOperationType {

  private OperationType      operationType;
  private ISession             session;
  private static final Log LOG = LogFactory.getLog(BlOperationType.class);

  /**
   * Only the model is checked for null, so the getters can rely on it; the session is stored
   * without a check.
   */
  public BlOperationType(ISession session, OperationType opt) {
    if (opt == null) {
      throw new SEDNABlueLineException("Wrong parameter: OperationType is null");
    }
    this.operationType = opt;
    this.session = session;
  }

  public String getAuditCategoryId() {
    return this.operationType.getAuditCategoryId();
  }

  public String getDescription() {
    return this.operationType.getDescription();
  }

  public String getDescriptionDefinition() {
    return this.operationType.getDescriptionDefinition();
  }

  @Override
  public String getDescriptionTarget1() {
    return this.operationType.getDescriptionTarget1();
  }

  @Override
  public String getDescriptionTarget2() {
    return this.operationType.getDescriptionTarget2();
  }

  @Override
  public String getDescriptionTarget3() {
    return this.operationType.getDescriptionTarget3();
  }

  @Override
  public int getOperationTypeNr() {
    return this.operationType.getOperationTypeNr();
  }

  public int getSubNr() {
    return this.operationType.getSubNr();
  }

  @Override
  public String getId() {
    // This id string is distinct from the operation type number; BlAuditTrailService matches
    // operation types by this id when it resolves keys of unknown meta type.
    return this.operationType.getSednaId();
  }

  @Override
  public String getDisplayString() {
    String key = "AUDIT_OPERTYPE_" + this.getOperationTypeNr();
    String value = BluelineMessage.getInstance().getMessage(session, key, true);
    // A result equal to the key means no message was found: for number 42 the key is
    // "AUDIT_OPERTYPE_42". The warning is skipped by prefix, so 800, 8005 and 900 all stay silent.
    if (key.equals(value)) {
      if (!key.startsWith("AUDIT_OPERTYPE_800") && !key.startsWith("AUDIT_OPERTYPE_900")) {
        if (LOG.isWarnEnabled()) LOG.warn("Unknown operation type: " + key);
      }
      value = this.getDescription();
    }
    return value;
  }
}
