/*
 * Read-only client view of the outcome of an orphan blob move. It reports counts of blobs moved
 * successfully and unsuccessfully, read from the wrapped OrphanBlobMoveResultData DTO on each
 * call, and formats both in toString.
 */
package com.sytavia.sedna.clientimpl.model.document;

import com.sytavia.sedna.client.model.document.OrphanBlobMoveResult;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.OrphanBlobMoveResultData;

import java.util.StringJoiner;

/**
 * Implementation of {@link OrphanBlobMoveResult}.
 */
public class OrphanBlobMoveResultImpl extends SednaObjectImpl<OrphanBlobMoveResultData> implements OrphanBlobMoveResult {

   /**
    * Instantiates a new ORPHANBLOBMOVERESULTIMPL object.
    *
    * @param session the session bean
    * @param dto     the orphan blob move result data
    */
   public OrphanBlobMoveResultImpl(SEDNASessionBean session, OrphanBlobMoveResultData dto) {
      super(session, dto);
   }

   @Override
   public int getNumberOfSuccessfullMovedBlobs() {
      return getDTO().getNumberOfSuccessfullMovedBlobs();
   }

   @Override
   public int getNumberOfUnsuccessfullMovedBlobs() {
      return getDTO().getNumberOfUnsuccessfullMovedBlobs();
   }

   @Override
   public String toString() {
      // With counts 3 and 1 this yields OrphanBlobMoveResultImpl[numberOfSuccessfullMovedBlobs=3,
      // numberOfUnsuccessfullMovedBlobs=1]; the prefix and suffix come from the StringJoiner
      // constructor.
      return new StringJoiner(", ", OrphanBlobMoveResultImpl.class.getSimpleName() + "[", "]")
            .add("numberOfSuccessfullMovedBlobs=" + getNumberOfSuccessfullMovedBlobs())
            .add("numberOfUnsuccessfullMovedBlobs=" + getNumberOfUnsuccessfullMovedBlobs())
            .toString();
   }
}
