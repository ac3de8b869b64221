package de.sytavia.doxis4.commons.performancemonitoring;

import de.sytavia.sst.shared.lang.StringUtils;

import java.util.function.BiConsumer;

///
/// <p>統計やlog出力のためのインデントを生成するためのクラス。
///
///
public class Indentation {

	private final BiConsumer<Integer, StringBuilder> writer;

	///
	/// 1レベルあたり、'*'を1文字使うデフォルトのindenter
	///
	public Indentation() {
		this('*', 1);
	}

	///
	/// @param symbol         階層ごとのindentを作る文字
	/// @param symbolPerLevel 1レベルの深さあたり、{@code symbol}で指定した文字を何個使うか
	///
	public Indentation(char symbol, int symbolPerLevel) {
		// Appends depth × symbolPerLevel symbols; depth 3 with two '*' per level gives "******". A
		// depth of zero or less appends nothing.
		writer = (depth, sb) -> {
			for (; depth > 0; depth--)
				for (int j = symbolPerLevel; j > 0; j--)
					sb.append(symbol);
		};
	}

	///
	/// {@link StringBuilder}へのindentationの生成。{@link #get(int)}より効率的。
	/// @param target 出力先buffer
	/// @param depth 階層深さ
	///
	public void appendTo(StringBuilder target, int depth) {
		writer.accept(depth, target);
	}

	///
	/// indentationの生成。
	/// @param depth 階層深さ
	/// @return indentation
	///
	public String get(int depth) {
		return StringUtils.newString(sb -> writer.accept(depth, sb));
	}

}
