/*
 * Read-only client view of orphan blob statistics: the number of orphan blobs, the locators
 * checked, the total orphan size and a last id. Each value is delegated to the wrapped
 * OrphanBlobStatisticData DTO on every call.
 */
package com.sytavia.sedna.clientimpl.model.document;

import com.sytavia.sedna.client.model.document.OrphanBlobStatistic;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.OrphanBlobStatisticData;

/**
 * Implementation for {@link OrphanBlobStatistic}.
 */
public class OrphanBlobStatisticImpl extends SednaObjectImpl<OrphanBlobStatisticData> implements OrphanBlobStatistic {

  public OrphanBlobStatisticImpl(SEDNASessionBean session, OrphanBlobStatisticData orphanBlobStatisticData) {
    super(session, orphanBlobStatisticData);
  }

  @Override
  public long getNumberOfOrphanBlobs() {
    return this.getDTO().getNumberOfOrphanBlobs();
  }

  @Override
  public long getNumberOfCheckedLocators() {
    return this.getDTO().getNumberOfCheckedLocators();
  }

  @Override
  public long getOrphanBlobSizeSum() {
    return this.getDTO().getOrphanBlobSizeSum();
  }

  @Override
  public String getLastId() {
    return this.getDTO().getLastId();
  }

  @Override
  public String toString() {
    // The prefix is the interface name, not the class name, unlike the toString in
    // OrphanBlobMoveResultImpl.
    final StringBuilder sb = new StringBuilder("OrphanBlobStatistic{");
    sb.append("numberOfOrphanBlobs=").append(this.getNumberOfOrphanBlobs());
    sb.append(", numberOfCheckedLocators=").append(this.getNumberOfCheckedLocators());
    sb.append(", orphanBlobSizeSum=").append(this.getOrphanBlobSizeSum());
    // Only lastId is quoted, as the one String field; a null id prints as 'null'. Example output:
    // OrphanBlobStatistic{numberOfOrphanBlobs=2, numberOfCheckedLocators=10,
    // orphanBlobSizeSum=4096, lastId='x'}.
    sb.append(", lastId='").append(this.getLastId()).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
