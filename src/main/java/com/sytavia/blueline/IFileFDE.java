package com.sytavia.blueline;

import java.util.Date;

/**
 * File FDE in the Blueline API.
 */
public interface IFileFDE extends IFDE {

	Date getFileDate();

	long getFileSize();

	String getLongFileName();

	void setLongFileName(String name);
}
