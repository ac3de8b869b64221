/*
 * Presents the binary data of a model additional item as thumbnail image data, reading and writing
 * the item's data field directly; the reported item type is always THUMBNAIL.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IThumbnailItem;

/**
 * Implementation of the <code>IThumbnailItem</code> interface
 * 
 */
public class ThumbnailItem extends AdditionalItem implements IThumbnailItem
{

	public ThumbnailItem(ISession session, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem, IInformationObject document) {
		super(session, sednaItem, document);
	}

	/**
	 * @see com.sytavia.blueline.IThumbnailItem#getImageData()
	 */
	@Override
	public byte[] getImageData()
	{
		// Returns whatever the model item holds; no image format is checked.
		return sednaItem.getData();
	}

	public void setImageData(byte[] data)
	{
		// Writes straight into the model item with no check of the bytes.
		sednaItem.setData(data);
	}

	@Override
	public AdditionalItemType getAdditionalItemType()
	{
		return AdditionalItemType.THUMBNAIL;
	}

}
