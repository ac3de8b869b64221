package com.sytavia.blueline.dashboards;

/**
 * Dashboard element in the Blueline API.
 */
public interface IDashboardElement {

	IDashboardElement copy();

	int getIndex();

	void setIndex(int index);
}
