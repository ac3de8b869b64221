package com.sytavia.blueline.dashboards;

import com.sytavia.blueline.ISession;

/**
 * Dashboard element in the Blueline API.
 */
public interface IDashboardElement {

	IDashboardElement copy();

	int getIndex();

	String getTitle();

	String getTitle(ISession session);

	void setIndex(int index);

	void setTitle(String title);
}
