/*
 * Aggregates the operations of one layer into OperationStatistics buckets, keyed by the values of
 * the groupBy attributes. Each add finds or creates its bucket in a ConcurrentHashMap, updates it
 * and records the wall-clock time of the update.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

///
/// 属性に応じた処理一式の統計。
///
public class GroupedStatistics<ATTRIBUTE extends Enum<ATTRIBUTE> & Attribute, LAYER extends Enum<LAYER> & Layer<ATTRIBUTE>> {

	private final LAYER layer;
	private final Collection<ATTRIBUTE> groupBy;
	private final Class<ATTRIBUTE> attributeType;
	private final Map<String, OperationStatistics<ATTRIBUTE, LAYER>> store;
	private volatile long lastUpdate;

	public GroupedStatistics(LAYER layer, Collection<ATTRIBUTE> groupBy) {
		this.store = new ConcurrentHashMap<>();
		this.layer = layer;
		this.groupBy = groupBy;
		// groupBy must not be empty; its first element supplies the enum class for the EnumMap.
		this.attributeType = groupBy.iterator().next().getDeclaringClass();
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	private OperationStatistics<ATTRIBUTE, LAYER> get(Attributes<ATTRIBUTE> attributes) {
		// Null values are skipped: values A, null, 3 give the key A|3|, so keys differ only by
		// their non-null values, taken in groupBy order.
		StringBuilder key = new StringBuilder();
		for (ATTRIBUTE attribute : groupBy) {
			Object value = attributes.get(attribute);
			if (value != null) {
				key.append(value);
				key.append('|');
			}
		}
		return store.computeIfAbsent(key.toString(), k -> {
			Map<ATTRIBUTE, Object> attributeValues = new EnumMap<>(attributeType);
			for (ATTRIBUTE groupAttribute : groupBy) {
				Object groupValue = attributes.get(groupAttribute);
				if (groupValue != null) attributeValues.put(groupAttribute, groupValue);
			}
			return new OperationStatistics<>(layer, attributeValues);
		});
	}

	///
	/// 統計への追加レコードの追加
	///
	/// @param stat 加算するstatistics
	///
	public void add(OperationStatistics<ATTRIBUTE, LAYER> stat) {
		get(stat).update(stat);
		lastUpdate = System.currentTimeMillis();
	}

	///
	/// 統計レコードの追加
	///
	/// @param op 加算するrecord
	///
	public void add(Operation<ATTRIBUTE, LAYER> op) {
		get(op).update(op.duration(), op.success());
		lastUpdate = System.currentTimeMillis();
	}

	///
	/// @return 統計レコードのコレクション
	///
	public Collection<OperationStatistics<ATTRIBUTE, LAYER>> get() {
		// A live view of the map: buckets added later show up in it.
		return store.values();
	}

}
