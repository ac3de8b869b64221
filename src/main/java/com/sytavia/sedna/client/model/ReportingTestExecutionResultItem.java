/*
 * One test-run entry for a repository partition: success flag, row count, duration in
 * milliseconds, and error message with stack trace.
 */
package com.sytavia.sedna.client.model;

public interface ReportingTestExecutionResultItem {
	
	public String getRepositoryShortName();
	public int getPartitionNumber();
	public boolean isSuccessful();
	public int getRowCount();
	public long getDurationInMs();
	public String getErrorMessage();
	public String getStacktrace();

}
