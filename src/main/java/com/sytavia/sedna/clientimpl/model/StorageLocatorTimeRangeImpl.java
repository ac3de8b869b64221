package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.StorageLocatorTimeRange;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorTimeRangeData;

import java.util.Date;

/**
 * Read-only summary of one time range. It counts storage locators and gives the earliest and
 * latest creation dates.
 */
public class StorageLocatorTimeRangeImpl extends SednaObjectImpl<StorageLocatorTimeRangeData> implements
		StorageLocatorTimeRange {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 1481218371220331709L;
	
	StorageLocatorTimeRangeImpl(SEDNASessionBean session, StorageLocatorTimeRangeData dto) {
		super(session, dto);
	}

	/**
	 * <p>
	 * This method gets the latest creation date of all storage locators on the time range represented by the current
	 * instance of the class.
	 * </p>
	 */
	@Override
	public Date getEndTime() {
		return getDTO().getEndTime();
	}

	/**
	 * <p>
	 * This method gets the earliest creation date of all storage locators on the time range represented by the current
	 * instance of the class.
	 * </p>
	 */
	@Override
	public Date getStartTime() {
		return getDTO().getStartTime();
	}

	/**
	 * <p>
	 * This method gets the amount of storage locators the storagesystem has within the time range represented by the
	 * current instance of the class.
	 * </p>
	 */
	@Override
	public int getStorageLocatorsInRange() {
		return getDTO().getStorageLocatorsInRange();
	}
	
    @Override
    public String toString() {
        // Produces e.g. "StorageLocatorTimeRange [start: <start>, end: <end>, locators: 3]", with
        // both dates passed through DateTimeFormat.format.
        StringBuilder s = new StringBuilder();
        s.append("StorageLocatorTimeRange");
        s.append(" [");
        s.append("start: ").append(DateTimeFormat.format(getStartTime()));
        s.append(", ");
        s.append("end: ").append(DateTimeFormat.format(getEndTime()));
        s.append(", ");
        s.append("locators: ").append(getStorageLocatorsInRange());
        s.append("]");
        return s.toString();
    }
}
