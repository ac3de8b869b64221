/*
 * Declares conversions for replication and deletion data. It covers policies, rules, storage
 * locator time ranges, start and end dates, integrity reports, statistics, delete-locator status
 * items and deletion rule counts. Most methods build model objects from Object, Object[] or
 * List<Object>. Only rules and policies also have an outgoing overload returning Object.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.DeleteLocatorsSystemStatusItem;
import com.sytavia.sedna.client.model.DeletionRuleCount;
import com.sytavia.sedna.client.model.DeletionStatistics;
import com.sytavia.sedna.client.model.IntegrityReport;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRule;
import com.sytavia.sedna.client.model.ReplicationStatistics;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ReplicationConverter
extends Converter
{

  public abstract List<ReplicationPolicy> convertReplicationPolicies(Object[] dto);

  public abstract ReplicationPolicy convertReplicationPolicy(Object dto);

  /**
   * The rule List can come from either a List<Object> or an Object[] through the overload further
   * down. Both yield List<ReplicationRule>.
   */
  public abstract List<ReplicationRule> convertReplicationRules(List<Object> dto);

  public abstract ReplicationRule convertReplicationRule(Object dto);

  public abstract Object convertReplicationRule(ReplicationRule rule);

  public abstract Object convertReplicationPolicy(ReplicationPolicy policy);

  public abstract List<ReplicationRule> convertReplicationRules(Object[] dto);

  /**
   * Takes a single Object, not an array, yet returns a List. The input is one value that holds the
   * ranges.
   */
  public abstract List<StorageLocatorTimeRange> convertStorageLocatorTimeRanges(Object dto);

  /**
   * Each key maps to a Date array. The contract fixes neither the array length nor the order of
   * its entries.
   */
  public abstract Map<String, Date[]> convertStartEndDates(Object dto);

  /**
   * Callers must use this exact spelling; no correctly spelled alias is declared.
   */
  public abstract IntegrityReport covertIntegrityReport(Object dto);

  public abstract ReplicationStatistics convertReplicationStatistics(Object dto);

  public abstract List<DeleteLocatorsSystemStatusItem> convertDeleteLocatorsSystemStatusItems(List<Object> dto);

  public abstract DeleteLocatorsSystemStatusItem convertDeleteLocatorsSystemStatusItem(Object dto);

  public abstract DeletionStatistics convertDeletionStatistics(Object dto);

  public abstract DeletionRuleCount convertDeletionRuleCount(Object dto);

  public abstract List<DeletionRuleCount> convertDeletionRuleCounts(List<Object> dto);
}
