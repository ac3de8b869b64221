/*
 * Holds a string matrix that a reader function fills on first use, answers cell lookups with
 * translation and inheritance, and builds filtered copies. The matrix is read under the object
 * lock with the build-time context, or with the first BluelineMetaDataContext passed to getValue,
 * and the first non-null result is kept. filter and filterByRegexp turn their arguments into one
 * predicate per column and pass them to filterRows. filterRows keeps the matching rows and returns
 * a new list with the same id, name and context, holding copied cells. The static helpers text,
 * shownCell, checkCell and language serve both lookups and filtering.
 */
package de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.MetaDataContext;
import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.common.DataStoreType;
import de.sytavia.doxis4.commons.clients.gvl.FullyQualifiedNameBuilder;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.ImmutableGlobalValueList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A global value list of a {@link StringMatrix} that is only read: the values of a list, or the
 * rows of it that a filter let through. The values are read on first use with the context the
 * list was built with and then kept.
 */
public class ImmutableStringMatrixValueList implements ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> {

	private final String id;
	private final String name;
	private final String namespaceID;
	private final DataStoreType dataStoreType;
	private final FullyQualifiedNameBuilder<BluelineMetaDataContext> nameBuilder;
	protected final BluelineMetaDataContext context;
	/**
	 * Called only while values is null; the copy constructor passes null here, so a copy relies on
	 * the values it is given.
	 */
	private final Function<BluelineMetaDataContext, StringMatrix> reader;
	/**
	 * Built lazily by getFullyQualifiedName; a copy takes over the template's cached value.
	 */
	private String fullyQualifiedName;
	private StringMatrix values;

	/**
	 * @param reader reads the values (not called if the values are given)
	 */
	protected ImmutableStringMatrixValueList(String id, String name, String namespaceID, DataStoreType dataStoreType,
			FullyQualifiedNameBuilder<BluelineMetaDataContext> nameBuilder, BluelineMetaDataContext context,
			Function<BluelineMetaDataContext, StringMatrix> reader, StringMatrix values) {
		this.id = id;
		this.name = name;
		this.namespaceID = namespaceID;
		this.dataStoreType = dataStoreType;
		this.nameBuilder = nameBuilder;
		this.context = context;
		this.reader = reader;
		this.values = values;
	}

	/**
	 * A list of the same name, id and kind with other values.
	 */
	protected ImmutableStringMatrixValueList(ImmutableStringMatrixValueList template, StringMatrix values) {
		this(template.id, template.name, template.namespaceID, template.dataStoreType, template.nameBuilder, template.context, null, values);
		// A name already built by the template is reused; if there is none yet, the copy builds
		// its own when first asked.
		this.fullyQualifiedName = template.fullyQualifiedName;
	}

	@Override
	public String getApplicationMetaDataId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	protected String getNamespaceID() {
		return namespaceID;
	}

	protected FullyQualifiedNameBuilder<BluelineMetaDataContext> getNameBuilder() {
		return nameBuilder;
	}

	@Override
	public synchronized String getFullyQualifiedName() {
		if (fullyQualifiedName == null) {
			fullyQualifiedName = nameBuilder.buildFullyQualifiedName(namespaceID, name, context);
		}
		return fullyQualifiedName;
	}

	@Override
	public DataStoreType getDataStoreType() {
		return dataStoreType;
	}

	@Override
	public StringMatrix getValues() {
		return getValues(context);
	}

	/**
	 * The context only matters on the first successful read; later calls return the kept matrix
	 * whatever context they pass.
	 */
	private synchronized StringMatrix getValues(BluelineMetaDataContext readContext) {
		if (values == null) {
			values = reader.apply(readContext);
		}
		return values;
	}

	@Override
	public String getValue(int language, int columnNumber, int rowNumber, boolean translationOnly, boolean inherit, MetaDataContext[] metaDataContexts) {
		BluelineMetaDataContext readContext = context;
		// The first BluelineMetaDataContext in the array is used and the rest are ignored; with
		// none, the list's own context is used.
		for (MetaDataContext metaDataContext : metaDataContexts) {
			if (metaDataContext instanceof BluelineMetaDataContext) {
				readContext = (BluelineMetaDataContext) metaDataContext;
				break;
			}
		}
		StringMatrix matrix = getValues(readContext);
		// A position outside the matrix raises GlobalValueListException naming the matrix size,
		// before any cell is read.
		checkCell(matrix, rowNumber, columnNumber);
		Translatable cell = matrix.getCell(rowNumber, columnNumber);
		// This branch skips inheritance and the preventTranslation flag and returns the stored
		// translation or null.
		if (translationOnly) {
			return cell != null ? cell.getTranslation(language) : null;
		}
		return text(matrix, rowNumber, columnNumber, language, inherit);
	}

	/**
	 * The text of a cell in the language (see {@link #shownCell}).
	 */
	static String text(StringMatrix matrix, int row, int column, int language, boolean inherit) {
		Translatable cell = shownCell(matrix, row, column, inherit);
		return cell != null ? cell.getText(language) : null;
	}

	/**
	 * The cell shown at the place: the cell itself or, if asked to, for an empty cell (no text) of
	 * a column that inherits cell values the nearest filled cell above it.
	 */
	static Translatable shownCell(StringMatrix matrix, int row, int column, boolean inherit) {
		// Walks upward from the row; e.g. an inheriting column holding "A", "", "" in rows 0 to 2
		// gives "A" for row 2, and null if every cell up to row 0 is empty.
		boolean inherits = inherit && matrix.getColumn(column).isInheritCellValues();
		for (int i = row; i >= 0; i--) {
			Translatable cell = matrix.getCell(i, column);
			// Without inheritance the first pass returns the cell itself, even when it is null or
			// empty.
			if (!inherits || (cell != null && cell.getText() != null && !cell.getText().isEmpty())) {
				return cell;
			}
		}
		return null;
	}

	static void checkCell(StringMatrix matrix, int row, int column) {
		if (row < 0 || row >= matrix.getRowCount() || column < 0 || column >= matrix.getColumnCount()) {
			throw new GlobalValueListException("No cell at row " + row + ", column " + column + " in a matrix of " + matrix.getRowCount() + " rows and "
					+ matrix.getColumnCount() + " columns");
		}
	}

	/**
	 * The language number of a language given as text; -1 (the untranslated values) for
	 * {@code null} or a text that is no number.
	 */
	static int language(String language) {
		try {
			// E.g. " 7 " gives 7 and "de" gives -1.
			return language != null ? Integer.parseInt(language.trim()) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> filter(String language, List<String> furtherFilterStrings, BluelineMetaDataContext bluelineMetaDataContext) {
		List<Predicate<String>> filters = new ArrayList<>();
		for (String filter : furtherFilterStrings) {
			if (filter == null || filter.isEmpty()) {
				// A null placeholder keeps each predicate's index equal to its column number;
				// filterRows skips it.
				filters.add(null);
			} else {
				// starts with the filter string, "*" standing for any characters
				StringBuilder regexp = new StringBuilder();
				// The limit -1 keeps empty parts and every part is quoted, so regex characters in
				// the filter are literal; "ab*" matches text starting with "ab", "*x" text
				// containing x anywhere.
				for (String part : filter.split("\\*", -1)) {
					if (regexp.length() > 0) {
						regexp.append(".*");
					}
					regexp.append(Pattern.quote(part));
				}
				// The trailing ".*" with matches() makes a prefix test; DOTALL lets "*" span line
				// breaks and UNICODE_CASE extends case folding beyond ASCII.
				Pattern pattern = Pattern.compile(regexp.append(".*").toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
				filters.add(text -> text != null && pattern.matcher(text).matches());
			}
		}
		return filterRows(language, filters);
	}

	@Override
	public ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> filterByRegexp(String language, List<String> pattern, BluelineMetaDataContext bluelineMetaDataContext) {
		List<Predicate<String>> filters = new ArrayList<>();
		for (String regexp : pattern) {
			// Unlike filter, the expression must match the whole text and is case sensitive; an
			// empty string is no wildcard here and matches only empty text.
			filters.add(regexp == null ? null : matcher(regexp));
		}
		return filterRows(language, filters);
	}

	private static Predicate<String> matcher(String regexp) {
		try {
			Pattern compiled = Pattern.compile(regexp);
			return text -> text != null && compiled.matcher(text).matches();
		} catch (PatternSyntaxException e) {
			// Bad syntax comes back as the list's unchecked exception.
			throw new GlobalValueListException(e);
		}
	}

	private ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> filterRows(String language, List<Predicate<String>> filters) {
		StringMatrix matrix = getValues();
		int languageNumber = language(language);
		List<Integer> rows = new ArrayList<>();
		for (int row = 0; row < matrix.getRowCount(); row++) {
			boolean matches = true;
			// Stops at the first failing column; a non-null predicate past the last matrix column
			// fails the row.
			for (int column = 0; column < filters.size() && matches; column++) {
				Predicate<String> filter = filters.get(column);
				if (filter != null) {
					// Tests the shown text, so a blank cell in an inheriting column is tested as
					// the filled value above it.
					matches = column < matrix.getColumnCount() && filter.test(text(matrix, row, column, languageNumber, true));
				}
			}
			if (matches) {
				rows.add(row);
			}
		}
		// the rows kept show the cells they inherit as their own
		StringMatrix filtered = matrix.copyRows(rows);
		// Each kept cell is replaced by a copy of the cell it shows, so the result no longer
		// refers to dropped rows, and changing its Translatables leaves the source matrix as it
		// was.
		for (int i = 0; i < rows.size(); i++) {
			for (int column = 0; column < matrix.getColumnCount(); column++) {
				Translatable shown = shownCell(matrix, rows.get(i), column, true);
				filtered.setCell(i, column, shown != null ? shown.copy() : null);
			}
		}
		// The result keeps the template's id, name and context but has no reader, only the
		// filtered matrix.
		return new ImmutableStringMatrixValueList(this, filtered);
	}

	@Override
	public List<String> getCellValuesByRegexp(String language, int searchInColumn, int cellValue, String matchingRegexp, BluelineMetaDataContext bluelineMetaDataContext) {
		StringMatrix matrix = getValues();
		int languageNumber = language(language);
		Predicate<String> filter = matcher(matchingRegexp);
		List<String> found = new ArrayList<>();
		for (int row = 0; row < matrix.getRowCount(); row++) {
			// Checked inside the loop, so an empty matrix gives an empty list whatever column
			// numbers are passed.
			checkCell(matrix, row, searchInColumn);
			checkCell(matrix, row, cellValue);
			if (filter.test(text(matrix, row, searchInColumn, languageNumber, true))) {
				// Both the searched and the returned text follow inheritance, like filtering does.
				found.add(text(matrix, row, cellValue, languageNumber, true));
			}
		}
		return found;
	}
}
