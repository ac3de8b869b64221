/*
 * Read-only wrapper over HighlightedWordData that returns a word and its float score straight from
 * the transfer object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.HighlightedWord;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.HighlightedWordData;

/**
 * {@link SednaObject} Implementation of a unified data-structure.
 * 
 *
 */
public class HighlightedWordImpl extends SednaObjectImpl<HighlightedWordData> implements	HighlightedWord
{

	private static final long	serialVersionUID = 3797933083222779765L;

	public HighlightedWordImpl(SEDNASessionBean session, HighlightedWordData dto)
	{
		super(session, dto);
	}

	@Override
	public float getScore()
    {
	    return dto.getScore();
    }

	@Override
	public String getWord()
	{
		return dto.getWord();
	}

	@Override
	public String toString()
	{
		// The word is followed by its score in parentheses; for example, "invoice" with score 0.75
		// prints "invoice(0.75)".
		return this.getWord() + "(" + this.getScore() + ")";
	}

}
