/*
 * Adds source-side and target-side filters to relationship search terms held in a
 * RelaSearchBySourceTermsData DTO. Getters map the DTO's base relationship enums to client enums,
 * and setters map them back, both through SEDNAUtilsImpl.safeValueOf. The setters write straight
 * into the DTO without marking the object dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModifiableRelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.RelaSearchSubNodeFilter;
import com.sytavia.sedna.client.model.VersionSearchFilter;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchBySourceTermsData;

public class RelaSearchBySourceTermsImpl extends RelaSearchTermsImpl<RelaSearchBySourceTermsData> implements ModifiableRelaSearchBySourceTerms
{
	private static final long serialVersionUID = 1680050546855604950L;

	/**
	 * Public, unlike the package-private constructors of the model classes above, so code outside
	 * the package can build search terms directly.
	 */
	public RelaSearchBySourceTermsImpl(SEDNASessionBean session, RelaSearchBySourceTermsData dto)
	{
		super(session, dto);
	}

	@Override
	public VersionSearchFilter getTargetVersionFilter()
	{
		return SEDNAUtilsImpl.safeValueOf(VersionSearchFilter.class, dto.getTargetVersionFilter());
	}

	@Override
	public RelaSearchSubNodeFilter getSourceSubNodeIdFilter()
	{
		return SEDNAUtilsImpl.safeValueOf(RelaSearchSubNodeFilter.class, dto.getSourceSubNodeIdFilter());
	}

	@Override
	public VersionSearchFilter getSourceVersionFilter()
	{
		return SEDNAUtilsImpl.safeValueOf(VersionSearchFilter.class, dto.getSourceVersionFilter());
	}

	public void setTargetVersionFilter(VersionSearchFilter targetVersionFilter)
	{
		dto.setTargetVersionFilter(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.relationship.VersionSearchFilter.class, targetVersionFilter));
	}

	@Override
	public void setSourceSubNodeIdFilter(RelaSearchSubNodeFilter relaSearchSubNodeFilter)
	{
		// Only the source side has a sub-node id filter; the target side is limited to a version
		// filter.
		dto.setSourceSubNodeIdFilter(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.relationship.RelaSearchSubNodeFilter.class, relaSearchSubNodeFilter));
	}

	public void setSourceVersionFilter(VersionSearchFilter sourceVersionFilter)
	{
		dto.setSourceVersionFilter(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.relationship.VersionSearchFilter.class, sourceVersionFilter));
	}
}
