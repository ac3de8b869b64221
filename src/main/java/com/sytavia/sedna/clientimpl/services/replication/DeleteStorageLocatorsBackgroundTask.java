/*
 * Deletes the storage locators of one data store that fall within a start/end date window, running
 * as a background Runnable. Callers fill the parameters through the setters, then call init() and
 * only afterwards run(). init() validates the parameters and resolves, per content repository, the
 * recovery data stores whose locators are to be deleted. It then precomputes a content repository
 * → partition → time range map and sets the batch size. run() walks that map and deletes each time
 * range in batches through the replication service, retrying failures, while reporting progress
 * and errors to an optional callback.
 */
package com.sytavia.sedna.clientimpl.services.replication;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;
import com.sytavia.sedna.client.replicationservice.AsyncReplicationTaskCallback;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.replication.ReplicationErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.sst.shared.lang.MessageLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Background task deleting storage locators of a data store for a given time frame.
 *
 **/
class DeleteStorageLocatorsBackgroundTask implements Runnable {

    private static final Log LOG = LogFactory.getLog(DeleteStorageLocatorsBackgroundTask.class);

    /**
     * Default batch size, used both to split partitions into time range packages and as the limit
     * of each delete call, when the system property is missing or not a positive integer.
     */
    static final int RECORDS_PER_ITERATION = 1000;
    /**
     * Name of the system property that overrides the batch size; it is read once per init() by
     * getRecordsPerIteration().
     */
    static final String RECORDS_PER_ITERATION_SYSTEM_PROPERTY = "de.doxis4.locatordeletion.stepsize";
    /**
     * Pause between retries of a failing time range. With MAX_RETRIES = 10, the eleventh
     * consecutive failure is rethrown, after ten sleeps of 5000 ms, so 50 s of waiting in total.
     */
    static final long RETRY_WAIT_MS = 5000;
    static final int MAX_RETRIES = 10;

    /**
     * The following parameters are set through the setters and must be in place before init(),
     * which validates them.
     */
    private SEDNASessionBean session = null;
    private String dataStoreId = null;
    private String recoveryDataStoreId = null;
    private Date startDate = null;
    private Date endDate = null;
    private AsyncReplicationTaskCallback callBack = null;

    /**
     * Data structure mapping content repository to partition to the list of storageLocatorTimeRanges.
     */
    private Map<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>> repositoryPartitionTimerangeMap =
            null;

    /**
     * Recovery data store ids by content repository.
     */
    private Map<ContentRepository, List<String>> recoveryDatastoresForContentRepositories = null;

    /**
     * Batch size, assigned during init() inside getRepositoryPartitionTimerangeMap. run() keeps
     * asking for another batch while a delete call reports exactly this many deleted records.
     */
    private int recordsPerIteration;

    /**
     * Total count of time ranges over all repositories and partitions, computed in init(); run()
     * reports this plus one progress step.
     */
    int numberOfTimeRanges = 0;

    public void setSession(SEDNASessionBean session) {
        this.session = session;
    }

    public void setDataStoreId(String dataStoreId) {
        this.dataStoreId = dataStoreId;
    }

    public void setRecoveryDataStoreId(String recoveryDataStoreId) {
        this.recoveryDataStoreId = recoveryDataStoreId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setCallBack(AsyncReplicationTaskCallback callBack) {
        this.callBack = callBack;
    }

    public DeleteStorageLocatorsBackgroundTask() {
        super();
    }

    /**
     * Validates the parameters and builds the maps run() needs; any exception is logged and
     * rethrown unchanged to the caller.
     */
    public void init()
            throws Exception {
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("initializing DeleteStorageLocatorsBackgroundTask [datastore: " + dataStoreId +
                        ", recovery datastore: " + recoveryDataStoreId +
                        ", start: " + DateTimeFormat.format(startDate) +
                        ", end: " + DateTimeFormat.format(endDate) + ']');
            }

            // The checks run in this order and the first failing one decides the error code; an
            // endDate equal to startDate passes because before() is strict.
            if (startDate == null) {
                throw createWSException(ReplicationErrorCode.START_DATE_IS_NOT_SUPPORTED,
                        "Invalid parameter startDate. StartDate is empty.");
            } else if (endDate == null) {
                throw createWSException(ReplicationErrorCode.END_DATE_IS_NOT_SUPPORTED,
                        "Invalid parameter endDate. EndDate is empty.");
            } else if (endDate.before(startDate)) {
                throw createWSException(ReplicationErrorCode.START_DATE_GREATER_THAN_END_DATE,
                        "Invalid parameters startDate or endDate. EndDate is smaller than StartDate.");
            } else if (dataStoreId == null || dataStoreId.trim().isEmpty()) {
                throw createWSException(ReplicationErrorCode.INVALID_DATASTORE_FOR_CONTENT_REPOSITORY,
                        "Invalid parameter dataStoreId. DataStoreId is empty.");
            }

            // The id must name an existing data store; from here on its SednaId is used rather
            // than the raw parameter.
            final DataStore dataStore = session.getStorageService().findDataStore(dataStoreId);
            if (dataStore == null) {
                throw createWSException(ReplicationErrorCode.INVALID_DATASTORE_FOR_CONTENT_REPOSITORY,
                        "Invalid parameter dataStoreId. DataStore with id='" + dataStoreId + "' not found.");
            }

            DataStore recoveryDataStore = null;
            // A null or blank recovery id means no restriction, so locators are deleted for every
            // recovery data store of each repository.
            if (recoveryDataStoreId != null && !recoveryDataStoreId.trim().isEmpty()) {
                /* Has a recovery DataStoreId been given we will only delete in this DataStore */
                recoveryDataStore = session.getStorageService().findDataStore(recoveryDataStoreId);
                if (recoveryDataStore == null) {
                    throw createWSException(ReplicationErrorCode.NO_RECOVERY_DATASTORE_EXISTS,
                            "Invalid parameter recoveryDataStoreId. RecoveryDataStore with id='" + recoveryDataStoreId + "' not found.");
                }
            }

            /* Discover which recovery DataStore exists for each contentRepository */
            recoveryDatastoresForContentRepositories = getRecoveryDatastoresForContentRepositories(session,
                    dataStore.getSednaId(), recoveryDataStore);
            // Lists the resolved recovery data stores one repository per line (non-condensed
            // form).
            if (LOG.isDebugEnabled()) {
                LOG.debug("using recovery datastores (by content repository):");
                LOG.debug(contentRepositoryDatastoresMapToString(recoveryDatastoresForContentRepositories, false));
            }

            /* Get the partition timerange Map */
            repositoryPartitionTimerangeMap = getRepositoryPartitionTimerangeMap(session, startDate, endDate,
                    dataStore.getSednaId(), recoveryDatastoresForContentRepositories);
            // Counted once here so run() can size the progress bar before any deletion starts.
            numberOfTimeRanges = countNumberOfTimeranges(repositoryPartitionTimerangeMap);

            // Builds a full listing of the time ranges whenever debug is enabled, but prints it
            // only at trace level; the summary counts are printed at debug level.
            if (LOG.isDebugEnabled()) {
                int countPartitions = 0;
                final StringBuilder sb = new StringBuilder("discovered the following time ranges:");

                for (final Map.Entry<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>> contentRepositoryMapEntry :
                        repositoryPartitionTimerangeMap.entrySet()) {
                    final Map<Partition, List<StorageLocatorTimeRange>> partitionTimerangeMap =
                            repositoryPartitionTimerangeMap.get(contentRepositoryMapEntry.getKey());

                    for (final Map.Entry<Partition, List<StorageLocatorTimeRange>> partitionListEntry : partitionTimerangeMap.entrySet()) {
                        countPartitions++;
                        for (final StorageLocatorTimeRange timeRange : partitionListEntry.getValue()) {
                            sb.append("\ncontent repository [").append(contentRepositoryMapEntry.getKey().getSednaId())
                                    .append("] ");
                            sb.append("partition [").append(partitionListEntry.getKey().getSednaId()).append("] ");
                            sb.append(timeRange);
                        }
                    }
                }
                LOG.debug(repositoryPartitionTimerangeMap.keySet().size() + " content repositories, " + countPartitions +
                        " partitions, " + numberOfTimeRanges + "time ranges");

                if (LOG.isTraceEnabled()) {
                    LOG.trace(sb.toString());
                }
            }

        } catch (final Exception exception) {
            // Logging here ensures validation and lookup failures are recorded even if the caller
            // discards the exception.
            logException(exception);
            throw exception;
        }
    }

    // converts a list of string ids to single string, separated by ", "
    private String idListToString(final List<String> ids) {
        // Joins the ids with ", ", e.g. [a, b, c] gives "a, b, c"; a null list gives an empty
        // string.
        final StringBuilder sb = new StringBuilder();
        boolean first = true;

        if (ids == null) {
            return "";
        }

        for (final String id : ids) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(id);
        }
        return sb.toString();
    }

    // for debug purposes; converts the passed Map<ContentRepository,List<String>> contentRepositoryDatastoresMap
    // to a string representation
    private String contentRepositoryDatastoresMapToString(
            final Map<ContentRepository, List<String>> contentRepositoryDatastoresMap, final boolean condensed) {
        // Renders each repository as "id -> (ds1, ds2)". Condensed form joins entries with ", "
        // inside brackets, e.g. "[R1 -> (a, b), R2 -> (c)]"; otherwise each entry is on its own
        // line, without brackets.
        final StringBuilder sb = new StringBuilder();
        boolean first = true;

        if (condensed) {
            sb.append('[');
        }

        for (final Map.Entry<ContentRepository, List<String>> contentRepositoryListEntry :
                contentRepositoryDatastoresMap.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append(condensed ? ", " : "\n");
            }
            sb.append(contentRepositoryListEntry.getKey().getSednaId()).append(" -> (");
            sb.append(idListToString(contentRepositoryListEntry.getValue()));
            sb.append(')');
        }

        if (condensed) {
            sb.append(']');
        }

        return sb.toString();
    }

    /**
     * Wraps a replication error code as a web service exception whose message is prefixed with the
     * code and ':' and whose level is INFO; the remaining constructor arguments are left null.
     */
    private SednaWSException createWSException(ReplicationErrorCode replicationErrorCode, String msg) {
        String errorCode = replicationErrorCode.asString();
        return new SednaWSException(errorCode + ':' + msg, MessageLevel.INFO.name(), errorCode, null, null, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Each callback call is wrapped in its own try/catch so that a failing callback is only
        // logged and never stops the deletion or the later progress calls.
        if (LOG.isDebugEnabled()) {
            LOG.debug("running DeleteStorageLocatorsBackgroundTask");
        }

        if (callBack != null) {
            try {
                // One step per time range plus one, e.g. 3 time ranges give 4 steps: three
                // completed in the loop and the last one in the finally block.
                callBack.setProgressNumberOfSteps(numberOfTimeRanges + 1);
            } catch (final Exception ec) {
                logException(ec);
            }
        }

        if (callBack != null) {
            try {
                callBack.setProgressStart();
            } catch (final Exception ec) {
                logException(ec);
            }
        }

        try {
            // Iterates the map built in init(); looking the key up again yields the same inner map
            // as the entry's value.
            for (final Map.Entry<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>> contentRepositoryMapEntry :
                    repositoryPartitionTimerangeMap.entrySet()) {
                final Map<Partition, List<StorageLocatorTimeRange>> partitionTimerangeMap =
                        repositoryPartitionTimerangeMap.get(contentRepositoryMapEntry.getKey());

                for (final Map.Entry<Partition, List<StorageLocatorTimeRange>> partitionListEntry : partitionTimerangeMap.entrySet()) {

                    for (final StorageLocatorTimeRange timeRange : partitionListEntry.getValue()) {

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("processing content repository " + contentRepositoryMapEntry.getKey().getSednaId() +
                                    ", partition " + partitionListEntry.getKey().getSednaId() + ", " + timeRange);

                        }
                        // delete at most recordsPerIteration records per call until fewer are deleted;
                        // on a failure wait and retry, giving up after MAX_RETRIES retries

                        int attempts = 0;
                        // Retry loop for a single time range: a normal pass ends with break, a
                        // ReplicationServiceException restarts the whole batch loop for this
                        // range, and the eleventh failure escapes to the outer catch.
                        while (true) {
                            try {
                                // The iteration counter is only for logging and starts again at 1
                                // on each retry.
                                int iteration = 0;
                                // Each call deletes at most recordsPerIteration locators of this
                                // repository, data store, partition and time range, restricted to
                                // the repository's recovery data stores. The loop repeats while a
                                // call returns exactly the batch size, e.g. with 1000 per batch
                                // and 2500 locators the calls return 1000, 1000, 500 and stop.
                                // With exactly 2000 locators a third call returning 0 ends it.
                                do {
                                    iteration++;
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug(timeRange + ", iteration " + iteration);
                                    }
                                } while (this.session.getReplicationService().deleteStorageLocators(contentRepositoryMapEntry
                                        .getKey().getSednaId(), dataStoreId, partitionListEntry.getKey().getSednaId(),
                                        timeRange.getStartTime(), timeRange.getEndTime(),
                                        recoveryDatastoresForContentRepositories.get(contentRepositoryMapEntry.getKey()),
                                        recordsPerIteration) == recordsPerIteration);
                            } catch (final ReplicationServiceException rex) {
                                logException(rex);
                                // The post-increment compares the old value, so failures 1 to 10
                                // are retried and the eleventh is rethrown.
                                if (attempts++ == MAX_RETRIES) {
                                    throw rex;
                                }
                                try {
                                    Thread.sleep(RETRY_WAIT_MS);
                                } catch (final InterruptedException ie) {
                                    // Restores the interrupt flag instead of aborting; while it
                                    // stays set, later sleeps in this thread throw at once, so the
                                    // remaining retries happen without waiting.
                                    Thread.currentThread().interrupt();
                                }
                                // Retries the same time range from its first batch.
                                continue;
                            }

                            // update progress with each time range
                            if (callBack != null) {
                                try {
                                    // One progress step per time range whose batches all
                                    // completed.
                                    callBack.setProgressNextStep();
                                } catch (final Exception ec) {
                                    logException(ec);
                                }
                            }
                            // Leaves the retry loop and goes on with the next time range.
                            break;
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Any exception from the loop, including a ReplicationServiceException after the final
            // retry, skips all remaining time ranges and is handed to the callback if one is set.
            if (callBack != null) {
                try {
                    callBack.setException(e);
                } catch (final Exception ec) {
                    logException(ec);
                }
            }
        } finally {

            // ensure that progress goes to 100% as it started including initialization step.
            if (callBack != null) {
                try {
                    // The extra step announced at the start, taken on success and on failure
                    // alike, so a fully processed run reaches the announced total.
                    callBack.setProgressNextStep();
                } catch (final Exception ec) {
                    logException(ec);
                }
            }

            // notify callBack that task has finished.
            if (callBack != null) {
                try {
                    // Signals the end of the task in every case, after the last progress step.
                    callBack.setProgressStop();
                } catch (final Exception ec) {
                    logException(ec);
                }
            }
        }
    }

    /**
     * Count number of time ranges in repositoryPartitionTimerangeMap.
     *
     * @return
     *          number of time ranges
     */
    private int countNumberOfTimeranges(
            final Map<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>> repositoryPartitionTimerangeMap) {
        // Sums the sizes of all time range lists, e.g. a repository with two partitions holding 2
        // and 3 ranges plus an empty repository gives 5.
        int count = 0;

        for (final Map.Entry<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>> contentRepositoryMapEntry :
                repositoryPartitionTimerangeMap.entrySet()) {
            final Map<Partition, List<StorageLocatorTimeRange>> partitionTimerangeMap = contentRepositoryMapEntry.getValue();

            for (final Map.Entry<Partition, List<StorageLocatorTimeRange>> partitionListEntry : partitionTimerangeMap.entrySet()) {
                final List<StorageLocatorTimeRange> storageLocatorTimeRange = partitionListEntry.getValue();
                count += storageLocatorTimeRange.size();
            }
        }
        return count;
    }

    /**
     * Logs the exception.
     *
     * @param exception
     *          the exception which occurred.
     *
     */
    private void logException(final Exception exception) {
        // Null is ignored so callers can pass any caught value without checking.
        if (exception == null) {
            return;
        }
        LOG.error(exception);
    }

    /**
     * Return a map of relevant content repository and partitions, containing a list of
     * storage locator ranges that can be deleted.
     *
     * @param session
     *          the session bean to operate with
     * @param startDate
     *          the start date used for filtering StorageLocators for deletion
     * @param endDate
     *          the end date used for filtering StorageLocators for deletion
     * @param dataStoreId
     *          id of the data store for deletion
     *
     * @return
     *          the Map or an empty Map if no storage locators can be deleted.
     * @throws ReplicationServiceException if the replication service fails
     */
    private Map<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>>
            getRepositoryPartitionTimerangeMap(final SEDNASessionBean session,
            final Date startDate, final Date endDate, final String dataStoreId,
            final Map<ContentRepository, List<String>> recoveryDatastoresForContentRepositories)
                    throws ReplicationServiceException {
        // Builds the content repository → partition → time range structure that run() walks; it
        // also sets recordsPerIteration as a side effect.
        final Map<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>>
                localRepositoryPartitionTimerangeMap =
                    new HashMap<ContentRepository, Map<Partition, List<StorageLocatorTimeRange>>>();

        // Assigned before the packages are requested, so the package size below and the per-call
        // delete limit in run() are the same value.
        recordsPerIteration = getRecordsPerIteration();

        if (LOG.isDebugEnabled()) {
            LOG.debug("getRepositoryPartitionTimerangeMap [start: "
                    + DateTimeFormat.format(startDate) + ", end: "
                    + DateTimeFormat.format(endDate) + ", datastore: "
                    + dataStoreId + ", recovery: "
                    + contentRepositoryDatastoresMapToString(
                            recoveryDatastoresForContentRepositories, true)
                    + ']');
        }

        // Only repositories that received at least one recovery data store are visited, since the
        // recovery map contains no others.
        for (final ContentRepository contentRepository : recoveryDatastoresForContentRepositories
                .keySet()) {

            // The replication service selects the repository's partitions for the given time
            // frame; each of them is then asked for deletable ranges.
            final List<Partition> partitions = session
                    .getReplicationService().findPartitionsForTimeFrame(
                            contentRepository, startDate, endDate);

            final Map<Partition, List<StorageLocatorTimeRange>> partitionTimerangeMap = new HashMap<Partition, List<StorageLocatorTimeRange>>();

            for (final Partition partition : partitions) {

                // Only the main data store is queried for deletable locators; the recovery stores
                // are applied later by the delete call.
                final List<String> dataStoreIdsList = Collections
                        .singletonList(dataStoreId);

                // The service splits the partition's deletable locators into time ranges sized by
                // recordsPerIteration.
                final List<StorageLocatorTimeRange> timeRanges = session
                        .getReplicationService()
                        .getStorageLocatorTimeRangePackagesForDeletion(
                                dataStoreIdsList, partition,
                                recordsPerIteration, startDate, endDate);

                // Partitions with a null or empty result are left out, so run() never calls delete
                // for them.
                if (timeRanges != null && !timeRanges.isEmpty()) {
                    partitionTimerangeMap.put(partition, timeRanges);
                }
            }

            // A repository is stored even when no partition qualified; its empty inner map adds
            // nothing to the count or the deletion loop.
            localRepositoryPartitionTimerangeMap.put(contentRepository,
                    partitionTimerangeMap);
        }

        return localRepositoryPartitionTimerangeMap;
    }
    
    /**
     * Returns the configured batch size, e.g. "500" gives 500, while "0", "-3" or "abc" give 1000
     * because records stays at or below zero.
     */
    private int getRecordsPerIteration() {
        // read in the record limit for each run; if there's a "de.doxis4.locatordeletion.stepsize" property, try using it;
        // if we fail (property is not a number or out of range) or there's no "de.doxis4.locatordeletion.stepsize" property,
        // use RECORDS_PER_ITERATION
        final String recordsPerIterationString = System.getProperty(RECORDS_PER_ITERATION_SYSTEM_PROPERTY);
        if (recordsPerIterationString != null) {
            int records = 0;
            try {
                records = Integer.parseInt(recordsPerIterationString);
            } catch (final NumberFormatException nfex) {
                // fall back to the default below
            }
            return records > 0 ? records : RECORDS_PER_ITERATION;
        }
        return RECORDS_PER_ITERATION;
    }

    /**
     * Return a map of content repository and a list of recovery data store ids, in which
     * the StorageLocators of the main data store will be deleted
     *
     * @param session
     *          the session bean for operation
     *
     * @return
     *          a Map of content repository and a list data stores or an empty map if there
     *          are no such content repositories.
     *
     * @throws StorageServiceException if the content repositories cannot be read
     * @throws InvalidSessionException if the session is invalid
     */
    private Map<ContentRepository, List<String>> getRecoveryDatastoresForContentRepositories(final SEDNASessionBean session,
            final String dataStoreId, final DataStore recoveryDatastore)
            throws StorageServiceException, InvalidSessionException {
        // Maps each content repository to the recovery data store ids whose locators of the main
        // data store are to be deleted.
        final Map<ContentRepository, List<String>> localRecoveryDatastoresForContentRepositories =
                new HashMap<ContentRepository, List<String>>();

        final List<ContentRepository> contentRepositories = session
                .getStorageService().findAllContentRepositories();

        // A null repository list yields an empty map, so init() and run() then have nothing to
        // process.
        if (contentRepositories != null) {
            for (final ContentRepository contentRepository : contentRepositories) {
                // Repositories without a default data store are skipped entirely.
                if (contentRepository.getDefaultDataStore() == null) {
                    continue;
                }

                // The union of the repository's data store ids with its default and primary ids;
                // the HashSet drops duplicates, and null is removed afterwards.
                Set<String> recoveryDatastoreIds = new HashSet<String>(contentRepository.getDataStoreIds());
                // these don't necessarily exist in contentRepository.getDataStoreIds()
                if (contentRepository.getDefaultDataStoreId() != null) {
                    recoveryDatastoreIds.add(contentRepository.getDefaultDataStoreId());
                }
                if (contentRepository.getPrimaryDataStoreId() != null) {
                    recoveryDatastoreIds.add(contentRepository.getPrimaryDataStoreId());
                }
                recoveryDatastoreIds.remove(null);

                /*
                 * Is a recoveryDatastore given, we delete only storage locators for
                 * this recoveryDatastore. Otherwise try to delete in all Recovery
                 * DataStores for each ContentRepository.
                 */
                if (recoveryDatastore != null) {
                    // With an explicit recovery data store, a repository keeps only that id if it
                    // belongs to it; otherwise it ends up empty and is left out below.
                    recoveryDatastoreIds = recoveryDatastoreIds.contains(recoveryDatastore.getSednaId()) ?
                            new HashSet<String>(Collections.singletonList(recoveryDatastore.getSednaId())) :
                            new HashSet<String>();
                } else {
                    // Without an explicit recovery store, every other data store of the repository
                    // counts as a recovery store, and only the main data store itself is excluded.
                    recoveryDatastoreIds.remove(dataStoreId);
                }

                if (!recoveryDatastoreIds.isEmpty()) {
                    // Copied into a list for the service calls; the order follows HashSet
                    // iteration and is not defined.
                    localRecoveryDatastoresForContentRepositories.put(contentRepository, new ArrayList<String>(recoveryDatastoreIds));
                }
            }
        }

        return localRecoveryDatastoresForContentRepositories;
    }
}
