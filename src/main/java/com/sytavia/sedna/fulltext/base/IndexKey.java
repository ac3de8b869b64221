/*
 * Identifies an index by customer and content repository name without regard to case: both are
 * lowercased once in the constructor, and equals, hashCode, compareTo and toString all work on the
 * lowercased values.
 */
package com.sytavia.sedna.fulltext.base;

public class IndexKey
implements Comparable<IndexKey>
{
	private final String customer;
	
	private final String contentRepositoryName;
	
	private int hashCode;
	
	
	private IndexKey (
			final String theCustomer,
			final String theContentRepositoryName)
	{
		// Lowercasing here makes ("ACME", "Docs") and ("acme", "docs") equal keys with the same
		// hash; a null argument throws NullPointerException.
		this.customer = theCustomer.toLowerCase();
		this.contentRepositoryName = theContentRepositoryName.toLowerCase();
		// Cached once; the sum of the two string hashes stays consistent with equals because both
		// compare the same lowercased fields.
		this.hashCode = this.customer.hashCode() + this.contentRepositoryName.hashCode();
	}
	
	
	public static IndexKey get (
		final String theCustomer,
		final String theContentRepositoryName)
	{
		return new IndexKey (
			theCustomer,
			theContentRepositoryName);
	}
	
	
	@Override
	public String toString()
	{
		return this.customer + "/" + this.contentRepositoryName;
	}


	@Override
	public int compareTo(IndexKey o) {
		// Orders by customer first and by repository name only when the customers are equal.
		int res = this.customer.compareTo(o.customer);
		if(0 ==  res) {
			res = this.contentRepositoryName.compareTo(o.contentRepositoryName);
		}
		return res;
	}
	
	
	public String getCustomer() {
		return this.customer;
	}


	public String getContentRepositoryName() {
		return this.contentRepositoryName;
	}


	@Override
	public int hashCode() {
		return this.hashCode;
	}


	@Override
	public boolean equals(Object obj) {
		return obj instanceof IndexKey
			&& this.customer.equals(((IndexKey)obj).customer)
			&& this.contentRepositoryName.equals(((IndexKey)obj).contentRepositoryName);
	}

}
