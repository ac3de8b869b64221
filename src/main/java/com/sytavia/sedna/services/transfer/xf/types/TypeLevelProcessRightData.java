/*
 * A runtime right tied to a process type, which is named only by its string id.
 * getToStringProperties appends a processType entry after the entries from RuntimeRightData, so
 * the id shows up last in the string form.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

public class TypeLevelProcessRightData extends RuntimeRightData
{
	private final static Property[] TO_STRING_PROPERTIES = new Property[] {
		new Property<TypeLevelProcessRightData>("processType")
		{
			@Override
			public Object getValue(TypeLevelProcessRightData bean) throws Exception
			{
				return bean.getProcessTypeId();
			}
		},
	};
	
	private String processTypeId;

	public String getProcessTypeId()
	{
		return processTypeId;
	}

	public void setProcessTypeId(String processTypeId)
	{
		this.processTypeId = processTypeId;
	}
	
	@Override
	protected Iterator<Property> getToStringProperties()
	{
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
}
