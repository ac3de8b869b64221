/*
 * Accumulates the number of calls, the number of failures and the minimum, maximum and total
 * duration for operations that share one layer and one set of attribute values. Single durations
 * are added through the package-private update(long, boolean), and another instance is merged in
 * through update(OperationStatistics). Both updates and snapshot() lock the instance, so a
 * snapshot copies a consistent set of counters, while the plain getters read without locking.
 * Minimum and maximum start at extreme sentinel values, which the getters report as null until a
 * duration has been recorded.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * Aggregated performance values of like {@link Operation}s.
 */
public class OperationStatistics<ATTRIBUTE extends Enum<ATTRIBUTE>&Attribute,LAYER extends Enum<LAYER>&Layer<ATTRIBUTE>> implements Attributes<ATTRIBUTE> {

  private final LAYER layer;
  private final Map<ATTRIBUTE, Object> attributeValues;
  private int count;
  private int errorCount;
  /**
   * Long.MAX_VALUE means no duration yet, so the first update always replaces it; a first duration
   * of 5 makes both minimum and maximum 5.
   */
  private long minDuration = Long.MAX_VALUE;
  private long maxDuration = Long.MIN_VALUE;
  private long sumDuration;
  

  public OperationStatistics(LAYER layer, Map<ATTRIBUTE, Object> attributeValues) {
    this.layer = layer;
    this.attributeValues = attributeValues;
  }

  private OperationStatistics(OperationStatistics<ATTRIBUTE,LAYER> sample) {
    this.layer = sample.layer;
    // The copy gets its own EnumMap instead of the live map; an empty or null value map is stored
    // as null.
    this.attributeValues = MapUtils.isEmpty(sample.attributeValues) ? null : new EnumMap<>(sample.attributeValues);
    this.count = sample.count;
    this.errorCount = sample.errorCount;
    this.minDuration = sample.minDuration;
    this.maxDuration = sample.maxDuration;
    this.sumDuration = sample.sumDuration;
  }

  public LAYER getLayer() {
    return layer;
  }

  @Override
  public Object get(ATTRIBUTE attribute) {
    return attributeValues.get(attribute);
  }
  
  public int getCount() {
    return count;
  }
  
  public int getErrorCount() {
    return errorCount;
  }

  public Long getMinDuration() {
    return minDuration == Long.MAX_VALUE ? null : minDuration;
  }
  
  public Long getMaxDuration() {
    return maxDuration == Long.MIN_VALUE ? null : maxDuration;
  }
  
  public long getSumDuration() {
    return sumDuration;
  }
  
  public Long getAvgDuration() {
    // Integer division truncates, so a sum of 10 over a count of 3 gives 3.
    return count == 0 ? null : sumDuration / count;
  }
  
  synchronized void update(long duration, boolean success) {
    count++;
    if (!success) errorCount++;
    sumDuration += duration;
    if (duration < minDuration) minDuration = duration;
    if (duration > maxDuration) maxDuration = duration;
  }
  
  public synchronized void update(OperationStatistics<ATTRIBUTE, LAYER> stat) {
    count += stat.count;
    errorCount += stat.errorCount;
    // Merging a never-updated instance leaves minimum and maximum unchanged, because its sentinels
    // never beat the current values.
    if (stat.minDuration < minDuration) minDuration = stat.minDuration;
    if (stat.maxDuration > maxDuration) maxDuration = stat.maxDuration;
    sumDuration += stat.sumDuration;
  }

  public synchronized OperationStatistics<ATTRIBUTE, LAYER> snapshot() {
    return new OperationStatistics<>(this);
  }

}
