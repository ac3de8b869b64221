/*
 * Contract for user enums of attribute keys: isGlobal selects storage shared across the context,
 * and isGroupBy (default true) marks grouping keys.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

///
/// <p>フレームワーク利用側で定義できる属性値のsuperinterfaceです。
/// <p>利用側のenumはこのinterfaceを実装しなければなりません。
///
/// @see PerformanceMonitor
///
///
public interface Attribute {

	/// operation間で共有されるグローバル属性値か否か
	boolean isGlobal();

	/// groupingで使用すべきかどうか
	default boolean isGroupBy() {
		return true;
	}

}
