/*
 * Client view of highlight information for a content object. The constructor wraps every
 * HighlightedWordData of the transfer object into a cached HighlightedWordImpl array. The content
 * object id is read from the DTO on each call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.HighlightedWord;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.HighlightInformationData;
import com.sytavia.sedna.services.transfer.xf.types.HighlightedWordData;

import java.util.Arrays;

/**
 * {@link SednaObject} Implementation of a unified data-structure.
 * 
 *
 */
public class HighlightInformationImpl extends SednaObjectImpl<HighlightInformationData> implements HighlightInformation
{

	private static final long serialVersionUID = 5806298141081479191L;
	private HighlightedWord[] highlightedWords;

	public HighlightInformationImpl(final SEDNASessionBean session, final HighlightInformationData dto)
	{
		super(session, dto);
		this.initializeCollections();
	}

	@Override
	public String getContentObjectId()
	{
		return dto.getContentObjectId();
	}

	@Override
	public HighlightedWord[] getHighlightedWords()
	{
		// Returns the internal array itself, not a copy.
		return this.highlightedWords;
	}

	private void initializeCollections()
	{

		// The array is sized from the DTO array and filled in the same order, so element i wraps
		// DTO word i. For example, three DTO words fill indexes 0, 1 and 2.
		highlightedWords = new HighlightedWord[getDTO().getHighlightedWords().length];
		int cnt = 0;
		for (HighlightedWordData hwd : getDTO().getHighlightedWords())
		{
			highlightedWords[cnt++] = new HighlightedWordImpl(getSEDNASession(), hwd);
		}
	}

	@Override
	public String toString()
	{
		// Arrays.toString calls each HighlightedWordImpl.toString, for example giving
		// "HighlightInformation([alpha(0.5), beta(0.25)])".
		return "HighlightInformation(" + Arrays.toString(highlightedWords) + ')';
	}
}
