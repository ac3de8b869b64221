/*
 * Mutable holder for the outcome of creating replication rules: a count, and a flag telling
 * whether a simplified statement was used. The no-argument constructor leaves them at 0 and false,
 * and setters can change both later.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReplicationRuleCreationResult;

public class ReplicationRuleCreationResultImpl implements ReplicationRuleCreationResult {

	/**
	 * These fields are package-private, so classes in this package can read and write them without
	 * the accessors.
	 */
	int count = 0;
	boolean simplifiedStatementUsed = false;
	
	public ReplicationRuleCreationResultImpl() {
		super();
	}

	public ReplicationRuleCreationResultImpl(int count, boolean simplifiedStatementUsed) {
		super();
		this.count = count;
		this.simplifiedStatementUsed = simplifiedStatementUsed;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public boolean isSimplifiedStatementUsed() {
		return simplifiedStatementUsed;
	}

	@Override
	public void setSimplifiedStatementUsed(boolean simplifiedStatementUsed) {
		this.simplifiedStatementUsed = simplifiedStatementUsed;
	}
	
}
