package de.sytavia.doxis4.commons.performancemonitoring;

///
/// <p>情報収集を担当する{@code Context}が管理する属性値にアクセスするためのinterface。
/// @see PerformanceMonitor
///
public interface Attributes<ATTRIBUTE extends Attribute> {

	/// 属性値の取得
	Object get(ATTRIBUTE attribute);

}
