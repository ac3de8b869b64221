package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;
import de.sytavia.sst.shared.lang.MessageLevel;

public interface FulltextMessageCode
extends MessageCode
{

	/**
	 * Fulltext message codes report INFO unless an implementing enum overrides this.
	 */
	default MessageLevel level ()
	{
		return MessageLevel.INFO;
	}

}
