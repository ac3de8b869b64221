/*
 * Carries the criteria of a system event search as plain fields. No method here checks them or
 * relates one to another, so a start date after the end date or a negative maximum is stored as
 * given.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;
import java.util.Set;

/**
 * Criteria of a search for system events. A criterion left null is not applied.
 */
public class SysEvtSearchParametersData extends ExpandableData {

	private static final long serialVersionUID = 1L;

	private Date startDate;
	private Date endDate;
	/**
	 * The sets are stored and returned as the same objects, not copies, so changes a caller makes
	 * to a set after setting it show in these parameters.
	 */
	private Set<String> serverTypes;
	private Set<String> hostNames;
	private Set<String> eventCategories;
	private Set<String> eventCodes;
	private Set<String> contexts;
	private Set<String> customerNames;
	private Set<String> nodeIds;
	/**
	 * Primitive, so unlike the other criteria it is never null and defaults to false.
	 */
	private boolean searchGlobalItems;
	/**
	 * An Integer rather than an int, so it can be left null like the other criteria.
	 */
	private Integer maxResultSize;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public Set<String> getServerTypes() {
		return serverTypes;
	}

	public void setServerTypes(final Set<String> serverTypes) {
		this.serverTypes = serverTypes;
	}

	public Set<String> getHostNames() {
		return hostNames;
	}

	public void setHostNames(final Set<String> hostNames) {
		this.hostNames = hostNames;
	}

	public Set<String> getEventCategories() {
		return eventCategories;
	}

	public void setEventCategories(final Set<String> eventCategories) {
		this.eventCategories = eventCategories;
	}

	public Set<String> getEventCodes() {
		return eventCodes;
	}

	public void setEventCodes(final Set<String> eventCodes) {
		this.eventCodes = eventCodes;
	}

	public Set<String> getContexts() {
		return contexts;
	}

	public void setContexts(final Set<String> contexts) {
		this.contexts = contexts;
	}

	public Set<String> getCustomerNames() {
		return customerNames;
	}

	public void setCustomerNames(final Set<String> customerNames) {
		this.customerNames = customerNames;
	}

	public Set<String> getNodeIds() {
		return nodeIds;
	}

	public void setNodeIds(final Set<String> nodeIds) {
		this.nodeIds = nodeIds;
	}

	/**
	 * Boolean getter with the get prefix, which JavaBeans also accepts for primitive booleans.
	 */
	public boolean getSearchGlobalItems() {
		return searchGlobalItems;
	}

	public void setSearchGlobalItems(final boolean searchGlobalItems) {
		this.searchGlobalItems = searchGlobalItems;
	}

	public Integer getMaxResultSize() {
		return maxResultSize;
	}

	public void setMaxResultSize(final Integer maxResultSize) {
		this.maxResultSize = maxResultSize;
	}
}
