/*
 * Two-column string matrix held in memory: the map's keys form column 0 and its values form column
 * 1, one row per entry. Both arrays are filled once in the constructor and never changed, so
 * refresh does nothing, and the matrix has no ID, security ID or column metadata. Row order
 * follows the map's iteration order: a LinkedHashMap gives insertion order, a HashMap gives no
 * defined order. Whole-row accessors return null, so callers must read cell by cell.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * TempStringMatrix. The implementation of a temporary string matrix, i.e. an
 * IStringMatrix object that is not attached to AppMetaData on the SEDNA server.
 * This means that changing this object does not alter anything on the server
 * side. The getModifiableCopy() method is not supported and throws a
 * SEDNABlueLineException.
 *
 */
public class TempStringMatrix implements IStringMatrix, ISecurityObject {

    private String[] keys = null;
    private String[] values = null;
    private String name = null;
    private String systemID = null;

    public TempStringMatrix(String name, String systemID, Map<String, String> map) {
	this.name = name;
	this.systemID = systemID;
	// A null map is rejected with SEDNABlueLineException; an empty map is allowed and gives a
	// matrix with zero rows.
	if (map == null) {
	    throw new SEDNABlueLineException("Invalid parameter: map (parameter is null)");
	}
	keys = new String[map.size()];
	values = new String[map.size()];
	// The shared index keeps keys[i] and values[i] paired: an entry ("DE","Germany") read first
	// sets keys[0] to "DE" and values[0] to "Germany".
	int i = 0;
	for (Map.Entry<String, String> entry : map.entrySet()) {
	    keys[i] = entry.getKey();
	    values[i] = entry.getValue();
	    i++;
	}
    }

    @Override
    public String getSecurityObjectClassName() {
	return null;
    }

    @Override
    public String getSecurityObjectID() {
	return null;
    }

    @Override
    public String getName() {
	return name;
    }

    @Override
    public String getFullyQualifiedName() {
	return getName();
    }

    @Override
    public int getColumnCount() {
	return 2;
    }

    @Override
    public int getRowCount() {
	return keys.length;
    }

    public String getSystemID() {
	return systemID;
    }

    @Override
    public String getID() {
	return null;
    }

    @Override
    public String getValue(int rowIndex, int columnIndex) {
	// Column indexes other than 0 and 1 give null, and a row outside 0 to getRowCount()-1 throws
	// ArrayIndexOutOfBoundsException. This plain read does not fill down empty cells the way
	// getRawValue does.
	if (columnIndex == 0) {
	    return keys[rowIndex];
	} else if (columnIndex == 1) {
	    return values[rowIndex];
	} else {
	    return null;
	}
    }

    public String getOriginalValue(int rowIndex, int columnIndex) {
	return getValue(rowIndex, columnIndex);
    }

    public String getValue(ISession dps, int rowIndex, int columnIndex) {
	return getValue(rowIndex, columnIndex);
    }

    public String getColumnToolTipText(int columnIndex) {
	return null;
    }

    public String getColumnName(int columnIndex) {
	return null;
    }

    public String getDBConnectionDefinitionID() {
	return null;
    }

    public String getDBRecordsetDefinitionID() {
	return null;
    }

    public void refresh() {
    }

    @Override
    public IStringMatrixModifiable getModifiableCopy(ISession session) {
	throw new SEDNABlueLineException("getModifiableCopy is not allowed for temporary string matrices");
    }

    public boolean isKeyColumn(int columnIndex) {
	return false;
    }

    public boolean isColumnLocked(int columnIndex) {
	return false;
    }

    public boolean isColumnInheritCellValues(int columnIndex) {
	return false;
    }

    @Override
    public VirtualType getVirtualType() {
	return VirtualType.NONE;
    }

    public List<String> getRow(int rowIndex) {
	return null;
    }

    @Override
    public List<List<String>> getRows() {
    	return null;
    }

    public String getRawValue(int row, int column) {
    	String[] columnData;
    	if (column == 0)
    		columnData = keys;
    	else if (column == 1)
    		columnData = values;
    	else
    		return null;
    	
    	// an empty cell takes the value of the nearest non-empty cell above it
    	do {
    		// Only null counts as empty; an empty string is returned as is. Trace with values
    		// {"a", null, null} and row 2: the loop checks row 2, then 1, then 0, and returns "a".
    		// If row 0 were also null, the loop would stop because row-- > 0 is false at zero, and
    		// the method would return null.
    		String value = columnData[row];
    		if (value!=null)
    			return value;
    	} while (row-- > 0);
    	return null;
    }

    public String getRawValue(ISession session, int row, int column) {
    	return getRawValue(row, column);
    }

    public String getRawOriginalValue(int row, int column) {
    	return getRawValue(row, column);
    }

    public List<String> getRawRow(int rowIndex) {
    	return null;
    }

    public List<List<String>> getRawRows() {
    	return null;
    }

	public Date getModificationDate() {
		return null;
	}
}
