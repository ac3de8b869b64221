package com.sytavia.sedna.kernel.trace;

import com.sytavia.sedna.kernel.management.Persistent;

public interface InstancePersistenceTraceable {

	/**
	 * Entries are the accessor names below without the get/set prefix. Keep the two in step when
	 * adding a trace flag.
	 */
	public static final String[] INSTANCE_TRACABLE_PROPERTIES = new String[] {
			"ConnectionTrace", "StatementTrace", "ResultSetTrace",
			"MetaDataTrace", "LogWarnings", "TraceLevel" };

	/**
	 * If <code>true</code> the connection traces (e.g. timings of connection
	 * acquiration) are written to the log file
	 */
	@Persistent(false)
	public boolean getConnectionTrace();

	public void setConnectionTrace(boolean value);

	/**
	 * If <code>true</code> the statement traces (e.g. single sql statements)
	 * are written to the log file
	 */
	@Persistent(false)
	public boolean getStatementTrace();

	public void setStatementTrace(boolean value);

	/**
	 * If <code>true</code> meta data traces (e.g. getTables-call with returned
	 * column number and values) are written to the log file
	 */
	@Persistent(false)
	public boolean getMetaDataTrace();

	public void setMetaDataTrace(boolean value);

	/**
	 * Result set tracing has no doc comment of its own. It follows the same pattern as the other
	 * trace flags.
	 */
	@Persistent(false)
	public boolean getResultSetTrace();

	public void setResultSetTrace(boolean value);

	/**
	 * If <code>true</code> log errors and warnings are written to the log file
	 */
	public void setLogWarnings(boolean logsWarnings);

	@Persistent(false)
	public boolean getLogWarnings();

	/**
	 * Declared without a setter, so through this interface the level can only be read. TraceLevel
	 * holds the matching bit constants.
	 */
	public int getTraceLevel();
}
