/*
 * Declares a web-service contract for managing document types: one call creates a type with an
 * owner, another updates one, and both take a session id and return DocumentTypeData.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

public interface DocumentServiceManagementWS extends SednaWS {
  
  /**
   * Only creation takes an owner id; the update call gets just the session and the type data.
   */
  public DocumentTypeData createDocumentType(final String rSessionId, final DocumentTypeData documentTypeData, final String ownerId) throws SednaWSException;
  
  public DocumentTypeData updateDocumentType(final String rSessionId, final DocumentTypeData documentTypeData) throws SednaWSException;
  
}
