/*
 * Wraps a replication rule DTO from the replication service as a client rule that is mostly
 * read-only. Setters for id, modification date, inverse flag, policy, instance date and repository
 * id all throw NotAllowedException. Plain values come straight from the DTO. The policy, the
 * owning document and the matching storage locator are fetched through the session's replication
 * service when asked for. The locator search walks the document's versions, representations,
 * content objects and layers. It picks the first locator whose Sedna id equals this rule's, and
 * caches both that locator and the retrievable holding it.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.AnnotatableObject;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.Layer;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRule;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationRuleData;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ReplicationRuleImpl extends AsynchronousRuleImpl<ReplicationRuleData> implements ReplicationRule {

  private static final long serialVersionUID = -641110136771086193L;
  /**
   * Transient caches, filled lazily by getDocument and the storage-locator search. They are not
   * serialized, so a deserialized rule starts with them empty and looks them up again through the
   * session.
   */
  private transient Document document;
  private transient Retrievable retrievable;
  private transient StorageLocator storageLocator;
  
  public ReplicationRuleImpl(SEDNASessionBean session, ReplicationRuleData replicationRuleData) {
    super(session, replicationRuleData);
  }
  
  @Override
  public String getContentObjectId() {
    return getDTO().getContentObjectId();
  }
  
  public String getLayerId() {
    return getDTO().getLayerId();
  }
  
  public String getReplicationPolicyId() {
    return getDTO().getReplicationPolicyId();
  }
  
  public ReplicationPolicy getReplicationPolicy() throws ReplicationServiceException, InvalidSessionException {
    checkSessionValidity();
    
    final String replicationPolicyId = getReplicationPolicyId();
    ReplicationPolicy replicationPolicy = null;
    // A null or empty policy id yields null without contacting the replication service.
    if(StringUtils.isNotEmpty(replicationPolicyId)) {
      replicationPolicy = getSEDNASession().getReplicationService().findReplicationPolicy(getReplicationPolicyId());
    }
    
    return replicationPolicy;
  }
  
  public boolean isInverse() {
    return getDTO().isInverse();
  }
  
  @Override
  public void save() throws ObjectStorageFailedException, InvalidSessionException {
    checkSessionValidity();

    try {
      // The service returns an updated rule, and its DTO replaces this one, so values changed by
      // the service are visible here afterwards; the cast assumes that DTO is a
      // ReplicationRuleData.
      dto = (ReplicationRuleData) getSEDNASession().getReplicationService().updateReplicationRule(this).getDTO();
    } catch(ReplicationServiceException e) {
      // Service failures are rethrown as ObjectStorageFailedException with message and cause kept,
      // matching the exceptions save declares.
      throw new ObjectStorageFailedException(e.getMessage(), e);
    }
  }
  
  @Override
  public String toString() {
    // Only the DTO's fields are reflected, so the cached document, retrievable and locator never
    // appear in the output.
    return ToStringBuilder.reflectionToString(getDTO());
  }
  
  @Override
  public void setId(String id) {
    throw new NotAllowedException("Set id is not allowed.");
  }
  
  @Override
  public void setModificationDate(Date modificationDate) {
    throw new NotAllowedException("Set modification date is not allowed.");
  }
  
  public void setInverse(boolean inverse) {
    throw new NotAllowedException("The modification of the inverse flag is not allowed.");
  }
  
  public void setReplicationPolicy(ReplicationPolicy replicationPolicy) {
    throw new NotAllowedException("Set replication policy is not allowed.");
  }
  
  @Override
  public String getContentRepositoryId() {
    return getDTO().getContentRepositoryId();
  }
  
  @Override
  public Date getInstanceDate() {
    return getDTO().getInstanceDate();
  }
  
  public void setInstanceDate(Date instanceDate) {
    throw new NotAllowedException("Set instance date is not allowed.");
  }
  
  @Override
  public void setContentRepositoryId(String contentRepositoryId) {
    throw new NotAllowedException("Set content repository id is not allowed.");
  }
  
  @Override
  public Document getDocument() throws InvalidSessionException, ReplicationServiceException {
    // Only a non-null result sticks; if the service returns null, the next call asks it again.
    if(this.document == null) {
      checkSessionValidity();
      this.document = getSEDNASession().getReplicationService().findDocumentForReplicationRule(this);
    }
    return this.document;
  }
  
  public Retrievable getRetrievable() throws ReplicationServiceException, InvalidSessionException {
    if(this.retrievable == null) {
      // The retrievable is set only as a side effect of the locator search; if no locator matches,
      // it stays null and every call repeats the search.
      getStorageLocator();
    }
    return this.retrievable;
  }
  
  public StorageLocator getStorageLocator() throws InvalidSessionException, ReplicationServiceException {
    if(storageLocator == null) {
      StorageLocator result;
      
      final Document doc = getDocument();
      if(doc == null || doc.getDocumentVersions() == null){ 
        // The field is still null on this path, so a missing document or version list yields null.
        return storageLocator;
      }
      
      // Search order per representation: each content object's own locators, then that content
      // object's annotation and signature layers, then the representation's layers. The first
      // match in that order wins and ends the whole search.
      for(DocumentVersion documentVersion : doc.getDocumentVersions()) {
        if(documentVersion.getRepresentations() == null) {
          continue;
        }
        for(Representation representation : documentVersion.getRepresentations()) {
          if(representation.getContentObjects() != null) {
            for(ContentObject contentObject : representation.getContentObjects()) {
              result = findStorageLocatorInRetrievable(contentObject);
              if(result != null) {
                // Returns the same locator that findStorageLocatorInRetrievable has just stored in
                // the field.
                return result;
              }
              result = findStorageLocatorInAnnotatableObject(contentObject);
              if(result != null) {
                return result;
              }
            }
          }
          result = findStorageLocatorInAnnotatableObject(representation);
          if(result != null) {
            return result;
          }
        }
      }
    }
    return this.storageLocator;
  }
  
  private StorageLocator findStorageLocatorInAnnotatableObject(final AnnotatableObject annotatableObject) {
    // Annotation layers are searched before signature layers; signature layers are only tried when
    // no annotation layer matched.
    StorageLocator result = findStorageLocatorInLayerList(annotatableObject.getAnnotationLayers());
    if(result == null) {
      result = findStorageLocatorInLayerList(annotatableObject.getSignatureLayers());
    }
    return result;
  }
  
  private StorageLocator findStorageLocatorInLayerList(final List<? extends Layer> layerList) {
    if(layerList == null) {
      return null;
    }
    StorageLocator result;
    for(Layer layer : layerList) {
      result = findStorageLocatorInRetrievable(layer);
      if(result != null) {
        return result;
      }
    }
    return null;
  }
  
  private StorageLocator findStorageLocatorInRetrievable(final Retrievable retrievable) {
    if(retrievable.getStorageLocators() == null) {
      return null;
    }
    for(StorageLocator storageLocator : retrievable.getStorageLocators()) {
      // StringUtils.equals is null-safe, so a locator with a null Sedna id matches only when this
      // rule's id is null too.
      if(StringUtils.equals(storageLocator.getSednaId(), getSednaId())) {
        // Both caches are set together, so a cached locator is always paired with the retrievable
        // it was found in.
        this.retrievable = retrievable;
        this.storageLocator = storageLocator;
        return storageLocator;
      }
    }
    return null;
  }
  
}
