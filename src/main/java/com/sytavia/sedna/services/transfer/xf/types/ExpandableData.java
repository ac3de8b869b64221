/*
 * Base for modifiable transfer objects that carry a bag of AttributeData keyed by string, held in
 * one map and offered either as that map or as a set. The copy constructor and clone each give the
 * copy its own map with copied values, so edits to one object's bag stay off the other. The set
 * accessors hand this object's map to static helpers of IExpandableData, which read from it or
 * write into it.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Basis for every DTO offering expand functionality.
 */
public abstract class ExpandableData extends ModifiableData implements IExpandableData
{
	private static final long	serialVersionUID	= -5051590840414068891l;

	protected Map<String, AttributeData> propertyBagMap = new HashMap<>(5);

	public ExpandableData() {}
	
	public ExpandableData(ExpandableData original)
	{
		super(original);
		if (null != original && null != original.propertyBagMap) {
			// Load factor 1 sizes the map so the copied entries fit without a rehash; for example
			// 5 entries get capacity 8.
			this.propertyBagMap = new HashMap<>(original.propertyBagMap.size(), 1f);
			for (Entry<String, AttributeData> entry: original.propertyBagMap.entrySet())
				this.propertyBagMap.put(entry.getKey(), new AttributeData(entry.getValue()));
		}
		if (null == this.propertyBagMap)
			this.propertyBagMap = new HashMap<String, AttributeData>();
	}
	
	@Override
	protected ExpandableData clone() throws CloneNotSupportedException
	{
		ExpandableData clone = (ExpandableData)super.clone();
		// super.clone() copies fields shallowly, so without this line the clone and the original
		// would share one map.
		clone.propertyBagMap = clone(clone.propertyBagMap);
		return clone;
	}

	static Map<String, AttributeData> clone(Map<String, AttributeData> propertyBagMap) 
	throws CloneNotSupportedException
	{
		if (propertyBagMap == null)
			return null;
		
		Map<String, AttributeData> clone = new HashMap<>();
		for (Entry<String, AttributeData> e : propertyBagMap.entrySet()) {
			AttributeData a = e.getValue();
			clone.put(e.getKey(), a == null ? null : a.clone());
		}
		return clone;
	}
	
	@Override
	@XmlTransient
	public Map<String, AttributeData> getPropertyBagMap()
	{
		return this.propertyBagMap;
	}

	/**
	 * @param propertyBag the propertyBag to set
	 */
	@Override
	public void setPropertyBag(final Set<AttributeData> propertyBag)
	{
		IExpandableData.setPropertyBag(propertyBag, this.propertyBagMap);
	}

	/**
	 * @return the propertyBag
	 */
	@Override
	public Set<AttributeData> getPropertyBag()
	{
		return IExpandableData.getPropertyBag(this.propertyBagMap);
	}

}
