/*
 * Wraps a Sedna information object type for one session and derives Blueline-facing class metadata
 * from it. Allowed target classes and databases come from the type's relationship limitations,
 * when the type has them. The instance-rights flag is looked up through the security service on
 * the first call and then cached in two fields. Descriptor validation is read straight from the
 * wrapped type.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.RelationshipLimitations;
import com.sytavia.sedna.client.model.SecurityObjectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ObjectClassBase extends BluelineObject {
  private InformationObjectType informationObjectType;
  private static final Log LOG = LogFactory.getLog(ObjectClassBase.class);
  /**
   * Cached result of allowsInstanceRights; it is only meaningful once the initialized flag below
   * is true.
   */
  private boolean allowsInstanceRights = false;
  private boolean allowsInstanceRightsInitialized = false;

  @SuppressWarnings("deprecation")
  protected ObjectClassBase(Session session, InformationObjectType informationObjectType) {
    super(session);
    this.informationObjectType = informationObjectType;
  }

  public InformationObjectType getSednaInformationObjectType() {
    return informationObjectType;
  }

  /**
   * Returns an empty unmodifiable list when the type carries no relationship limitations. Each
   * allowed target id resolves to at most one class, and ids that resolve to nothing are only
   * logged, so the list can be shorter than the id set.
   */
  public List<IObjectClassBase> getAllowedTargetClasses() {
    List<IObjectClassBase> classes = new ArrayList<>();
    if (informationObjectType instanceof RelationshipLimitations) {

      Set<String> ids = ((RelationshipLimitations) informationObjectType).getAllowedTargetObjectTypeIds();

      for (String id : ids) {
        // Lookups run in a fixed order: archive class, archive folder class, directory type, then
        // process type. The first non-null result wins, so an id known as both an archive class
        // and a folder class yields the archive class.
        IObjectClassBase objClass = session.getMetaDataService().getArchiveClass(id);
        if (objClass == null) {
          objClass = session.getMetaDataService().getArchiveFolderClass(id);
        }
        if (objClass == null) {
          objClass = session.getMetaDataService().getDirectoryType(id);
        }
        if (objClass == null) {
          objClass = session.getBpmService().getProcessType(id);
          
        }
        if (objClass == null) {
          LOG.info("Could not find class for ID \"" + id + "\"");
        } else {
          classes.add(objClass);
        }
      }
    }
    return Collections.unmodifiableList(classes);
  }

  /**
   * Each allowed repository id is passed to session.getDatabase, and every result is added without
   * a null check. The list therefore has one entry per id, in set iteration order.
   */
  public List<IDatabase> getAllowedTargetDatabases() {
    List<IDatabase> databases = new ArrayList<>();
    if (informationObjectType instanceof RelationshipLimitations) {
      Set<String> ids = ((RelationshipLimitations) informationObjectType).getAllowedTargetRepositoryIds();
      for (String id : ids) {
        IDatabase db = session.getDatabase(id);
        databases.add(db);
      }
    }
    return Collections.unmodifiableList(databases);
  }

  /**
   * The flag is true only when the type names an instances security object type, that type is
   * found, and it reports instance rights as allowed. Any exception is rethrown as
   * LazyInitializationFailedException before the initialized flag is set, so the next call tries
   * the lookup again.
   */
  public boolean allowsInstanceRights() {
    if (!allowsInstanceRightsInitialized) {

      try {
        if (getSednaInformationObjectType().getInstancesSecurityObjectTypeId() != null) {
          SecurityObjectType securityObjectType = session.getSednaSession().getSecurityService().findSecurityObjectType(getSednaInformationObjectType().getInstancesSecurityObjectTypeId());
          if (securityObjectType != null && securityObjectType.isAllowsInstanceRights())
            allowsInstanceRights = true;
        }
      } catch (Exception e) {
        throw new LazyInitializationFailedException(e.getMessage(), e);
      }
      allowsInstanceRightsInitialized = true;
    }

    return allowsInstanceRights;
  }

  /**
   * Reads the flag live from the wrapped type on each call, with no caching.
   */
  public boolean isDescriptorValidationActivated() {
    return informationObjectType.isDescriptorValidationActive();
  }

}
