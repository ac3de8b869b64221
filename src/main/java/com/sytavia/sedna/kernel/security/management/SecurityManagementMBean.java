package com.sytavia.sedna.kernel.security.management;

import java.io.Serializable;

public interface SecurityManagementMBean extends Serializable {

	public String MBEAN_NAME = "Sedna:type=Configuration,name=SecurityManagement";

	/**
	 * The maximum number of values within an ACL entry.
	 * 
	 * If the value exceeds this number, the entry is split into several entries.
	 * 
	 * @return number of values
	 */
	public int getMaxNumberOfValuesWithinEntry();

	/**
	 * Limit for splitting ACL entries. For example, a limit of 100 turns 250 values into entries
	 * of 100, 100 and 50.
	 */
	public void setMaxNumberOfValuesWithinEntry(int maxNumberOfValuesWithinEntry);

	/**
	 * Specifies if the security information for a instance cache is retrieved by
	 * a single or multiple queries.
	 * <p>
	 * For large amounts of ACL entries also for a small number of instances like
	 * for example 1, can lead to huge queries; for which a splitting into
	 * several queries can make sense.
	 * <p>
	 * If a number of instances exceeding a certain limit is used not a combined
	 * returned query for the ACLs/Right-entries is generated, in any case.
	 * 
	 * @return if a combined query is used for filling the instance cache
	 */
	public boolean isUseCombinedQueryForFillInstanceCache();

	/**
	 * Per the getter docs, a large enough instance count forces separate queries even when this is
	 * true.
	 */
	public void setUseCombinedQueryForFillInstanceCache(boolean useCombinedQuery);
}
