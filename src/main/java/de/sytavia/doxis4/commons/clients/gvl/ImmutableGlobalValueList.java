package de.sytavia.doxis4.commons.clients.gvl;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import de.sytavia.doxis4.commons.clients.MetaDataContext;
import de.sytavia.doxis4.commons.clients.common.DataStoreType;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.List;

/**
 * Immutable global value list in the client commons: a named matrix of values with their
 * translations, read but not changed. Languages are numbers (see
 * {@link de.sytavia.doxis4.commons.clients.Languages}); where they are given as text, a text that
 * is no number means the untranslated values.
 */
public interface ImmutableGlobalValueList<M, C> {

	/**
	 * The rows whose values (in the language) match the filter strings, the first string
	 * filtering the first column and so on ({@code null} or empty: any value). A value matches when
	 * it starts with the filter string, ignoring case; {@code *} in the filter string stands for
	 * any characters.
	 */
	ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> filter(String language, List<String> furtherFilterStrings, BluelineMetaDataContext bluelineMetaDataContext);

	/**
	 * The rows whose values (in the language) match the regular expressions entirely, the first
	 * one the first column and so on ({@code null}: any value).
	 */
	ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> filterByRegexp(String language, List<String> pattern, BluelineMetaDataContext bluelineMetaDataContext);

	/**
	 * The id of the list (the data id of its application metadata, the name of a virtual list).
	 */
	String getApplicationMetaDataId();

	/**
	 * The values (in the language) in column {@code cellValue} of the rows whose value in column
	 * {@code searchInColumn} matches the regular expression entirely.
	 */
	List<String> getCellValuesByRegexp(String language, int searchInColumn, int cellValue, String matchingRegexp, BluelineMetaDataContext bluelineMetaDataContext);

	/**
	 * The value of a cell in the language.
	 *
	 * @param language the language
	 * @param translationOnly only the translation into the language ({@code null} if there is none)
	 * @param inherit an empty cell of a column that inherits cell values shows the nearest filled
	 *            cell above it
	 * @param metaDataContexts contexts to read the values with if they are not read yet (the
	 *            list's own context if none is given)
	 */
	String getValue(int language, int columnNumber, int rowNumber, boolean translationOnly, boolean inherit, MetaDataContext[] metaDataContexts);

	String getName();

	String getFullyQualifiedName();

	DataStoreType getDataStoreType();

	/**
	 * The values, read on first use.
	 */
	M getValues();
}
