/*
 * Describes where an object's server-side link points: server host and port, server GUID, system
 * id, customer and client document id. Host and port default to null and -1 when an implementor
 * has no value. extractSystemId keeps an id that IdConverter already recognises and otherwise asks
 * the converter for a legacy form. The client document id builders repeat those of Qualifiable.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import de.sytavia.doxis4.descriptor.util.DocumentID;
import de.sytavia.doxis4.migration.commons.IdConverter;

import java.util.Date;

public interface LinkAdapter extends Qualifiable{

  enum LinkType { IECM, WEBCUBE }

  default String getServerHost() {
    return null;
  }

  default int getServerPort() {
    return -1;
  }

  String getServerGUID();

  String getSystemId();

  String getCustomer();

  String getClientDocId();

  default String extractSystemId(String customerId) {
    // The assert runs only with assertions enabled; otherwise a null id reaches the converter.
    assert null != customerId;

    IdConverter converter = IdConverter.getInstance();

    if (converter.isItaId(customerId)) {
      return customerId;
    }

    return converter.convertToLegacyIdIfPossible(customerId, 0x10000001L);
  }

      default String generateClientDocId(InformationObjectAdapter info, String contentRepositoryShortName) {

        assert null != info;

        return generateClientDocId(info.getUUID(), info.getVUUID(), info.getDocumentDate(), contentRepositoryShortName);
      }

      default String generateClientDocId(String id, String vuuid, Date documentDate, String contentRepositoryShortName) {

        assert null != contentRepositoryShortName;

        String version = null;
        if (null != vuuid)
          version = vuuid.substring(id.length() + 1);

        DocumentID docId = new DocumentID(id, contentRepositoryShortName, documentDate, version, (null != getQualifier()
                ? getQualifier().name() : null));

        return docId.getID();
      }
}
