/*
 * Read-only view of a stopped operation handed to consumers. In Context's implementation,
 * durations are nanoseconds and startTime is epoch milliseconds, and ownDuration is duration minus
 * the children's time and the monitoring time. label asks the layer for a label built from the
 * attribute values.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import java.util.Map;
import java.util.function.Function;

///
/// <p>consumerに渡される、operation （transaction）の情報。
///
///
public interface Operation<ATTRIBUTE extends Enum<ATTRIBUTE> & Attribute, LAYER extends Enum<LAYER> & Layer<ATTRIBUTE>>
		extends Attributes<ATTRIBUTE> {

	///
	/// operationが属するlayer
	///
	LAYER layer();

	///
	/// operationのlabel 。
	/// {@link Layer#operationLabel(Function)}の値を返す。
	///
	default String label() {
		return layer().operationLabel(this::get);
	}

	///
	/// 処理開始時刻{@link System#currentTimeMillis()} （unix時刻）.
	///
	long startTime();

	///
	/// operationの階層深さ。
	///
	int depth();

	///
	/// 処理時間（子レイヤーの処理時間を含む）
	///
	long duration();

	///
	/// 子レイヤーの処理時間とモニタリング時間を含まない処理時間
	///
	long ownDuration();

	///
	/// operationのモニタリングにかかった処理時間（子レイヤーのモニタリング時間を含む）
	///
	long monitoringDuration();

	///
	/// operationが成功したか否か
	///
	boolean success();

	///
	/// 子レイヤーのoperation処理時間の合計マップ、子operationがない場合は{@code null}
	///
	Map<LAYER, Long> sublayerDurations();

}
