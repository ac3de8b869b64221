/*
 * Contract for user enums of layers: each layer supplies a label, its local attributes, an
 * optional display depth and whether it adopts the attributes of its first child. The default
 * methods derive the grouping attributes and the depth.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Function;

///
/// フレームワーク利用側で定義する操作レイヤーのsuperinterfaceです。
/// <p>利用側のenumはこのinterfaceを実装しなければなりません。
///
/// @see PerformanceMonitor
///
///
public interface Layer<ATTRIBUTE extends Enum<ATTRIBUTE> & Attribute> {

	///
	/// 階層テーブルでの表示のためのdepth情報返却時に利用される
	///
	/// @return layerの階層深さ。階層を表現しないlayerでは{@code -1}
	///
	default int depth() {
		return -1;
	}

	///
	/// operationのlabel
	///
	/// @param get 指定された属性に対応する値を返す
	/// @return labelとして使用する値
	///
	String operationLabel(Function<ATTRIBUTE, Object> get);

	///
	/// @return このlayerに属するoperation（transaction）が、属性値を持たない場合に最初の子operationの開始時にその属性値を取得するか否か。
	/// その場合、属性値を持たないoperationはconsumerに渡されない。
	///
	default boolean adoptAttributesFromFirstChild() {
		return false;
	}

	///
	/// @return このlayerのoperationに属する属性値
	///
	Set<ATTRIBUTE> localAttributes();

	/**
	 * Collects every constant of the attribute enum that has isGroupBy set and is either global or
	 * local to this layer. Throws when the layer has no local attributes, because a sample
	 * constant is needed to find the enum class.
	 */
	default Set<ATTRIBUTE> groupingAttributes() {
		Set<ATTRIBUTE> locals = localAttributes();
		if (locals == null || locals.isEmpty())
			throw new IllegalArgumentException("the layer \"" + this + "\" has no local attributes");

		ATTRIBUTE sample = locals.iterator().next();
		Set<ATTRIBUTE> grouping = EnumSet.noneOf(sample.getDeclaringClass());
		for (ATTRIBUTE attribute : sample.getDeclaringClass().getEnumConstants())
			if (attribute.isGroupBy() && (attribute.isGlobal() || locals.contains(attribute)))
				grouping.add(attribute);
		return grouping;
	}

	///
	/// @param layer チェックするlayer
	/// @return layerの階層
	///
	static <LAYER extends Enum<LAYER> & Layer<?>> int depth(LAYER layer) {
		if (layer == null) {
			return -1;
		}
		int layerDepth = layer.depth();
		// A layer at ordinal 2 whose depth() is -1 gets 2; a layer whose depth() returns 0 gets 0.
		return layerDepth < 0 ? layer.ordinal() : layerDepth;
	}
}
