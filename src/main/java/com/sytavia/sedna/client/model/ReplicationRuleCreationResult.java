package com.sytavia.sedna.client.model;

/**
 * Some information about the successful replication rule creation.
 */
public interface ReplicationRuleCreationResult {

	/**
	 * @return number of the successful created replication rules.
	 */
	public int getCount();


	/**
	 * @param count number of the successful created replication rules.
	 */
	public void setCount(final int count);


	/**
	 * @return true if simplified statement was used for creating replication rules.
	 */
	public boolean isSimplifiedStatementUsed();


	/**
	 * @param simplifiedStatementUsed true if simplified statement was used for create replication rules.
	 */
	public void setSimplifiedStatementUsed(final boolean simplifiedStatementUsed);
}
