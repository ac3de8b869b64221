package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IHighlight;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.HighlightedWord;

public class Highlight implements IHighlight
{
	private HighlightedWord highlightedWord;

	public Highlight(HighlightedWord highlightedWord)
	{
		this.highlightedWord = highlightedWord;
	}

	/**
	 * @return The highlighted word
	 */
	@Override
	public String getContent()
	{
		return highlightedWord.getWord();
	}

	/**
	 * @return always 0
	 */
	@NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
	public int getLen()
	{
		return 0;
	}

	/**
	 * @return 0
	 */
	@NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
	public int getOffset()
	{
		return 0;
	}

	/**
	 * @return Penalty from 0 to 10, derived from the score
	 */
	public int getPenalty()
	{
		// Is in percent, we shall return a number from 0 to 10 with 0 is best
		int score10 = (int)((highlightedWord.getScore() * 100) / 10);
		return 10 - score10;
	}

	/**
	 * @return Penalty from 0 to 1, derived from the score
	 */
	public float getPenaltyAsFloat()
	{
		// Is in percent, we shall return a number from 0 to 1 with 0 is best
		int pen = (int)(highlightedWord.getScore() * 100);
		return ((float)(100 - pen)) / ((float)100.0 );
	}
}
