/*
 * JMX contract for machine-learning model maintenance settings: a threshold of changed documents
 * and two timer periods, each with a getter and setter.
 */
package com.sytavia.sedna.kernel.ml.management;

import java.io.Serializable;

public interface MLManagementMBean extends Serializable {

	static final String MBEAN_NAME = "Sedna:type=Configuration,name=MLManagement";

	int getRebuildModelChangedDocsNumber();

	void setRebuildModelChangedDocsNumber(int numberOfDocs);

	int getRebuildModelTimerPeriod();

	void setRebuildModelTimerPeriod(int days);

	int getUpdateModelTimerPeriod();

	void setUpdateModelTimerPeriod(int minutes);

}
