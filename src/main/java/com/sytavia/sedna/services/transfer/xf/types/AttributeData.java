/*
 * Carries one attribute value set: the ID of its attribute definition, its string values and its
 * references to information objects, plus a local flag kept out of XML binding. It can be
 * duplicated by a copy constructor or by clone, both giving the copy arrays of its own, and it
 * builds its string form from a property list joined to that of the superclass.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

import javax.xml.bind.annotation.XmlTransient;

public class AttributeData extends ModifiableData
{

    /**
     * Describes the parts of the string form this class adds, each a named Property that reads one
     * getter of the bean: attDef, values and references.
     */
    private static Property[] TO_STRING_PROPERTIES = {

	new Property<AttributeData>("attDef")
	{
	    @Override
	    public Object getValue(AttributeData bean) throws Exception
	    {
		return bean.getAttributeDefinitionId();
	    }
	}

	, new Property<AttributeData>("values")
	{
	    @Override
	    public Object getValue(AttributeData bean) throws Exception
	    {
		return bean.getValues();
	    }
	}

	, new Property<AttributeData>("references")
	{
	    @Override
	    public Object getValue(AttributeData bean) throws Exception
	    {
		return bean.getReferences();
	    }
	}};

    private static final long serialVersionUID = -7029361749160750985L;

    private String attributeDefinitionId;
    private InformationObjectReferenceData[] references;
    private String[] values;
    private boolean receivedByServer;

    public AttributeData()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param original
     *            the object to be copied
     */
    public AttributeData(AttributeData original)
    {
	super(original);

	if (null != original)
	{
	    this.attributeDefinitionId = original.attributeDefinitionId;

	    if (null != original.references)
	    {
		// References are deep copied through their own copy constructor, so the copy's references
		// can be changed without touching the original's.
		this.references = new InformationObjectReferenceData[original.references.length];
		for (int i = 0; i < original.references.length; i++)
		{
		    this.references[i] = new InformationObjectReferenceData(original.references[i]);
		}
	    }

	    if (null != original.values)
	    {
		// Strings are immutable, so copying them element by element into a new array is enough to
		// keep the two objects' values apart.
		this.values = new String[original.values.length];
		for (int i = 0; i < original.values.length; i++)
		{
		    this.values[i] = original.values[i];
		}
	    }
	}
    }

    public String getAttributeDefinitionId()
    {
	return attributeDefinitionId;
    }

    /**
     * @return the references
     */
    public InformationObjectReferenceData[] getReferences()
    {
	return references;
    }

    public String[] getValues()
    {
	return values;
    }

    public void setAttributeDefinitionId(String attributeDefinitionID)
    {
	this.attributeDefinitionId = attributeDefinitionID;
    }

    /**
     * @param references
     *            the references to set
     */
    public void setReferences(InformationObjectReferenceData[] references)
    {
	this.references = references;
    }

    public void setValues(String[] values)
    {
	this.values = values;
    }

    @XmlTransient
    public boolean isReceivedByServer()
    {
	return receivedByServer;
    }

    @XmlTransient
    public void setReceivedByServer(boolean receivedByServer)
    {
	this.receivedByServer = receivedByServer;
    }

    @Override
    protected AttributeData clone() throws CloneNotSupportedException
    {
	// The arrays taken over from super.clone are replaced below with new ones, so the clone does
	// not share the original's arrays.
	AttributeData clone = (AttributeData) super.clone();

	if (clone.references != null)
	{
	    InformationObjectReferenceData[] iorda = new InformationObjectReferenceData[clone.references.length];

	    for (int i = 0; i < clone.references.length; i++)
	    {
		// A null slot stays null in the new array; every other reference is cloned in turn.
		if (clone.references[i] != null)
		    iorda[i] = clone.references[i].clone();
	    }
	    clone.references = iorda;
	}

	if (clone.values != null)
	{
	    String[] va = new String[clone.values.length];

	    System.arraycopy(clone.values, 0, va, 0, clone.values.length);

	    clone.values = va;
	}

	return clone;
    }

    @Override
    protected Iterator<Property> getToStringProperties()
    {
	// Joins the superclass's properties with TO_STRING_PROPERTIES through concatenate, so
	// subclasses and the superclass each contribute their own parts.
	return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
    }

    @Override
    public String toString()
    {
	return toString(null);
    }

}
