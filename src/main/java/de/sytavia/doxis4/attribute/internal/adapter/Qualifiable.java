/*
 * Gives adapters a qualifier and builds client document ids from an object's id, version id,
 * document date and content repository short name. It passes the qualifier's name, or null when
 * there is none, to DocumentID.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import de.sytavia.doxis4.descriptor.util.DocumentID;

import java.util.Date;

interface Qualifiable extends Adapter{

  Qualifier getQualifier();

  default String generateClientDocId(InformationObjectAdapter info, String contentRepositoryShortName) {

    assert null != info;

    return generateClientDocId(info.getUUID(), info.getVUUID(), info.getDocumentDate(), contentRepositoryShortName);
  }

  default String generateClientDocId(String id, String vuuid, Date documentDate, String contentRepositoryShortName) {

    assert null != contentRepositoryShortName;

    String version = null;
    // The version is the part of vuuid after the id and one separator, e.g. id "abc" and vuuid
    // "abc-2" give "2"; a vuuid no longer than the id throws StringIndexOutOfBoundsException.
    if (null != vuuid)
      version = vuuid.substring(id.length() + 1);

    DocumentID docId = new DocumentID(id, contentRepositoryShortName, documentDate, version, (null != getQualifier()
            ? getQualifier().name() : null));

    return docId.getID();
  }
}
