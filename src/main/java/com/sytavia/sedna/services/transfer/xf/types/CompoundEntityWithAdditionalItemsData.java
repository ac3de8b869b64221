package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Accessors are named getCompoundEntity and getAdditionalItems, not after the fields
 * compoundEntityData and additionalItemDatas. Bean-based mapping therefore exposes compoundEntity
 * and additionalItems.
 */
public class CompoundEntityWithAdditionalItemsData extends ExpandableData
{

	private static final long serialVersionUID = 2068867844315806368L;

	private CompoundEntityData compoundEntityData;
	private AdditionalItemData[] additionalItemDatas;

	/**
	 * @return the compoundEntityData
	 */
	public CompoundEntityData getCompoundEntity()
	{
		return compoundEntityData;
	}

	/**
	 * @param compoundEntityData
	 *            the compoundEntityData to set
	 */
	public void setCompoundEntity(CompoundEntityData compoundEntityData)
	{
		this.compoundEntityData = compoundEntityData;
	}

	/**
	 * @return the additionalItemDatas
	 */
	public AdditionalItemData[] getAdditionalItems()
	{
		return additionalItemDatas;
	}

	/**
	 * @param additionalItemDatas
	 *            the additionalItemDatas to set
	 */
	public void setAdditionalItems(AdditionalItemData[] additionalItemDatas)
	{
		this.additionalItemDatas = additionalItemDatas;
	}

}
