/*
 * Describes a link from one task to another by their integer indices, with a name and GUI data. It
 * builds on modification-dated expandable data and appends one entry to the inherited string
 * properties.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

public class TransitionData extends ModificationDatedExpandableData 
{
	private static final Property[] TO_STRING_PROPERTIES = new Property[] {
	
	new Property<TransitionData>()
	{
		@Override
		public Object getValue(TransitionData bean) throws Exception
		{
			// The single unnamed entry reads the two index fields directly and renders them as
			// source -> destination. So source 2 and destination 5 print 2 -> 5, and an unset
			// transition prints 0 -> 0.
			return bean.sourceTaskIndex + " -> " +  bean.destinationTaskIndex;
		}
	}
	};
	
	private int destinationTaskIndex;
	private int sourceTaskIndex;
	private String guiData;
	private String name;
	
	public int getSourceTaskIndex() 
	{
		return sourceTaskIndex;
	}
	
	public void setSourceTaskIndex(int sourceTaskIndex)
	{
		this.sourceTaskIndex = sourceTaskIndex;
	}
	
	public int getDestinationTaskIndex() 
	{
		return destinationTaskIndex;
	}
	
	public void setDestinationTaskIndex(int destinationTaskIndex)
	{
		this.destinationTaskIndex = destinationTaskIndex;
	}
	
	public String getGuiData() 
	{
		return this.guiData;
	}
	
	public void setGuiData(String guiData)
	{
		this.guiData = guiData;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	protected Iterator<Property> getToStringProperties()
	{
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
	
}
