/*
 * Adapts one ResultColumn to IResultSetColumn, turning its attribute data type into the integer
 * codes that ResultSet.putValue() reads to choose value conversions. Descriptor lookups ask the
 * session's document server first and fall back to the session's internal descriptors, which needs
 * the session to be the Session class. LONGINTEGER typing and metadata both depend on the server
 * version the session reports.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.resultset.IResultSetColumn;
import com.sytavia.blueline.resultset.IResultSetColumnMetaData;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ResultColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The Sedna implementation of a column of a result set.
 */
public class ResultSetColumn implements IResultSetColumn {

    private ResultColumn sednaColumn;
    private ISession session;

    public ResultSetColumn(ISession session, ResultColumn sednaColumn) {
        this.session = session;
        this.sednaColumn = sednaColumn;
    }

    /** @see com.sytavia.blueline.resultset.IResultSetColumn#getName() */
    public String getName() {
        return sednaColumn.getName();
    }

    /** @see com.sytavia.blueline.resultset.IResultSetColumn#getColumnID() */
    public String getColumnID() {
        return sednaColumn.getAttributeId();
    }

    /** @see com.sytavia.blueline.resultset.IResultSetColumn#getDescriptor() */
    public IDescriptor getDescriptor() {
        // Without an attribute id the method returns null and asks the server nothing.
        IDescriptor descriptor = null;
        if (this.sednaColumn.getAttributeId() != null) {
            descriptor = session.getDocumentServer().getDescriptor(this.sednaColumn.getAttributeId(), session);
            if (descriptor == null) {
                // Fallback when the document server has no descriptor for the id; the cast throws
                // ClassCastException if the session is any other ISession type.
                descriptor = ((Session) this.session).getInternalDescriptorForAttributeDefinitionID(this.sednaColumn
                    .getAttributeId());
            }
        }
        return descriptor;
    }

    /** @see com.sytavia.blueline.resultset.IResultSetColumn#getDataType() */
    public int getDataType() {
        // Both string types share 10, and any data type not listed here yields -1.
        switch (this.sednaColumn.getAttributeDataType()) {
            case STRING_FIXED:
            case STRING:
                return 10;
            case BOOL:
                return 11;
            case DATE:
                return 6;
            case DATETIME:
                return 8;
            case FLOATINGPOINT:
                return 5;
            case INTEGER:
                return 2;
            case LONGINTEGER:
                return getLongIntegerType();
            case BLOB:
                return 13;
            default:
                return -1;
        }
    }

    @SuppressWarnings("deprecation")
	private int getLongIntegerType() {
		// Only servers older than 4.2.0 get the schema lookup, which returns 2, 6 or 8 when the
		// attribute is defined as INTEGER, DATE or DATETIME; newer servers, a null attribute id, a
		// missing definition or any other type give 3.
		if (this.session.compareServerVersionTo(4, 2, 0) < 0) {			
			if (this.sednaColumn.getAttributeId() != null) {
	            final AttributeDefinition ad = ((Session) this.session).getSednaSession().getSchemaService()
	            		.findAttributeDefinition(this.sednaColumn.getAttributeId());
	            if (ad != null && AttributeDataType.INTEGER.equals(ad.getDataType())) {
	                return 2;
	            } else if (ad != null && AttributeDataType.DATE.equals(ad.getDataType())) {
	                return 6;
	            } else if (ad != null && AttributeDataType.DATETIME.equals(ad.getDataType())) {
	                return 8;
	            }
			}
		}
		return 3;
	}

	/** @see com.sytavia.blueline.resultset.IResultSetColumn#getMetaData() */
    public List<IResultSetColumnMetaData> getMetaData() {
        List<IResultSetColumnMetaData> list = new ArrayList<IResultSetColumnMetaData>();
        // One metadata entry per attribute id, in the column's order, with duplicates kept.
        if (sednaColumn.getAttributeIds() != null) {
            for (String id : sednaColumn.getAttributeIds()) {
                list.add(new ResultSetColumnMetaData(this.session, id));
            }
        }
        // The single-id fallback applies only when no attribute ids came back, the server is older
        // than 4.1.2 and the column has an id.
        if (list.isEmpty() && this.session.compareServerVersionTo(4, 1, 2) < 0 && getColumnID() != null) {
            // old servers only provide the ID of the property; let's provide a meta data even in this case
            list.add(new ResultSetColumnMetaData(this.session, getColumnID()));
        }
        return list;
    }
}
