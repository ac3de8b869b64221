/*
 * Access control entry of a process. It pairs either a receiver definition, known by ID and
 * resolved lazily through the BPM service, or an organizational element with a set of process
 * permissions. Permissions are read from and written to the dto through a
 * DTOMaintainingSimpleObjectSet, which converts between client and base ProcessPermission enums.
 * attach passes the session on to the organizational element and clears the receiver definition
 * cache. Equality and hashing use a single key: the receiver definition ID when it is non-empty,
 * otherwise the organizational element's ID.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.workflow.ProcessACE;
import com.sytavia.sedna.client.model.workflow.ProcessPermission;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.DTOMaintainingSimpleObjectSet;
import com.sytavia.sedna.clientimpl.model.ResolvableOrganizationalElementImpl;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessACEData;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;

import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ProcessACEImpl extends SednaObjectImpl<ProcessACEData> implements ProcessACE {

  public ProcessACEImpl(SEDNASessionBean session, ProcessACEData dto) {
    super(session, dto);
    // The cache is created only when the dto has a non-empty receiver definition ID at
    // construction. This class has no setter for that ID, so otherwise getReceiverDefinition stays
    // null.
    String s = dto.getReceiverDefinitionId();
    receiverDefinition = StringUtils.isEmpty(s) ? null : new SoftReferenceCache<ReceiverDefinition, RuntimeException>() {

      @Override
      protected ReceiverDefinition newObject() throws RuntimeException {
        // Looks the definition up by the current ID. A BpmServiceException is rethrown as
        // LazyInitializationFailedException.
        try {
          return getSEDNASession().getBpmService().findReceiverDefinition(getReceiverDefinitionId());
        } catch (BpmServiceException e) {
          throw new LazyInitializationFailedException(e);
        }
      }
    };
    ResolvableOrganizationalElementData d = dto.getOrganizationalElement();
    // Wrapped once here, and null when the dto has no organizational element.
    organizationalElement = d == null ? null : new ResolvableOrganizationalElementImpl(session, d);
  }

  @Override
  public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
    super.attach(sednaSession, strategy, hash);
    // The wrapped element is attached too so it uses the same session. The receiver cache is
    // cleared so the definition is reloaded through the new session on the next get.
    if (organizationalElement != null) {
      organizationalElement.attach(sednaSession, strategy, hash);
    }
    if (receiverDefinition != null) {
      receiverDefinition.clear();
    }
  }

  /**
   * read converts the dto's permissions to the client enum set. write converts a client set back
   * to the base enum type and stores it on the dto.
   */
  private DTOMaintainingSimpleObjectSet<ProcessPermission> permissions = new DTOMaintainingSimpleObjectSet<ProcessPermission>() {

    @Override
    protected ModifiableData getDTO() {
      return ProcessACEImpl.this.getDTO();
    }

    @Override
    protected Set<ProcessPermission> read() {
      return SEDNAUtilsImpl.safeSetValueOf(ProcessPermission.class, ProcessACEImpl.this.getDTO().getPermissions());
    }

    @Override
    protected void write(Set<ProcessPermission> collection) {
      ProcessACEImpl.this.getDTO().setPermissions(SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.workflow.ProcessPermission.class, collection));
    }
  };

  private ResolvableOrganizationalElement organizationalElement;
  private SoftReferenceCache<ReceiverDefinition, RuntimeException> receiverDefinition;

  @Override
  public ResolvableOrganizationalElement getOrganizationalElement() {
    return organizationalElement;
  }

  @Override
  public String getReceiverDefinitionId() {
    return dto.getReceiverDefinitionId();
  }

  @Override
  public ReceiverDefinition getReceiverDefinition() {
    return receiverDefinition == null ? null : receiverDefinition.get();
  }

  @Override
  public Set<ProcessPermission> getPermissions() {
    return permissions.get();
  }

  @Override
  public void setPermissions(Set<ProcessPermission> permissions) {
    this.permissions.set(permissions);
  }

  /**
   * Example: an ACE with receiver ID "R1" and element "O1" has key "R1". With an empty receiver ID
   * and element "O1" the key is "O1". With neither the key is null, and any two such ACEs compare
   * equal.
   */
  private static String key(ProcessACE ace) {
    String s = ace.getReceiverDefinitionId();
    if (StringUtils.isNotEmpty(s)) {
      return s;
    }
    ResolvableOrganizationalElement e = ace.getOrganizationalElement();
    return e == null ? null : e.getId();
  }

  @Override
  public int hashCode() {
    // Objects.hashCode yields 0 for a null key, matching the null-key equality in equals.
    return Objects.hashCode(key(this));
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // Accepts any ProcessACE implementation and compares only keys, so two entries with different
    // permissions but the same key are equal.
    if (!(obj instanceof ProcessACE)) {
      return false;
    }
    return Objects.equals(key(this), key((ProcessACE) obj));
  }
}
