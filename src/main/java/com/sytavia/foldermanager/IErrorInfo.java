package com.sytavia.foldermanager;

/**
 * Error info in the folder manager API.
 */
public interface IErrorInfo {

	String getErrorMessage();

	String getInformationObjectID();
}
