package de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix;

import de.sytavia.doxis4.commons.clients.Translatable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String matrix of the client commons: the values of a global value list, rows of
 * {@link Translatable} cells under described columns.
 */
public class StringMatrix {

	/**
	 * A column of the matrix: its key and description and how its cells are used.
	 */
	public static class Column {

		private String key;
		private String description;
		private boolean keyColumn;
		private boolean locked;
		private boolean inheritCellValues;

		public Column(String key, String description) {
			this.key = key;
			this.description = description;
		}

		public String getKey() {
			return key;
		}

		public String getDescription() {
			return description;
		}

		public boolean isKeyColumn() {
			return keyColumn;
		}

		public void setKeyColumn(boolean keyColumn) {
			this.keyColumn = keyColumn;
		}

		public boolean isLocked() {
			return locked;
		}

		public void setLocked(boolean locked) {
			this.locked = locked;
		}

		/**
		 * Whether an empty cell of the column shows the value of the nearest filled cell above it.
		 */
		public boolean isInheritCellValues() {
			return inheritCellValues;
		}

		public void setInheritCellValues(boolean inheritCellValues) {
			this.inheritCellValues = inheritCellValues;
		}

		Column copy() {
			Column copy = new Column(key, description);
			copy.keyColumn = keyColumn;
			copy.locked = locked;
			copy.inheritCellValues = inheritCellValues;
			return copy;
		}
	}

	private final List<Column> columns = new ArrayList<>();

	private final List<List<Translatable>> rows = new ArrayList<>();

	public void addRow(Translatable cell1, Translatable cell2) {
		addCells(cell1, cell2);
	}

	public void addRow(Translatable cell1, Translatable cell2, Translatable cell3) {
		addCells(cell1, cell2, cell3);
	}

	public void addRow(Translatable cell1, Translatable cell2, Translatable cell3, Translatable cell4, Translatable cell5) {
		addCells(cell1, cell2, cell3, cell4, cell5);
	}

	public void addRow(Translatable cell1, Translatable cell2, Translatable cell3, Translatable cell4, Translatable cell5, Translatable cell6, Translatable cell7) {
		addCells(cell1, cell2, cell3, cell4, cell5, cell6, cell7);
	}

	public void addRow(Translatable cell1, Translatable cell2, Translatable cell3, Translatable cell4, Translatable cell5, Translatable cell6, Translatable cell7, Translatable cell8) {
		addCells(cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8);
	}

	public void addRow(Translatable cell1, Translatable cell2, Translatable cell3, Translatable cell4, Translatable cell5, Translatable cell6, Translatable cell7, Translatable cell8, Translatable cell9, Translatable cell10) {
		addCells(cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8, cell9, cell10);
	}

	public void addRow(Translatable cell1, Translatable cell2, Translatable cell3, Translatable cell4, Translatable cell5, Translatable cell6, Translatable cell7, Translatable cell8, Translatable cell9, Translatable cell10, Translatable cell11, Translatable cell12) {
		addCells(cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8, cell9, cell10, cell11, cell12);
	}

	/**
	 * Appends a row of the given cells; a row longer than the matrix is wide adds (undescribed)
	 * columns, a shorter one is filled with empty cells.
	 */
	public void addCells(Translatable... cells) {
		while (columns.size() < cells.length) {
			appendColumnInternal(new Column(null, null));
		}
		List<Translatable> row = new ArrayList<>(Arrays.asList(cells));
		while (row.size() < columns.size()) {
			row.add(null);
		}
		rows.add(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public Column getColumn(int column) {
		return columns.get(column);
	}

	/**
	 * The cell, or {@code null} for an empty one.
	 */
	public Translatable getCell(int row, int column) {
		return rows.get(row).get(column);
	}

	public void setCell(int row, int column, Translatable cell) {
		rows.get(row).set(column, cell);
	}

	/**
	 * Inserts an empty row at the position (0 to the row count).
	 */
	public void insertRow(int position) {
		List<Translatable> row = new ArrayList<>();
		for (int i = 0; i < columns.size(); i++) {
			row.add(null);
		}
		rows.add(position, row);
	}

	public void removeRow(int row) {
		rows.remove(row);
	}

	/**
	 * Inserts an empty column at the position (0 to the column count).
	 */
	public void insertColumn(int position, Column column) {
		columns.add(position, column);
		for (List<Translatable> row : rows) {
			row.add(position, null);
		}
	}

	private void appendColumnInternal(Column column) {
		insertColumn(columns.size(), column);
	}

	public void removeColumn(int column) {
		columns.remove(column);
		for (List<Translatable> row : rows) {
			row.remove(column);
		}
	}

	/**
	 * A copy of the matrix with the given rows only, in the given order.
	 */
	public StringMatrix copyRows(List<Integer> rowIndexes) {
		StringMatrix copy = new StringMatrix();
		for (Column column : columns) {
			copy.columns.add(column.copy());
		}
		for (int index : rowIndexes) {
			List<Translatable> row = new ArrayList<>();
			for (Translatable cell : rows.get(index)) {
				row.add(cell != null ? cell.copy() : null);
			}
			copy.rows.add(row);
		}
		return copy;
	}

	/**
	 * A deep copy of the matrix.
	 */
	public StringMatrix copy() {
		List<Integer> all = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			all.add(i);
		}
		return copyRows(all);
	}
}
