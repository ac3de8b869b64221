package de.sytavia.doxis4.commons.clients.gvl.xml;

import de.sst.tools.BluelineUtils;
import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract XML data access of the client commons: reads and writes the values of a global value
 * list kept as a {@code StringMatrix} XML document. The root carries {@code Name}, {@code GUID},
 * {@code RowCount}, {@code ColCount} and {@code Version}; {@code Column} elements describe the
 * columns ({@code Index}, {@code Key}, {@code Description}, {@code KeyColumn}, {@code Locked},
 * {@code InheritCellValues}); {@code Entries} holds one {@code Entry} per filled cell ({@code Row},
 * {@code Col}, {@code Value}, {@code PreventTranslation}) with its {@code Translation} elements
 * ({@code LangID}, {@code Value}).
 */
public abstract class AbstractXMLDataAccess<C> implements DataAccess {

	private static final String COLUMN = "Column";
	private static final String ENTRIES = "Entries";
	private static final String ENTRY = "Entry";
	private static final String TRANSLATION = "Translation";
	private static final String VALUE = "Value";

	/** The XML document the values are read from. */
	protected Document document;

	public abstract DataAccess create(C context);

	public abstract void retrieveDocument(C context);

	public abstract void storeDocument(C context);

	/**
	 * The id of the namespace the list lives in, {@code null} for the default one.
	 */
	public abstract String getNameSpaceId();

	/**
	 * The name of the matrix (attribute {@code Name} of the root), {@code null} if none.
	 */
	public String getName() {
		return BluelineUtils.getAttribute(root(), "Name");
	}

	/**
	 * The matrix the document holds.
	 */
	public StringMatrix readMatrix() {
		Element root = root();
		StringMatrix matrix = new StringMatrix();
		int columnCount = number(root, "ColCount", 0);
		int rowCount = number(root, "RowCount", 0);
		for (Element column : BluelineUtils.getChildren(root, COLUMN)) {
			columnCount = Math.max(columnCount, number(column, "Index", 0) + 1);
		}
		for (int i = 0; i < columnCount; i++) {
			matrix.insertColumn(i, new StringMatrix.Column(null, null));
		}
		for (Element element : BluelineUtils.getChildren(root, COLUMN)) {
			int index = number(element, "Index", 0);
			StringMatrix.Column column = new StringMatrix.Column(BluelineUtils.getAttribute(element, "Key"), BluelineUtils.getAttribute(element, "Description"));
			column.setKeyColumn(flag(element, "KeyColumn"));
			column.setLocked(flag(element, "Locked"));
			column.setInheritCellValues(flag(element, "InheritCellValues"));
			matrix.removeColumn(index);
			matrix.insertColumn(index, column);
		}
		Element entries = BluelineUtils.getChild(root, ENTRIES);
		if (entries != null) {
			for (Element entry : BluelineUtils.getChildren(entries, ENTRY)) {
				rowCount = Math.max(rowCount, number(entry, "Row", 0) + 1);
			}
		}
		for (int i = 0; i < rowCount; i++) {
			matrix.insertRow(i);
		}
		if (entries != null) {
			for (Element entry : BluelineUtils.getChildren(entries, ENTRY)) {
				int column = number(entry, "Col", -1);
				if (column < 0 || column >= matrix.getColumnCount()) {
					throw new GlobalValueListException("String matrix entry in column " + column + " of " + matrix.getColumnCount());
				}
				Translatable cell = new Translatable(BluelineUtils.getAttribute(entry, VALUE));
				cell.setPreventTranslation(flag(entry, "PreventTranslation"));
				for (Element translation : BluelineUtils.getChildren(entry, TRANSLATION)) {
					cell.setTranslation(number(translation, "LangID", -1), BluelineUtils.getAttribute(translation, VALUE));
				}
				matrix.setCell(number(entry, "Row", 0), column, cell);
			}
		}
		return matrix;
	}

	/**
	 * Writes the matrix into the document, in place of the values it held.
	 */
	public void writeMatrix(StringMatrix matrix) {
		Element root = root();
		for (Element column : BluelineUtils.getChildren(root, COLUMN)) {
			root.removeChild(column);
		}
		Element entries = BluelineUtils.getChild(root, ENTRIES);
		if (entries != null) {
			root.removeChild(entries);
		}
		root.setAttribute("RowCount", String.valueOf(matrix.getRowCount()));
		root.setAttribute("ColCount", String.valueOf(matrix.getColumnCount()));
		for (int i = 0; i < matrix.getColumnCount(); i++) {
			StringMatrix.Column column = matrix.getColumn(i);
			Element element = document.createElement(COLUMN);
			element.setAttribute("Index", String.valueOf(i));
			if (column.getKey() != null) {
				element.setAttribute("Key", column.getKey());
			}
			if (column.getDescription() != null) {
				element.setAttribute("Description", column.getDescription());
			}
			element.setAttribute("KeyColumn", column.isKeyColumn() ? "1" : "0");
			element.setAttribute("Locked", column.isLocked() ? "1" : "0");
			element.setAttribute("InheritCellValues", column.isInheritCellValues() ? "1" : "0");
			root.appendChild(element);
		}
		entries = document.createElement(ENTRIES);
		for (int row = 0; row < matrix.getRowCount(); row++) {
			for (int column = 0; column < matrix.getColumnCount(); column++) {
				Translatable cell = matrix.getCell(row, column);
				if (cell == null || (cell.getText() == null && cell.getTranslations().isEmpty())) {
					continue;
				}
				Element entry = document.createElement(ENTRY);
				entry.setAttribute("Row", String.valueOf(row));
				entry.setAttribute("Col", String.valueOf(column));
				if (cell.getText() != null) {
					entry.setAttribute(VALUE, cell.getText());
				}
				if (cell.isPreventTranslation()) {
					entry.setAttribute("PreventTranslation", "1");
				}
				for (Map.Entry<Integer, String> translation : cell.getTranslations().entrySet()) {
					Element element = document.createElement(TRANSLATION);
					element.setAttribute("LangID", String.valueOf(translation.getKey()));
					element.setAttribute(VALUE, translation.getValue());
					entry.appendChild(element);
				}
				entries.appendChild(entry);
			}
		}
		root.appendChild(entries);
	}

	private Element root() {
		if (document == null) {
			throw new GlobalValueListException("The string matrix document has not been retrieved");
		}
		return document.getDocumentElement();
	}

	private static int number(Element element, String name, int defaultValue) {
		String value = BluelineUtils.getAttribute(element, name);
		try {
			return value != null ? Integer.parseInt(value.trim()) : defaultValue;
		} catch (NumberFormatException e) {
			throw new GlobalValueListException("Invalid number in attribute " + name + " of " + element.getNodeName() + ": " + value);
		}
	}

	private static boolean flag(Element element, String name) {
		return BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, name));
	}
}
