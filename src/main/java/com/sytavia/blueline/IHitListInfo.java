package com.sytavia.blueline;

/**
 * Hit list info in the Blueline API.
 */
public interface IHitListInfo {

	IHighlight[] getHighlights();
}
