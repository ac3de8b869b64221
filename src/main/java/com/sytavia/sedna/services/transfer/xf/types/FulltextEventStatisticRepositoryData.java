/*
 * Holds the statistics for one repository: a repository info string and an array of per-event-name
 * entries, both stored and returned as passed.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class FulltextEventStatisticRepositoryData implements Serializable {
	private static final long serialVersionUID = 3609382168414743150L;

	private String repInfo;
	/**
	 * Array kept by reference and null until set.
	 */
	private FulltextEventStatisticEventNameData[] eventNames;

	public String getRepInfo() {
		return repInfo;
	}

	public void setRepInfo(String repInfo) {
		this.repInfo = repInfo;
	}

	public FulltextEventStatisticEventNameData[] getEventNames() {
		return eventNames;
	}

	public void setEventNames(FulltextEventStatisticEventNameData[] eventNames) {
		this.eventNames = eventNames;
	}

}
