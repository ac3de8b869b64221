package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class TextURL implements Serializable {

  private static final long serialVersionUID = -8477598908119773104L;

  public static final String SEDNA_A = "sedna-a://";
  public static final String SEDNA_D = "sedna-d://";
  public static final String SEDNA = "sedna://";

  private String documentId;
  private String documentVersion;
  private String vuuid;
  private String representationId;
  private String contentObjectId;
  private String attributeDefinitionId;

  public TextURL(final String toParse) {
    String[] parts = StringUtils.split(toParse, '/');
    if (1 == parts.length) {
      vuuid = toParse;
      decodeVUUID(vuuid);
    } else {
      vuuid = parts[1];
      decodeVUUID(vuuid);

      if (toParse.startsWith(SEDNA_A)) {
        attributeDefinitionId = parts[2];
      } else if (toParse.startsWith(SEDNA_D)) {
        representationId = parts[2];
        contentObjectId = parts[3];
      } else if (!toParse.startsWith(SEDNA)) {
        throw new RuntimeException("Not a parsable url: " + toParse);
      }
    }
  }

  private void decodeVUUID(final String toParse) {
    String[] vuuidParts = StringUtils.split(toParse, '_');

    // "d1_3" gives document d1 and version 3, "d1" gives no version, and two or more underscores
    // are rejected.
    switch (vuuidParts.length) {
      case 1:
        documentVersion = null;
        break;
      case 2:
        documentVersion = vuuidParts[1];
        break;
      default:
        throw new RuntimeException("Not a vuuid: " + toParse);
    }
    documentId = vuuidParts[0];
  }

  public TextURL(final String docId, final String version, final String attDefId) {
    documentId = docId;
    documentVersion = version;
    vuuid = docId + (documentVersion != null ? "_" + version : "");
    attributeDefinitionId = attDefId;
  }

  /**
   *  Version is optional.
   */
  public TextURL(final String docId,
                 final String version,
                 final String representationId,
                 final String contentObjectId) {
    documentId = docId;
    documentVersion = version;
    vuuid = docId + (documentVersion != null ? "_" + version : "");
    this.representationId = representationId;
    this.contentObjectId = contentObjectId;
  }

  public boolean isAttributeUrl() {
    return attributeDefinitionId != null;
  }

  public String getAttributeDefinitionId() {
    return attributeDefinitionId;
  }

  public String getDocumentId() {
    return documentId;
  }

  public String getDocumentVersion() {
    return documentVersion;
  }

  public String getRepresentationId() {
    return representationId;
  }

  public String getContentObjectId() {
    return contentObjectId;
  }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder(40);
    // The attribute form wins when attributeDefinitionId is set; otherwise a contentObjectId
    // selects the sedna-d form.
    if (attributeDefinitionId != null) {
      buf.append(SEDNA_A);
      buf.append(documentId);
      if (null != documentVersion) {
        buf.append('_').append(documentVersion);
      }
      buf.append('/');
      buf.append(attributeDefinitionId);
    } else if (contentObjectId != null) {
      buf.append(SEDNA_D);
      buf.append(documentId);
      if (null != documentVersion) {
        buf.append('_').append(documentVersion);
      }
      buf.append('/');
      buf.append(representationId);
      buf.append('/');
      buf.append(contentObjectId);
    } else {
      buf.append(SEDNA);
      buf.append(documentId);
      if (null != documentVersion) {
        buf.append('_').append(documentVersion);
      }
    }
    return buf.toString();
  }

  public String getVuuid() {
    return vuuid;
  }
}
