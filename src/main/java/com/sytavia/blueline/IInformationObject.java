/*
 * Declares a stored object with an ID, database, document ID and type. Its metadata lives in value
 * descriptors. Comments, likes, positions, ratings, thumbnails and user-defined entries are read
 * as typed additional-item collections.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.metaDataComponents.IObjectClassBase;

/**
 * Information object in the Blueline API.
 */
public interface IInformationObject extends IIdentifiableObject {

	void addDescriptor(IValueDescriptor desc);

	IAdditionalItems<ICommentItem> getCommentItems();

	String getDatabaseID();

	String getDatabaseName();

	/**
	 * Looks up the value descriptor matching the given descriptor; addDescriptor and
	 * removeDescriptor change the same set.
	 */
	IValueDescriptor getDescriptor(IDescriptor desc);

	IValueDescriptor[] getDescriptorList();

	/**
	 * String-keyed access by descriptor name or ID; setDescriptorValue is the matching write.
	 */
	String getDescriptorValue(String descriptorNameOrID);

	String getDisplayName();

	String getDisplayType();

	IDocumentID getDocumentID();

	InformationObjectType getInformationObjectType();

	IAdditionalItems<ILikeItem> getLikeItems();

	IObjectClassBase getObjectClassBase();

	IAdditionalItems<IPositionItem> getPositionItems();

	IAdditionalItems<IRatingItem> getRatingItems();

	IAdditionalItems<IThumbnailItem> getThumbnailItems();

	IAdditionalItems<IUserDefinedItem> getUserDefinedItems();

	boolean hasRight(ISession session, long right);

	boolean isArchived();

	boolean isDirty();

	void refresh(boolean force);

	IValueDescriptor removeDescriptor(IDescriptor desc);

	void setDescriptorValue(String descriptorNameOrID, String value);
}
