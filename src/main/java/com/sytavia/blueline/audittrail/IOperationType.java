package com.sytavia.blueline.audittrail;

/**
 * Operation type in the Blueline API.
 */
public interface IOperationType {

	String getDescriptionTarget1();

	String getDescriptionTarget2();

	String getDescriptionTarget3();

	String getDisplayString();

	String getId();

	int getOperationTypeNr();
}
