package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Use case:
 *
 * when a deletion rule requests that a datastore should be deleted then all
 * content references using that datastore and awaiting DORW Rule Processing
 * (i.e. which have no DORW Rule Violation) must be met. In case of an
 * hierachical (aka partitioned) datastore, the datastore can define links to
 * other datastore partitionings where the existence of data should be proven
 * before the original datastore can be deleted. This is done through CCONREF
 * records.
 *
 */
public class DeletionRuleData extends AsynchronousRuleData {

    private static final long serialVersionUID = -116925275077995560L;

    /**
     * All three fields start null. The setters store any value, null included.
     */
    private String dataStoreId;

    private String locatorString;

    // is empty if not reference to a partition is set
    // or for non partitioned datastores
    private String partitionId;

    /**
     * May return null when the id was never set.
     */
    public String getDataStoreId() {
        return dataStoreId;
    }

    public String getLocatorString() {
        return locatorString;
    }

    /**
     * Until set this returns null rather than an empty string.
     */
    public String getPartitionId() {
        return partitionId;
    }

    public void setDataStoreId(String dataStoreId) {
        this.dataStoreId = dataStoreId;
    }

    public void setLocatorString(String locatorString) {
        this.locatorString = locatorString;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

}
