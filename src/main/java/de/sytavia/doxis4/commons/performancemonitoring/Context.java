/*
 * Keeps a stack of nested operations for one context. start pushes a new OperationImpl whose
 * parent is the running one; stop pops it, passes its timings up to the parent and hands it to the
 * monitor's consumer for its layer. Global attributes live in one Attr shared by every operation
 * of the context, while local attributes are kept per operation. Calls to start and stop must pair
 * up, innermost first. While a consumer runs, start returns false. Time spent in the monitoring
 * code itself is measured separately and added to the parent's monitoringDuration.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import de.sytavia.sst.shared.lang.Supplier1;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class Context<ATTRIBUTE extends Enum<ATTRIBUTE> & Attribute, LAYER extends Enum<LAYER> & Layer<ATTRIBUTE>> {

	private final PerformanceMonitor<ATTRIBUTE, LAYER> monitor;

	/**
	 * When true, the context is released through the monitor once its last open operation stops.
	 */
	final boolean threadBound;

	// 計測処理のためのconsuming中のnested operationが無視されるようにするためのflag
	private boolean consuming;

	private final Attr globalAttributes;
	private OperationImpl runningOperation;
	/**
	 * Number of open operations; each new operation takes the value before the increment, so the
	 * outermost operation has depth 0.
	 */
	private int depth;

	Context(PerformanceMonitor<ATTRIBUTE, LAYER> monitor, boolean threadBound) {
		this.monitor = monitor;
		this.threadBound = threadBound;
		this.globalAttributes = new Attr();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	class OperationImpl implements Operation<ATTRIBUTE, LAYER>, ModifiableAttributes<ATTRIBUTE> {

		private final OperationImpl parent;

		private final LAYER layer;
		private final int depth;
		private Attr localAttributes;

		private Map<LAYER, Long> sublayerDurations;

		///
		/// 実行開始時刻{@link System#nanoTime()} （単調時刻）.
		/// durationの計算のため（{@link #startTimeMs}と突き合わせて使用することもできる）
		///
		long startTime;
		///
		/// 実行開始時刻{@link System#currentTimeMillis()} （unix時刻）.
		///
		long startTimeMs;
		///
		/// 処理時間
		///
		long duration;
		///
		/// 子レイヤーの処理時間の合計
		///
		long sumSublayerDurations;
		///
		/// operationのモニタリングにかかった処理時間の合計
		///
		long monitoringDuration;

		boolean success;

		OperationImpl(OperationImpl parent, LAYER layer, int depth) {
			this.parent = parent;
			this.layer = layer;
			this.depth = depth;
		}

		@Override
		public LAYER layer() {
			return layer;
		}

		@Override
		public long startTime() {
			return startTimeMs;
		}

		@Override
		public int depth() {
			return depth;
		}

		@Override
		public long duration() {
			return duration;
		}

		@Override
		public long ownDuration() {
			// Example: duration 100, children's own time 55, monitoring 7 gives 35. Children pass
			// their own time and their forwarded sublayer times upward, so nothing is counted
			// twice.
			return duration - sumSublayerDurations - monitoringDuration;
		}

		@Override
		public long monitoringDuration() {
			return monitoringDuration;
		}

		@Override
		public boolean success() {
			return success;
		}

		@Override
		public Map<LAYER, Long> sublayerDurations() {
			return sublayerDurations == null ? null : Collections.unmodifiableMap(sublayerDurations);
		}

		void add(LAYER layer, Long duration) {
			if (sublayerDurations == null) sublayerDurations = new HashMap<>();
			// Merges by layer: two children of layer X reporting 10 and 15 give X=25 and add 25 to
			// the sum.
			sublayerDurations.compute(layer, (k, v) -> v == null ? duration : (duration + v));
			sumSublayerDurations += duration;
		}

		@Override
		public Object get(ATTRIBUTE attribute) {
			Object value;
			// A non-null local value wins; otherwise the lookup falls back to the context-wide
			// global value.
			return (localAttributes == null || (value = localAttributes.get(attribute)) == null) ? globalAttributes.get(attribute) : value;
		}

		@Override
		public Object set(ATTRIBUTE attribute, Object value) {
			// A global attribute is written to the shared Attr, so later operations in this
			// context see it as well; the previous value is returned.
			if (attribute.isGlobal())
				return globalAttributes.set(attribute, value);
			else {
				if (localAttributes == null) localAttributes = new Attr();
				return localAttributes.set(attribute, value);
			}
		}

		boolean hasAttributes() {
			return localAttributes != null;
		}

		@SuppressWarnings("unchecked")
		void stop(boolean success, Consumer<ModifiableAttributes<ATTRIBUTE>> attributeSetter, Runnable externalOperation) {
			// The duration is fixed before the monitoring work, so the time spent in the consumer
			// is charged to the parent's monitoringDuration instead.
			duration = System.nanoTime() - startTime;
			measureDuration(() -> {
				this.success = success;

				if (attributeSetter != null) attributeSetter.accept(this);

				if (parent != null) {
					parent.add(layer, ownDuration());
					parent.monitoringDuration += monitoringDuration; // 子トランザクションの集計時間を親にadditiveに送る（引き継ぐ）
					if (sublayerDurations != null) sublayerDurations.forEach(parent::add); // 子トランザクションのレイヤーごとの集計時間を親にadditiveに送る（引き継ぐ）
				}

				try {

					// A layer that adopts attributes from its first child is not consumed while it
					// still has no local attributes.
					if (!layer.adoptAttributesFromFirstChild() || hasAttributes()) {
						Consumer<Operation<ATTRIBUTE, LAYER>> operationConsumer = monitor.getOperationConsumer(layer);
						if (operationConsumer != null && monitor.canConsume(layer)) {
							consuming = true;
							try {
								operationConsumer.accept(this);
							} finally {
								consuming = false;
							}
						}
					}

				} finally {
					// Runs in finally, so the stack is popped even when the consumer throws.
					externalOperation.run();
				}
				return null;

			}, (monitoringDuration, monitoringSuccess) -> {
				if (parent != null) parent.monitoringDuration += monitoringDuration; // 親にadditiveに送る
			});
		}

		@Override
		public String toString() {
			return label();
		}

	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	///
	/// Layerの開始
	///
	/// @param layer        開始するlayer
	/// @param attributeSetter layerに関連づける属性値（Layerの開始時に必要な情報から設定される）
	/// @return layerの開始処理が行われたか否か。（operationのconsume中に呼ばれた場合、{@code false}）
	///
	public boolean start(LAYER layer, Consumer<ModifiableAttributes<ATTRIBUTE>> attributeSetter) {
		if (consuming) return false;

		monitor.operationCount.incrementAndGet();

		OperationImpl previousOperation = runningOperation;
		// The operation is created inside measureDuration, so the setup cost is charged to the
		// enclosing operation.
		runningOperation = measureDuration(() -> {
			OperationImpl o = new OperationImpl(previousOperation, layer, depth);
			if (attributeSetter != null) {
				attributeSetter.accept(o);
				// Only the first child copies its attributes: after that, the parent has local
				// attributes, provided the setter stored any.
				if (o.parent != null && o.parent.layer.adoptAttributesFromFirstChild() && !o.parent.hasAttributes())
					attributeSetter.accept(o.parent);
			}
			depth++;
			return o;
		}, (monitoringDuration, success) -> {
			if (previousOperation != null) previousOperation.monitoringDuration += monitoringDuration; // 親にadditiveに送る
		});
		// Start times are taken after the setup, so the monitoring overhead stays out of the
		// operation's duration.
		runningOperation.startTime = System.nanoTime();
		runningOperation.startTimeMs = System.currentTimeMillis();

		return true;
	}

	///
	/// Layerの終了
	///
	/// @param success      operationが成功したか否か
	/// @param attributeSetter 当operationに対する属性値の修正、追加。
	///
	public void stop(boolean success, Consumer<ModifiableAttributes<ATTRIBUTE>> attributeSetter) {
		runningOperation.stop(success, attributeSetter, () -> {
			runningOperation = runningOperation.parent;
			// Example: stopping the outermost operation takes depth from 1 to 0.
			if (--depth == 0 && threadBound) monitor.releaseContext();
		});
	}

	///
	/// Layerの終了
	///
	/// @param success operationが成功したか否か
	/// @see #stop(boolean, Consumer)
	///
	public void stop(boolean success) {
		stop(success, null);
	}

	///
	/// operationに属性値を追加・修正する
	///
	public void setAttributes(Consumer<ModifiableAttributes<ATTRIBUTE>> attributeSetter) {
		// Does nothing when no operation is running.
		if (runningOperation != null && attributeSetter != null) attributeSetter.accept(runningOperation);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////

	private static <T, E extends Exception> T measureDuration(
		Supplier1<T, E> operation,
		BiConsumer<Long, Boolean> durationConsumer
	) throws E {
		// The consumer gets the elapsed nanoseconds and whether the call returned normally; it
		// also runs when the call throws, and the exception still propagates.
		boolean success = false;
		long startTime = System.nanoTime();
		try {
			T t = operation.get();
			success = true;
			return t;
		} finally {
			durationConsumer.accept(System.nanoTime() - startTime, success);
		}
	}

	class Attr implements ModifiableAttributes<ATTRIBUTE> {

		/**
		 * Indexed by ordinal; monitor.attributeCount must be at least the number of ATTRIBUTE
		 * constants, or get and set throw ArrayIndexOutOfBoundsException.
		 */
		Object[] values = new Object[monitor.attributeCount];

		@Override
		public Object get(ATTRIBUTE attribute) {
			return values[attribute.ordinal()];
		}

		@Override
		public Object set(ATTRIBUTE attribute, Object value) {
			int index = attribute.ordinal();
			Object prev = values[index];
			values[index] = value;
			return prev;
		}

	}

}
