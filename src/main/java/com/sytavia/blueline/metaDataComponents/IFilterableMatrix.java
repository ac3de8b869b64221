package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.security.ISecurityObject;
import java.util.List;

/**
 * Filterable matrix in the Blueline API: a string matrix whose rows can be filtered by the values
 * of their columns (in the language of the session).
 */
public interface IFilterableMatrix extends IStringMatrix, ISecurityObject {

	/**
	 * The rows whose values start with the filter strings (ignoring case, {@code *} standing for
	 * any characters), the first string filtering the first column and so on ({@code null} or
	 * empty: any value).
	 */
	IFilterableMatrix filter(List<String> furtherFilterStrings);

	/**
	 * The rows whose values match the regular expressions entirely, the first one the first
	 * column and so on ({@code null}: any value).
	 */
	IFilterableMatrix filterByRegexp(List<String> pattern);

	/**
	 * The values in column {@code cellValue} of the rows whose value in column
	 * {@code searchInColumn} matches the regular expression entirely.
	 */
	List<String> getCellValuesByRegexp(int searchInColumn, int cellValue, String matchingRegexp);
}
