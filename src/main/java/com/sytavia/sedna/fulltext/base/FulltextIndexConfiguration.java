package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * Abstraction for configuration of a fulltext index
 * 
 */
public interface FulltextIndexConfiguration extends Serializable {

	/**
	 * The ID is all a plain configuration exposes; other details need
	 * FulltextIndexConfigurationDetailed.
	 */
	public String getConfigID();
	
}
