/*
 * Runs as a background job that creates replication rules for existing storage locators under one
 * replication policy, reporting counts and progress through a callback. init must succeed before
 * run. run first asks the replication service for per-partition date bounds, splits each
 * partition's window into time-range packages and precomputes a total number of progress steps. It
 * then calls the service repeatedly per time range until a call returns fewer rules than the
 * package size. The running rule count is shared by run, the helper and the getter.
 */
package com.sytavia.sedna.clientimpl.services.replication;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRuleCreationResult;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;
import com.sytavia.sedna.client.replicationservice.CreateReplicationRulesCallback;
import com.sytavia.sedna.client.replicationservice.ReplicationService;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.clientimpl.model.ReplicationRuleCreationResultImpl;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class CreateReplicationRulesBackgroundTask implements Runnable {

    private final Log log;

    private final SEDNASession session;
    private final CreateReplicationRulesCallback callback;
    private final ReplicationService replicationService;
    private final ReplicationPolicy replicationPolicy;
    private final Date startDate;
    private final Date endDate;
    private final boolean ignoreDelay;

    /**
     * Set only by init; run refuses to start while false, so init's checks on rule type and date
     * order come before any work.
     */
    private boolean initialized = false;
    /**
     * Running total of rules created across every partition and time range; the helper updates it
     * after each service call, and the getter and the finally block read it.
     */
    private int createdReplicationRules = 0;

    public CreateReplicationRulesBackgroundTask(SEDNASession session, Log log, CreateReplicationRulesCallback callback, ReplicationPolicy replicationPolicy, Date startDate, Date endDate,
        boolean ignoreDelay) {
        this.session = session;
        this.log =  log; 
        this.callback = callback;
        this.replicationPolicy = replicationPolicy;
        this.startDate = startDate;
        this.endDate = endDate;
        this.ignoreDelay = ignoreDelay;
        // The replication service is fetched once from the session here and reused for every call
        // in run.
        this.replicationService = this.session.getReplicationService();
    }
    
    /**
     * Rejects CONDITIONAL_ILM policies, and rejects an end date earlier than the start date when
     * both are given; a null on either side skips the order check, and equal dates pass.
     */
    public void init() {
        if (replicationPolicy.getRuleType() == ReplicationRuleType.CONDITIONAL_ILM) {
            throw new IllegalArgumentException("This method is not supported for replication policies of type CONDITIONAL_ILM.");
        }
        if (startDate != null && endDate != null && endDate.before(startDate)) {
            throw new IllegalArgumentException("endDate is smaller than startDate");
        }
        initialized = true;
    }

    @Override
    public void run() {
        // This check sits outside the try, so an uninitialized task throws without reaching the
        // finally block, and the callback gets neither a count nor a progress stop.
        if (!initialized) {
            throw new IllegalStateException("CreateStorageLocatorsBackgroundTask has not been initialized.");
        }
        
        try {
            // The most locators one service call handles; it sizes the progress steps and decides
            // when a time range is exhausted.
            int MAX_LOCATORS_PER_ITERATION = replicationService.getStorageLocatorCreationPackageSize();

            callback.markPreInit();
            // Each entry maps a partition key to a two-element array, start at index 0 and end at
            // index 1, bounding that partition's replication window.
            Map<String, Date[]> startStopDates = replicationService.getStartEndDateForReplication(replicationPolicy, startDate, endDate);
            Map<Partition, List<StorageLocatorTimeRange>> partitionToTimerangeList = new HashMap<Partition, List<StorageLocatorTimeRange>>();
            // Keeps the precomputed step count for each time range so the processing phase can pad
            // its progress to match.
            Map<StorageLocatorTimeRange, Integer> timeRangeCountMap = new HashMap<StorageLocatorTimeRange, Integer>();
            int totalSteps = 0;
            for (Map.Entry<String, Date[]> entry : startStopDates.entrySet()) {
                Partition partition = session.getStorageService().findPartition(entry.getKey());

                if (log.isDebugEnabled()) {
                    log.debug("Querying time range packages; max package size: " + MAX_LOCATORS_PER_ITERATION);
                }
                List<StorageLocatorTimeRange> timeRanges = replicationService.getStorageLocatorTimeRangePackagesForReplication(
                    replicationPolicy,
                    partition, 
                    entry.getValue()[0],
                    entry.getValue()[1]);

                // remove entries with no storage locators
                List<StorageLocatorTimeRange> prunedTimeRanges = new ArrayList<StorageLocatorTimeRange>();
                for (StorageLocatorTimeRange timeRange : timeRanges) {
                    if (timeRange.getStorageLocatorsInRange() > 0) {
                        // Expected number of service calls for the range, e.g. 250 locators with
                        // package size 100 gives ceil(2.5) = 3.
                        int steps = (int) Math.ceil((float) timeRange.getStorageLocatorsInRange() / MAX_LOCATORS_PER_ITERATION);
                         // With an even split, the last full package returns exactly the package
                         // size, so the while loop below makes one more call; e.g. 200 locators
                         // with size 100 gives 2 + 1 = 3 steps.
                         if (timeRange.getStorageLocatorsInRange() % MAX_LOCATORS_PER_ITERATION == 0) {
                             // add one step to trigger an empty round to get rid of any endDate exclusive skip over
                             // important when total number of progress steps is determined
                             steps++; 
                         }
                         totalSteps+=steps;
                        if (log.isDebugEnabled()) {
                            log.debug("Queuing time range "+ DateTimeFormat.format(timeRange.getStartTime()) + " - " + DateTimeFormat.format(timeRange.getEndTime()) + ": " + timeRange.getStorageLocatorsInRange() + " storage locators, " + steps + " steps");
                        }
                        prunedTimeRanges.add(timeRange);
                        timeRangeCountMap.put(timeRange, steps);
                    }
                }
                // A partition whose ranges all held zero locators still gets an entry with an
                // empty list, so it is visited later but triggers no calls.
                partitionToTimerangeList.put(partition, prunedTimeRanges);
            }

            // Cancelling during setup returns before any rules are created; the finally block
            // still reports zero rules and stops progress.
            if (callback.isCancelOperation()) {
                return;
            }

            callback.markPostInit();

            // When no range holds any locators, progress is never started and no service call is
            // made.
            if (totalSteps > 0) {
                callback.setProgressNumberOfSteps(totalSteps);
                callback.setProgressStart();
                if (log.isDebugEnabled()) {
                    log.debug("Total number of steps: "+ totalSteps);
                }
                for (Map.Entry<Partition, List<StorageLocatorTimeRange>> partitionListEntry: partitionToTimerangeList.entrySet()) {
                    if (log.isDebugEnabled()) {
                        log.debug("Processing partition "+ partitionListEntry.getKey().getNumber() + " [" + partitionListEntry.getKey().getSednaId() + "]...");
                    }
                    // Seed result for each partition: count 0 and simplified statement true, so
                    // the first call for a partition asks for the simplified statement, and later
                    // calls reuse whatever the previous call reported.
                    ReplicationRuleCreationResult replicationRuleCreationResult = new ReplicationRuleCreationResultImpl(0, true);
                    for (StorageLocatorTimeRange timeRange: partitionListEntry.getValue()) {
                        int steps = 1;
                        // step 1
                        replicationRuleCreationResult = createReplicationRulesForTimeRange(partitionListEntry.getKey(), timeRange, replicationRuleCreationResult.isSimplifiedStatementUsed());
                        if (callback.isCancelOperation()) {
                            return; // abort background processing
                        }
                        // A full package may mean more locators remain in the range, so the range
                        // is queried again until a call returns fewer than the package size; each
                        // call counts as one step.
                        while (replicationRuleCreationResult.getCount() == MAX_LOCATORS_PER_ITERATION) {
                            replicationRuleCreationResult = createReplicationRulesForTimeRange(partitionListEntry.getKey(), timeRange, replicationRuleCreationResult.isSimplifiedStatementUsed());
                            steps++;
                            if (callback.isCancelOperation()) {
                                return;
                            }
                        }
                        // add empty loops for adjustment; otherwise my progress steps are different from total progress steps 
                        for (int i=steps; i<timeRangeCountMap.get(timeRange); i++) {
                            callback.setProgressNextStep();
                            if (log.isDebugEnabled()) {
                                log.debug("adjustment step");
                            }
                            if (callback.isCancelOperation()) {
                                return; // abort background processing
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure goes to the callback and the log and ends processing; rules already
            // created stay in the total.
            callback.setException(e);
            log.error(e.getMessage());
        } finally {
            // Runs on normal end, on cancellation and on failure once the try is entered, so the
            // callback gets the final count and a progress stop.
            callback.setCreatedReplicationRules(createdReplicationRules);
            callback.setProgressStop();
        }
    }

    /**
     * Makes one service call for the range and adds its count to the shared total. It then pushes
     * the total, the current range and one progress step to the callback, and returns the result
     * so the caller can decide whether to query again.
     */
    private ReplicationRuleCreationResult createReplicationRulesForTimeRange(Partition partition, StorageLocatorTimeRange timeRange, boolean useSimplifiedStatement) throws ReplicationServiceException {
        ReplicationRuleCreationResult result = 
                replicationService.createReplicationRulesForExistingStorageLocators(replicationPolicy, partition, ignoreDelay, timeRange.getStartTime(), timeRange.getEndTime(), useSimplifiedStatement);
        createdReplicationRules += result.getCount();
        callback.setCreatedReplicationRules(createdReplicationRules);
        callback.setLatestTimerange(timeRange);
        callback.setProgressNextStep();
        if (log.isDebugEnabled()) {
            displayStatus(partition, timeRange, result);            
        }
        return result;
    }
    
    /**
     * Returns the running total, which is partial if read while run is still working.
     */
    public int getCreatedReplicationRules() {
        return createdReplicationRules;
    }

    /**
     * Debug line for each service call, showing partition, range, statement mode, this call's
     * count and the running total.
     */
    private void displayStatus(Partition partition, StorageLocatorTimeRange storageLocatorTimeRange, ReplicationRuleCreationResult replicationRuleCreationResult) {
        if (log.isDebugEnabled()) {
            log.debug("partition " + partition.getNumber() + " [" + partition.getSednaId() + "; " + DateTimeFormat.format(storageLocatorTimeRange.getStartTime()) 
                 + '-' + DateTimeFormat.format(storageLocatorTimeRange.getEndTime()) + "], simple statement: " + (replicationRuleCreationResult.isSimplifiedStatementUsed()? "true" : "false") 
                 + ", count: " + replicationRuleCreationResult.getCount() + ", total: " + createdReplicationRules);
        }
    }
}
