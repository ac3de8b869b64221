package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.kernel.datetime.DateTimeFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Property-bag contract for extra attributes keyed by attribute definition ID. The typed getters
 * and setters below are built on the abstract methods.
 */
public interface IExpandable extends Serializable, Cloneable

{

	/**
	 * Sets all ExpandingProperties
	 * 
	 * @param propertyBag
	 *            Set of AttributeData to be set.
	 */
	public void setPropertyBag (Set<AttributeData> propertyBag);

	/**
	 * Returns all ExpandingProperties as set.
	 * 
	 * @return Set of AttributeData with all ExpandingProperties.
	 */
	public Set<AttributeData> getPropertyBag ();

	/**
	 * Returns ExpandingProperty with the given Attributedefinition Id.
	 * 
	 */
	public AttributeData getAdditionalPropertyFromBag (String attDefId);

	/**
	 * Checks if a property with the given {@code attDefid} exists.
	 */
	public boolean hasAdditionalProperty (String attDefid);

	/**
	 * Removes the additional Properties with the given attribute definition ids.
	 */
	public void removeAdditionalProperty (String... attDefIds);

	/**
	 * Sets AttributeData Object
	 * 
	 * @param additionalProperty
	 */
	public void setAdditionalProperty (AttributeData additionalProperty);

	/**
	 * Default implementation: Returns the single value for attribute definition Id parsed as a timestamp.
	 * 
	 */
	default Date getAdditionalPropertyOldSednaTimestamp (String attDefId)
	{
		// Reads the value as a String and parses it with DateTimeFormat. A null string returns
		// null without parsing.
		String s = getAdditionalPropertySingleValue(attDefId, String.class, null);
		return s == null ? null : DateTimeFormat.parseString(s);
	}

	/**
	 * Default implementation: Returns single value for attribute definition Id as a {@link Boolean}.
	 */
	default boolean getAdditionalPropertyBoolean (String attDefId, boolean defaultValue)
	{
		AttributeData property = getAdditionalPropertyFromBag(attDefId);
		// booleanValue() requires the helper to return a non-null Boolean.
		return ExpandableUtils.getAdditionalPropertySingleValue(property, Boolean.class, defaultValue).booleanValue();
	}

	default void setAdditionalProperty (String attDefId, Object value)
	{
		// A null value is dropped silently here. Use setAdditionalPropertyWithNullValues to store
		// a null.
		setAdditionalProperty(attDefId, value, null);
	}

	default void setAdditionalPropertyTOStateNull (AttributeData additionalProperty)
	{
		// Overwrites any state already on the object with null.
		setAdditionalProperty(additionalProperty, null);
	}

	default void setAdditionalProperty (AttributeData additionalProperty, TOState toState)
	{
		// Mutates the passed AttributeData before storing it. The same instance goes into the bag,
		// so later changes by the caller show up there.
		additionalProperty.setState(toState);
		setAdditionalProperty(additionalProperty);
	}

	default void setAdditionalProperty (String attDefId, Object value, TOState toState)
	{
		// A null value leaves any existing property untouched rather than clearing it.
		if (value == null)
			return;
		setAdditionalPropertyWithNullValues(attDefId, value, toState);
	}

	default void setAdditionalPropertyOldSednaTimestamp (String attributeDefinitionId, Date date)
	{
		// A null date is ignored, as in the method above.
		if (date == null)
			return;

		// The date is stored as a Long, so DateTimeFormat.format must yield a numeric string or
		// Long.valueOf throws NumberFormatException.
		setAdditionalProperty(attributeDefinitionId, Long.valueOf(DateTimeFormat.format(date)));
	}

	default void setAdditionalPropertyOldSednaTimestampWithNullValue (String attributeDefinitionId, Date date, TOState toState)
	{
		// Unlike setAdditionalPropertyOldSednaTimestamp, a null date is stored as a null value.
		Long timestamp = date == null ? null : Long.valueOf(DateTimeFormat.format(date));
		setAdditionalPropertyWithNullValues(attributeDefinitionId, timestamp, toState);
	}

	default void setAdditionalPropertyWithNullValues (String attDefId, Object value, TOState toState)
	{
		// The ID is the bag key, so both null and "" are rejected.
		if (StringUtils.isEmpty(attDefId))
			throw new RuntimeException("AttributeDefinitionId must be set");

		AttributeData additionalProperty = ExpandableUtils.createAttributeData(attDefId, value, toState);
		setAdditionalProperty(additionalProperty);
	}

	/**
	 * Same as the three-argument form with a null default.
	 */
	default <O extends Object> O getAdditionalPropertySingleValue (String attDefId, Class<O> clazzToBuild)
	{
		return getAdditionalPropertySingleValue(attDefId, clazzToBuild, null);
	}

	default <O extends Object> O getAdditionalPropertySingleValue (String attDefId, Class<O> clazzToBuild, O defaultValue)
	{
		AttributeData property = getAdditionalPropertyFromBag(attDefId);
		return ExpandableUtils.getAdditionalPropertySingleValue(property, clazzToBuild, defaultValue);
	}

	default <O extends Object> Set<O> getAdditionalPropertySet (String attributeDefinitionId, Class<O> clazzToBuild)
	{
		AttributeData property = getAdditionalPropertyFromBag(attributeDefinitionId);
		return ExpandableUtils.getAdditionalPropertySetValue(property, clazzToBuild);
	}

	default <O extends Object> List<O> getAdditionalPropertyList (String attributeDefinitionId, Class<O> clazzToBuild)
	{
		AttributeData property = getAdditionalPropertyFromBag(attributeDefinitionId);
		return ExpandableUtils.getAdditionalPropertyListValue(property, clazzToBuild);
	}
}
