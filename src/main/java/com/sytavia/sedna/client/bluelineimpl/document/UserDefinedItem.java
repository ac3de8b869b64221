/*
 * Wraps a model additional item as a user-defined item: its binary data passes straight through,
 * and the user-defined type string is kept in the item's fourth custom attribute. Indexed
 * custom-attribute access is limited to 1 to 3 by checkIndex.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

/**
 * Impl of the <code>IUserDefinedItem</code>interface
 * 
 */
public class UserDefinedItem extends AdditionalItem implements IUserDefinedItem
{

	/**
	 * Constructor
	 * 
	 * @param session
	 * @param sednaItem
	 * @param document
	 */
	public UserDefinedItem(ISession session, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem, IInformationObject document) {
		super(session, sednaItem, document);
	}

	@Override
	public byte[] getData()
	{
		return sednaItem.getData();
	}

	public void setData(byte[] data)
	{
		sednaItem.setData(data);
	}

	@Override
	public String getUserDefinedType()
	{
		// Stored in custom attribute 4, outside the 1 to 3 range that checkIndex allows.
		return sednaItem.getCustomAttribute4();
	}

	@Override
	public void setUserDefinedType(String userDefinedType)
	{
		sednaItem.setCustomAttribute4(userDefinedType);
	}

	@Override
	public AdditionalItemType getAdditionalItemType()
	{
		return AdditionalItemType.USER_DEFINED;
	}

	@Override
	protected void checkIndex(int i)
	{
		if (i>=1 && i<=3) {
			//ok
			return;
		}
		// Any index outside 1 to 3, for example 0 or 4, is rejected with this exception.
		throw new SEDNABlueLineException ( i + " is an invalid index for a custom attribute of an IUserDefinedItem.");
	}

}
