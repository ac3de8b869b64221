/*
 * Extends relationship search terms with a single target version filter. The filter is converted
 * between the client VersionSearchFilter and the base relationship enum stored in
 * RelaSearchByTargetsTermsData.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModifiableRelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.VersionSearchFilter;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchByTargetsTermsData;

public class RelaSearchByTargetsTermsImpl extends RelaSearchTermsImpl<RelaSearchByTargetsTermsData> implements ModifiableRelaSearchByTargetsTerms 
{
	private static final long serialVersionUID = -7623741704314128414L;

	public RelaSearchByTargetsTermsImpl(SEDNASessionBean session, RelaSearchByTargetsTermsData dto)
	{
		super(session, dto);
	}

	public VersionSearchFilter getTargetVersionFilter()
	{
		return SEDNAUtilsImpl.safeValueOf(VersionSearchFilter.class, dto.getTargetVersionFilter());
	}

	public void setTargetVersionFilter(VersionSearchFilter targetVersionFilter)
	{
		// Writes the converted value into the DTO without calling setDirtyFlag, like the other
		// search-term setters.
		dto.setTargetVersionFilter(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.relationship.VersionSearchFilter.class, targetVersionFilter));
	}
}
