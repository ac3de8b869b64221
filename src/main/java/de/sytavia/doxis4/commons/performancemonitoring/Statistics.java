/*
 * Collects OperationStatistics per layer and writes them out as CSV. Each layer's operations are
 * grouped by that layer's grouping attributes, minus the exclusions given to the constructor.
 * update() routes an operation to a per-layer GroupedStatistics created on first use. snapshot()
 * copies the accumulators, so a dump reads stable values while updates continue. dump writes one
 * CSV table for a layer, or one zip entry per layer. start(), stop() and clear() record wall-clock
 * times, and a stoppedAt of 0 means the collection has not been stopped.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import de.sytavia.sst.shared.lang.ArrayUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.output.CloseShieldOutputStream;

public class Statistics<ATTRIBUTE extends Enum<ATTRIBUTE>&Attribute, LAYER extends Enum<LAYER>&Layer<ATTRIBUTE>> {

  @SafeVarargs
  public Statistics(Class<LAYER> layerType, ATTRIBUTE ... exclusions) {
    // EnumSet.copyOf on a collection rejects an empty one, hence the separate empty case.
    Set<ATTRIBUTE> exclusionSet = ArrayUtils.isEmpty(exclusions) ? Collections.emptySet() : EnumSet.copyOf(Arrays.asList(exclusions));
    for (LAYER layer : layerType.getEnumConstants()) {
      Set<ATTRIBUTE> groupingAttributes = layer.groupingAttributes();
      // removeAll changes the set returned by groupingAttributes(), so that set must be
      // modifiable.
      groupingAttributes.removeAll(exclusionSet);
      attributes.put(layer, Collections.unmodifiableSet(groupingAttributes));
    }
  }

  public Set<ATTRIBUTE> groupByAttributes(LAYER layer) {
    return attributes.get(layer);
  }

  /**
   * Although declared after the constructor, this field is initialized before the constructor body
   * runs, so the loop above can fill it.
   */
  private final Map<LAYER, Set<ATTRIBUTE>> attributes = new HashMap<>();
  private final Map<LAYER, GroupedStatistics<ATTRIBUTE, LAYER>> store = new ConcurrentHashMap<>();

  private long startedAt;
  private long stoppedAt;

  public void update(Operation<ATTRIBUTE, LAYER> operation) {
    // computeIfAbsent creates a layer's GroupedStatistics only once, even under concurrent
    // updates.
    store.computeIfAbsent(operation.layer(), k -> new GroupedStatistics<>(k, attributes.get(k))).add(operation);
  }

  public void clear() {
    store.clear();
    // clear() resets startedAt but leaves stoppedAt alone; start() additionally sets stoppedAt to
    // 0.
    startedAt = System.currentTimeMillis();
  }

  public long getStartedAt() {
    return startedAt;
  }

  public long getStoppedAt() {
    return stoppedAt;
  }

  public void start() {
    clear();
    stoppedAt = 0;
  }

  public boolean isRunning() {
    // A new instance, whose startedAt is still 0, does not count as running until start() is
    // called.
    return stoppedAt == 0 && startedAt > 0;
  }

  public void stop() {
    stoppedAt = System.currentTimeMillis();
  }

  public long getLastUpdate(LAYER layer) {
    GroupedStatistics<?, ?> stat = store.get(layer);
    return stat == null ? 0 : stat.getLastUpdate();
  }

  public Collection<LAYER> getLayers() {
    Collection<LAYER> keys = new ArrayList<>(store.keySet());
    if (keys.isEmpty())
      return Collections.emptySet();
    else {
      // EnumSet needs the enum class, which is taken from the first key; the result is ordered by
      // declaration.
      Collection<LAYER> layers = EnumSet.noneOf(keys.iterator().next().getDeclaringClass());
      layers.addAll(keys);
      return layers;
    }
  }

  public void dump(OutputStream output, LAYER layer) throws IOException {
    dump(output, groupByAttributes(layer), snapshot(layer));
  }

  public static <ATTRIBUTE extends Enum<ATTRIBUTE>&Attribute,LAYER extends Enum<LAYER>&Layer<ATTRIBUTE>> void dump(OutputStream output, Collection<ATTRIBUTE> attributes, Collection<OperationStatistics<ATTRIBUTE,LAYER>> operations) throws IOException {
    // The close shield keeps the caller's stream open when the writer and printer close, which the
    // zip dump needs in order to write further entries.
    try (Writer w = new OutputStreamWriter(new CloseShieldOutputStream(output), StandardCharsets.UTF_8); CSVPrinter csv = new CSVPrinter(w, CSV.DEFAULT_FORMAT)) {
      List<Object> values = new ArrayList<>();
      for (ATTRIBUTE a : attributes) {
        values.add(a.name());
      }
      values.add("COUNT");
      values.add("ERROR_COUNT");
      values.add("MIN_DURATION (ns)");
      values.add("MAX_DURATION (ns)");
      values.add("AVG_DURATION (ns)");
      values.add("SUM_DURATION (ns)");
      csv.printRecord(values);
      for (OperationStatistics<ATTRIBUTE, ?> op : operations) {
        values = new ArrayList<>();
        for (ATTRIBUTE a : attributes) {
          values.add(op.get(a));
        }
        values.add(op.getCount());
        values.add(op.getErrorCount());
        values.add(op.getMinDuration());
        values.add(op.getMaxDuration());
        values.add(op.getAvgDuration());
        values.add(op.getSumDuration());
        csv.printRecord(values);
      }
    }
  }

  public void dump(ZipOutputStream output, String entryNamePrefix) throws IOException {
    for (LAYER layer : store.keySet()) {
      // The entry is named by the prefix, the layer's toString and ".csv", and putNextEntry closes
      // the previous entry.
      ZipEntry entry = new ZipEntry((entryNamePrefix == null ? "" : entryNamePrefix) + layer + ".csv");
      output.putNextEntry(entry);
      dump(output, layer);
    }
  }

  public Collection<OperationStatistics<ATTRIBUTE, LAYER>> snapshot(LAYER layer) {
    Stream<OperationStatistics<ATTRIBUTE, LAYER>> s;
    if (layer == null) {
      s = store.values().stream().flatMap(m -> m.get().stream());
    } else {
      GroupedStatistics<ATTRIBUTE, LAYER> g = store.get(layer);
      s = (g == null ? Collections.<OperationStatistics<ATTRIBUTE, LAYER>>emptySet() : g.get()).stream();
    }
    // Each grouped instance is copied under its own lock, so the returned list does not change
    // when updates arrive later.
    return s.map(OperationStatistics::snapshot).collect(Collectors.toList());
  }

}
