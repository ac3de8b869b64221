/*
 * Adds document data to the entity adapter: full text, version comment, content size and
 * representation counts, content link and its type, check-out details, signature and annotation
 * flags, and MIME type.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import java.util.Date;

public interface DocumentAdapter<RELEASE_STATUS, DISPOSAL_STATUS, LIFECIRCLE_STATE, CONTENT_LINK_TYPE> extends EntityAdapter<RELEASE_STATUS, DISPOSAL_STATUS, LIFECIRCLE_STATE> {
  /**
   * The D qualifier is what generateClientDocId passes on to DocumentID for documents.
   */
  default Qualifier getQualifier() {return Qualifier.D;}

  String getFulltext();

  String getVersionComment();

  long getContentLengthOfDefaultRepresentation();

  int getDefaultRepresentationPartDocumentCount();

  int getRepresentationCount();

  String getContentLink();

  CONTENT_LINK_TYPE getContentLinkType();

  String getCheckOutUserId();

  String getCheckOutRoleId();

  Date getCheckOutDate();

  Boolean getHasSignatures();

  Boolean getDefaultRepresentationHasSignatures();

  Boolean getHasAnnotations();

  Boolean getDefaultRepresentationHasAnnotations();

  String getRepresentationMimeType();

}
