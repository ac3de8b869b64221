/*
 * Builds a lowercased partition key, e.g. ("ACME", "Docs", 3) gives "acme-docs-3".
 */
package com.sytavia.sedna.fulltext.base;

public class PartitionKey
{
	public static String get (final String customer, final String contentRepositoryName, final int partitionNumber)
	{
		return customer.toLowerCase() + "-" + contentRepositoryName.toLowerCase() + "-" + partitionNumber;
	}
}
