package de.sytavia.doxis4.commons.clients.gvl;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import de.sytavia.doxis4.commons.clients.MetaDataContext;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.List;

/**
 * Immutable global value list in the client commons.
 */
public interface ImmutableGlobalValueList<M, C> {

	ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> filter(String language, List<String> furtherFilterStrings, BluelineMetaDataContext bluelineMetaDataContext);

	ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> filterByRegexp(String language, List<String> pattern, BluelineMetaDataContext bluelineMetaDataContext);

	String getApplicationMetaDataId();

	List<String> getCellValuesByRegexp(String language, int searchInColumn, int cellValue, String matchingRegexp, BluelineMetaDataContext bluelineMetaDataContext);

	String getValue(int value, int columnNumber, int rowNumber, boolean flag, boolean flag2, MetaDataContext[] metaDataContexts);
}
