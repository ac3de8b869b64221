package com.sytavia.blueline;

import java.util.Date;

/**
 * File FDE in the Blueline API.
 */
public interface IFileFDE {

	Date getFileDate();

	long getFileSize();

	String getLongFileName();
}
