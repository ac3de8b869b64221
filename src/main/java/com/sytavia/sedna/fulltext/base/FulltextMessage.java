/*
 * Message built from any MessageCode plus format parameters; all behaviour comes from MessageImpl.
 */
package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;
import de.sytavia.sst.shared.lang.MessageImpl;

public class FulltextMessage
extends MessageImpl<MessageCode>
{

	public FulltextMessage (
			final MessageCode messageCode,
			final Object...   parameters)
	{
		super (
				messageCode,
				parameters);
	}

}
