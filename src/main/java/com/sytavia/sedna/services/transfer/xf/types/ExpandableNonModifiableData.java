/*
 * Gives transfer objects that extend DTO directly, not ModifiableData, the same string-keyed
 * AttributeData bag as ExpandableData: one map, shown as-is or as a set through the
 * IExpandableData helpers.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Basis for every DTO offering expand functionality.
 */
public abstract class ExpandableNonModifiableData extends DTO implements IExpandableData 
{
	private static final long	serialVersionUID	= -5051590840414068891l;

	protected Map<String,AttributeData> propertyBagMap = new HashMap<String, AttributeData>(5);
		
	@Override
	protected ExpandableNonModifiableData clone() throws CloneNotSupportedException
	{
		ExpandableNonModifiableData clone = (ExpandableNonModifiableData)super.clone();
		// Reuses the package-level map copy from ExpandableData, so the clone gets a new map of
		// cloned values instead of the one shared after the shallow super.clone().
		clone.propertyBagMap = ExpandableData.clone(clone.propertyBagMap);
		return clone;
	}

	@Override
    @XmlTransient
    public Map<String,AttributeData> getPropertyBagMap() {
		return this.propertyBagMap;
	}

    /**
     * @param propertyBag the propertyBag to set
     */
    @Override
    public void setPropertyBag(final Set<AttributeData> propertyBag) {
    	IExpandableData.setPropertyBag(propertyBag, this.propertyBagMap);
    }

    /**
     * @return the propertyBag
     */
    @Override
    public Set<AttributeData> getPropertyBag() {
    	return IExpandableData.getPropertyBag(this.propertyBagMap);
    }

}
