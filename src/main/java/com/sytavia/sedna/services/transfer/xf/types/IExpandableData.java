/*
 * Backs the property bag of IExpandable with a map keyed by attribute definition id. Every default
 * method reads or writes through getPropertyBagMap, so implementers must return a live, mutable
 * map.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

public interface IExpandableData extends IExpandable

{

	/**
	 * Returns all ExpandingProperties, keyed by the attDefId of each AttributeData.
	 */
	@XmlTransient
	public Map<String, AttributeData> getPropertyBagMap ();

	/**
	 * Copies each AttributeData into the map under its attribute definition id. A later entry with
	 * the same id overwrites an earlier one, and a null bag leaves the map unchanged.
	 */
	public static void setPropertyBag (Set<AttributeData> propertyBag, Map<String, AttributeData> map)
	{
		if (null != propertyBag)
			for (AttributeData att : propertyBag)
				map.put(att.getAttributeDefinitionId(), att);

	}

	public static Set<AttributeData> getPropertyBag (Map<String, AttributeData> map)
	{
		// Returns a new set, so changes to it do not reach the map.
		return new HashSet<AttributeData>(map.values());
	}

	default void setAdditionalProperty (AttributeData additionalProperty)
	{
		// Replaces any property already stored under the same attribute definition id.
		getPropertyBagMap().put(additionalProperty.getAttributeDefinitionId(), additionalProperty);
	}

	default void removeAdditionalProperty (String... attDefids)
	{
		// Ids that are not present are skipped without error.
		for (String attDefid : attDefids)
			getPropertyBagMap().remove(attDefid);
	}

	default AttributeData getAdditionalPropertyFromBag (String attDefId)
	{
		return getPropertyBagMap().get(attDefId);
	}

	default boolean hasAdditionalProperty (String attDefid)
	{
		return getPropertyBagMap().containsKey(attDefid);
	}
}
