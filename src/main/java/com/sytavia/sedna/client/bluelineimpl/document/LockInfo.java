/*
 * Answers lock queries for one Document by reading its checkout data (time, user, role) and two
 * string attributes of its underlying object, fetched by fixed key IDs. The client description
 * attribute holds the structured data. When it starts with "EVW" it is split on "##": the second
 * field is the checked-out version, and the later fields are key=value pairs that
 * getAdditionalValue parses once and caches. Owner user and role objects are looked up through the
 * session's document server from the external IDs.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IUser;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.Attribute;

import de.serac.bluelineimpl.interfaces.IInternalLockInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents lock informations of document. Related to {@link IInternalLockInfo}.
 * 
 */
public class LockInfo extends BluelineObject implements IInternalLockInfo {

  private final Document doc;
  /**
   * Lazily filled cache of the key=value pairs from the client description. It stays null until
   * the first getAdditionalValue call with a non-null key.
   */
  private Map<String, String> additionalValues = null;

  private static final Log log = LogFactory.getLog(LockInfo.class);

  public LockInfo(final Document doc) {
    super(doc.getSession());
    this.doc = doc;
  }

  public Date getCheckoutTimeStamp() {
    return doc.getSEDNADocument().getCheckedOutAt();
  }

  private String getClientInfo() {
    // Returns the first string value of the attribute, or null when the object has no attribute
    // with this key.
    Attribute att = doc.getSednaObject().getAttributeByKeyID("00000002-0002-9000-0000-000000000064");
    if (att != null)
      return att.getStringValues().get(0);
    return null;
  }

  private String getClientDescr() {
    Attribute att = doc.getSednaObject().getAttributeByKeyID("00000002-0002-9000-0000-000000000065");
    if (att != null)
      return att.getStringValues().get(0);
    return null;
  }

  public String getLocalCheckoutPath() {
    String clientInfo = getClientInfo();
    if ((clientInfo != null) && (clientInfo.startsWith("EVW"))) {
      // Strips only the leading prefix: for example "EVWabc" gives "abc", while a value without
      // the prefix is returned unchanged.
      return clientInfo.substring("EVW".length());
    }
    return clientInfo;
  }

  public String getLockInfoString() {
    // Combines the version key, database name, version creation date and the document's version
    // number with the fixed kind "D" into a DocumentID string.
    DocumentID docId = new DocumentID(this.getVersionKey(), this.getTeilBestand(), this.getVersionCreationDate(), this.doc.getVersionNo(), "D");
    return docId.toString();
  }

  public String getRoleID() {
    return getOwnerRoleID();
  }

  public String getSystemID() {
    return session.getSystem().getId();
  }

  public String getTeilBestand() {
    try {
      return session.getMetaDataService().getDatabase(doc.getSednaObject().getContentRepositoryId()).getDatabaseName();
    }
    catch (Exception e) {
      // Any failure of the metadata lookup is rethrown unchecked as BluelineAdapterException.
      throw new BluelineAdapterException(e);
    }
  }

  @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
  public String getUnitID() {
    return null;
  }

  public String getUserID() {
    return getOwnerID();
  }

  public Date getVersionCreationDate() {
    return doc.getSednaObject().getDocumentInstanceDate();
  }

  @Override
  public String getVersionKey() {
    return doc.getVersionKey();
  }

  public boolean isLockedByBlueline() {
    String clientInfo = getClientDescr();
    return (clientInfo != null) && (clientInfo.startsWith("EVW"));
  }

  public String getCheckedOutVersion() {
    String clientInfo = getClientDescr();
    if ((clientInfo != null) && (clientInfo.startsWith("EVW"))) {
      // Example: "EVWx##7##k=v" splits into "EVWx", "7" and "k=v", so the version is "7". A
      // description with no "##" yields null.
      String[] infos = clientInfo.split("##");
      if ((infos != null) && (infos.length > 1)) {
        return infos[1];
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return getUserID() + "@" + isLockedByBlueline() + "@" + getCheckedOutVersion() + "@" + this.doc.toString();
  }

  public String getDescription() {
    return getClientDescr();
  }

  public IDocument getDocument() {
    return doc;
  }

  /**
   * Synchronized so that only one thread builds the cache. Once built it is never refreshed, so
   * later changes to the attribute are not seen by this object.
   */
  public synchronized String getAdditionalValue(final String key) {
    if (key == null) {
      return null;
    }

    if (additionalValues == null) {
      additionalValues = new HashMap<String, String>();

      final String clientInfo = getClientDescr();
      if ((clientInfo != null) && (clientInfo.startsWith("EVW"))) {
        final String[] infos = clientInfo.split("##");
        if (infos.length > 2) {
          for (int i = 2; i < infos.length; i++) {
            // Only entries with exactly one "=" are kept: " k = v " is stored as k to v after
            // trimming, whereas "a=b=c" or "flag" is logged and skipped.
            final String[] keyValuePair = infos[i].split("=");

            if (keyValuePair.length == 2) {
              additionalValues.put(keyValuePair[0].trim(), keyValuePair[1].trim());
            }
            else {
              log.debug("Found strange value in client descritpor: " + infos[i]);
            }
          }
        }
      }
    }

    // The lookup key is trimmed in the same way as the stored keys, so " k" finds k.
    return additionalValues.get(key.trim());
  }

  public IUser getOwner() {
    return session.getDocumentServer().getUser(session, getOwnerID());
  }

  public String getOwnerID() {
    return User.getExternalUserId(doc.getSEDNADocument().getCheckedOutBy());
  }

  public IRole getOwnerRole() {
    final String roleID = getOwnerRoleID();

    // Returns null without contacting the server when the document has no owner role ID.
    return (roleID != null) ? session.getDocumentServer().getRole(session, roleID) : null;
  }

  public String getOwnerRoleID() {
    return Role.getExternalRoleId(doc.getSEDNADocument().getLockOwnerRoleId());
  }

  public String getSessionID() {
    return null;
  }

  public boolean isCreatedNow() {
    return false;
  }
}
