/*
 * Describes a built-in descriptor identified by a plain name: the name serves as ID, internal ID
 * and fully qualified name, and isInternal is always true. The data type is kept as the descriptor
 * type, while value type and length live in an inner IDescriptorFormat. Search behaviour comes
 * from the constructor flags. An optional BPM relevance, once set, overrides the superclass on
 * whether the descriptor applies to process instances or tasks. getQueryLiteral turns the
 * full-text short name into a scope literal chosen by the name.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IDescriptorFormat;
import com.sytavia.blueline.IFormatString;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AttributeDefinition;

import de.serac.bluelineimpl.interfaces.IDescriptorInternal;

public class InternalDescriptor extends Descriptor implements IDescriptorInternal
{

	private static final long serialVersionUID = 5854144854863197738L;
	private String name;
	private int descriptorType;
	private IDescriptorFormat descriptorFormat;
	private AttributeDefinition internalAttributeDefinition;
	private boolean useForSearch;
	private boolean needsValueChange;
	private BpmRelevance bpmRelevance;

	/**
	 * dataType becomes getDescriptorType, while valueType and length are reachable only through
	 * the format object. getType therefore returns the value type, not the data type.
	 */
	public InternalDescriptor(ISession session, AttributeDefinition attributeDefinition, String name, int dataType, int valueType, int length, boolean needsValueChange, boolean useForSearch)
	{
		super((Session) session, attributeDefinition);
		internalAttributeDefinition = attributeDefinition;
		descriptorType = dataType;
		this.name = name;
		this.useForSearch = useForSearch;
		this.needsValueChange = needsValueChange;
		this.descriptorFormat = new DescFormat(dataType, valueType, length);
	}

	/**
	 * Declares whether the descriptor belongs to process instances (PI), tasks, both, or neither.
	 * BOTH makes both BPM checks true.
	 */
	public enum BpmRelevance
	{
		NONE, PI, TASK, BOTH
	}

	/**
	 * @param bpmRelevance the bpmRelevance to set
	 */
	public void setBpmRelevance(BpmRelevance bpmRelevance)
	{
		this.bpmRelevance = bpmRelevance;
	}

	/**
	 * Carries only value type and length. It has no display format, so getDisplayFormat returns
	 * null.
	 */
	private class DescFormat implements IDescriptorFormat
	{
		private int valueType;
		private int length;

		public DescFormat(int dataType, int valueType, int length)
		{
			this.valueType = valueType;
			this.length = length;
		}

		public int getValueType()
		{
			return valueType;
		}

		public String getDisplayFormat()
		{
			return null;
		}

		public int getLength()
		{
			return length;
		}

	}

	public String getName()
	{
		return name;
	}

	public String getFullyQualifiedName()
	{
		return name;
	}

	public int getLength()
	{
		return descriptorFormat.getLength();
	}

	public IFormatString getFormat()
	{
		return null;
	}

	public IDescriptorFormat getDescriptorFormat()
	{
		return descriptorFormat;
	}

	public String getId()
	{
		return name;
	}

	public String getInternalId()
	{
		return this.getId();
	}

	/**
	 * Gives the same result as getDefiningAttributeDefinitionID: the attribute definition's
	 * getSednaId value, or null when constructed without an attribute definition.
	 */
	public String getInternalAttributeDefinitionID()
	{
		return (internalAttributeDefinition != null) ? internalAttributeDefinition.getSednaId() : null;
	}

	public int getDescriptorType()
	{
		return descriptorType;
	}

	public int getType()
	{
		return getDescriptorFormat().getValueType();
	}

	public String getDefiningAttributeDefinitionID()
	{
		if (internalAttributeDefinition != null)
		{
			return internalAttributeDefinition.getSednaId();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Starts from the attribute definition's short name. Only when that is FULLTEXT_DESCRIPTOR is
	 * it replaced by a literal picked from this descriptor's name, e.g. "FulltextOverlay" gives
	 * "ANNOTATION". A name not in the list keeps FULLTEXT_DESCRIPTOR, and a missing attribute
	 * definition gives null.
	 */
	public String getQueryLiteral()
	{
		if (internalAttributeDefinition != null)
		{
			String queryLiteral = internalAttributeDefinition.getShortName();
			if ("FULLTEXT_DESCRIPTOR".equals(queryLiteral))
			{
				if ("Fulltext".equals(getId()))
				{
					// Vollständiger Inhalt
					queryLiteral = "CONTENT";
				}
				else if ("FulltextAttributes".equals(getId()))
				{
					// Attribute
					queryLiteral = "ATTRIBUTES";
				}
				else if ("FulltextOverlay".equals(getId()))
				{
					// Hinter Anmerkungen
					queryLiteral = "ANNOTATION";
				}
				else if ("FulltextCommentItems".equals(getId()))
				{
					// Kommentare
					queryLiteral = "COMMENTS";
				}
				else if ("FulltextRatingItems".equals(getId()))
				{
					// Bewertungen
					queryLiteral = "RATINGS";
				}
				else if ("FulltextPositionItems".equals(getId()))
				{
					// Positionen
					queryLiteral = "POSITION_ITEMS";
				}
				else if ("FulltextUserDefinedAdditionalItems".equals(getId()))
				{
					// Anmerkungen und Text in Anmerkung
					queryLiteral = "USER_DEFINED";
				}
				else if ("FulltextAnywhere".equals(getId()))
				{
					// Irgendwo
					queryLiteral = "ANYWHERE";
				}
			}
			return queryLiteral;
		}
		else
		{
			return null;
		}
	}

	public boolean isInternal()
	{
		return true;
	}

	public boolean isUsedForSearch()
	{
		return useForSearch;
	}

	public boolean isNeedsValueChange()
	{
		return needsValueChange;
	}

	public boolean isBpmProcessInstanceDescriptor()
	{
		// Without an explicit relevance the superclass decides. Once a relevance is set, only PI
		// or BOTH yield true.
		if (bpmRelevance == null)
		{
			return super.isBpmProcessInstanceDescriptor();
		}
		else
		{
			return (bpmRelevance.equals(BpmRelevance.PI) || bpmRelevance.equals(BpmRelevance.BOTH));
		}
	}

	public boolean isBpmTaskDescriptor()
	{
		if (bpmRelevance == null)
		{
			return super.isBpmTaskDescriptor();
		}
		else
		{
			return (bpmRelevance.equals(BpmRelevance.TASK) || bpmRelevance.equals(BpmRelevance.BOTH));
		}
	}

	public boolean isRelevantForFilterRules()
	{
		// True only for searchable descriptors that need no value change and whose name does not
		// start with "Report". A searchable "ReportDate" is therefore excluded.
		return (!isNeedsValueChange() && isUsedForSearch() && !name.startsWith("Report"));
	}
}
