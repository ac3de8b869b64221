package com.sytavia.sedna.services.transfer.xf.types;

public class CompoundEntityData extends AbstractCompoundEntityData
{

	private static final long serialVersionUID = 4888763626358623102L;

	/**
	 * Null until set. The setter keeps the caller's array, so later changes to it show through
	 * here.
	 */
	private CompoundEntityVersionData[] versions;

	/**
	 * Getter for the value of {@link #versions}.
	 *
	 * @return the versions
	 */
	public CompoundEntityVersionData[] getVersions()
	{
		return versions;
	}

	/**
	 * Setter for the value of {@link #versions}.
	 *
	 * @param versions
	 *            the versions to set
	 */
	public void setVersions(CompoundEntityVersionData[] versions)
	{
		this.versions = versions;
	}

}
