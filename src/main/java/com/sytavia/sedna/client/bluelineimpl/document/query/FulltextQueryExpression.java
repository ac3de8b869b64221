/*
 * Renders one fulltext condition as a function-call style WHERE fragment, such as OPERATOR(column,
 * 'value') with optional relevance and distance arguments. The constructor takes the operator from
 * a QueryValueDescriptor, replacing empty or generic relational operators with STANDARD. It also
 * picks the search column from the descriptor's attribute definition or internal ID.
 * getWhereClause then checks for a single value, escapes and quotes it, and builds the call. The
 * setters can replace the column and operator after construction.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.metaDataComponents.ValueSource;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.model.AttributeDefinition;

/**
 * Single fulltext condition
 * 
 *
 */
public class FulltextQueryExpression extends FulltextExpression
{
	/**
	 * Needed by Java since the superclass is Serializable
	 */
	private static final long serialVersionUID = 5345025186371933422L;

	/**
	 * Column within fulltext virtual view to perform search on
	 */
	private String columnName;

	/**
	 * Operator used for search. May be a built-in CONTAINS operator or some user-defined
	 */
	private String operator;

	/**
	 * Default operator used for fulltext query conditions
	 */
	public static final String DEFAULT_OPERATOR = "STANDARD";

	public FulltextQueryExpression(IValueDescriptor valueDescriptor)
	{
		this(valueDescriptor, false);
	}

	public FulltextQueryExpression(IValueDescriptor valueDescriptor, boolean doEscape)
	{
		super(valueDescriptor, doEscape);

		// Only a QueryValueDescriptor carries a string operator; any other descriptor falls back
		// to STANDARD.
		if (valueDescriptor instanceof QueryValueDescriptor)
		{
			operator = ((QueryValueDescriptor)valueDescriptor).getStringOperator();
			if (operator != null)
			{
				// Trimming comes before the checks, so " like " is also replaced; for example
				// "LIKE" becomes STANDARD, while "FUZZY_PHRASE" is kept as given.
				operator = operator.trim();
				if ( (operator.length() == 0) || ("=".equals(operator)) || ("LIKE".equalsIgnoreCase(operator)) || ("~=".equals(operator)) || ("ILIKE".equalsIgnoreCase(operator)) )
				{
					// Not SEDNA-specific
					operator = DEFAULT_OPERATOR;
				}
			}
			else
			{
				operator = DEFAULT_OPERATOR;
			}
		}
		else
		{
			operator = DEFAULT_OPERATOR;
		}

		// A null or non-Descriptor descriptor fails the instanceof test and searches the CONTENT
		// column.
		IDescriptor desc = valueDescriptor.getDescriptor();
		if (desc instanceof Descriptor)
		{
			AttributeDefinition attributeDefinition = ((Descriptor)desc).getAttributeDefinition();
			// With no attribute definition, or with this particular Sedna ID, the column comes
			// from the internal descriptor ID; any other attribute searches its own short-name
			// column.
			if ( (attributeDefinition == null) || ("00000015-0002-9000-0000-000000000001".equals(attributeDefinition.getSednaId())) )
			{
				if (desc instanceof InternalDescriptor)
				{
					if ("FulltextAnywhere".equals(((InternalDescriptor)desc).getId()))
					{
						columnName = "ANYWHERE";
					}
					else if ("FulltextAttributes".equals(((InternalDescriptor)desc).getId()))
					{
						columnName = "ATTRIBUTES";
					}
					else if ("FulltextOverlay".equals(((InternalDescriptor)desc).getId()))
					{
						columnName = "ANNOTATION";
					}
					else if ("FulltextCommentItems".equals(((InternalDescriptor)desc).getId()))
					{
						columnName = "COMMENTS";
					}
					else if ("FulltextRatingItems".equals(((InternalDescriptor)desc).getId()))
					{
						columnName = "RATINGS";
					}
					else if ("FulltextPositionItems".equals(((InternalDescriptor)desc).getId()))
					{
						columnName = "POSITION_ITEMS";
					}
					else if ("FulltextUserDefinedAdditionalItems".equals(((InternalDescriptor)desc).getId()))
					{
						columnName = "USER_DEFINED";
					}
					else
					{
						// Internal IDs not named above fall back to the CONTENT column.
						columnName = "CONTENT";
					}
				}
				else
				{
					columnName = "CONTENT";
				}
			}
			else
			{
				columnName = attributeDefinition.getShortName();
			}
		}
		else
		{
			columnName = "CONTENT";
		}
	}

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	public String getOperator()
	{
		return operator;
	}

	/**
	 * Unlike the constructor, this setter only trims, so "LIKE" set here stays "LIKE" and null
	 * stays null.
	 */
	public void setOperator(String operator)
	{
		this.operator = operator;
		if (this.operator != null)
		{
			this.operator = this.operator.trim();
		}
	}

	/**
	 * Renders this expression as a fulltext WHERE condition
	 * @return Fulltext WHERE condition for virtual schema
	 * @throws SEDNABlueLineException
	 */
	@Override
	public String getWhereClause(boolean partialMatching) throws SEDNABlueLineException
	{
		// 1. Voransetzungen
		boolean isSqlConstant = valueDescriptor instanceof ValueDescriptor && ((ValueDescriptor)valueDescriptor).areValuesImmutable();
		// An empty array or more than one value is rejected before any SQL is built.
		String[] values = valueDescriptor.getStringValues();
		if (values.length != 1)
		{
			throw new SEDNABlueLineException("Exactly one value must be provided.");
		}
		String value = values[0];
		// Doubling single quotes keeps the value inside one SQL literal; for example O'Neil
		// becomes 'O''Neil' once it is quoted below.
		if ( (value != null) && (!isSqlConstant) && (shouldBeEscaped()) )
		{
			 value = value.replace("'", "''");
		}

		// 2. Anfuehrungszeichen, wenn kein SQL-Konstanten-Modus
		if (!isSqlConstant)
		{
			// A null value becomes the empty literal '' in quoted mode; in SQL-constant mode the
			// value is inserted without quotes.
			if (value == null)
			{
				value = "";
			}
			value = "'" + value + "'";
		}

		// 3. Zusammenbasteln
		if ("FUZZY_PHRASE".equalsIgnoreCase(operator)) // TODO: How to distinguish between plain text columns and this operator?
		{
			// FUZZY_PHRASE gets no column argument, giving for example FUZZY_PHRASE('text').
			return operator + "(" + value + ")";
		}
		else if (("STANDARD".equalsIgnoreCase(operator) || "SMART".equalsIgnoreCase(operator)) && (valueDescriptor instanceof ValueDescriptor))
		{
			ValueDescriptor castedValueDescriptor = (ValueDescriptor)valueDescriptor;
			// Relevance and distance are cut to ints; relevance 80 and distance 2 give
			// STANDARD(CONTENT, 'abc', 80, 2).
			if ( (castedValueDescriptor.getMinimumFulltextRelevance() != null) && (castedValueDescriptor.getMaximumFulltextDistance() != null) )
			{
				return operator + "(" + getColumnNameForWhereClause() + ", " + value + ", " + castedValueDescriptor.getMinimumFulltextRelevance().intValue() + ", " + castedValueDescriptor.getMaximumFulltextDistance().intValue() + ")";
			}
			else if ( (castedValueDescriptor.getMinimumFulltextRelevance() != null) && (castedValueDescriptor.getMaximumFulltextDistance() == null) )
			{
				return operator + "(" + getColumnNameForWhereClause() + ", " + value + ", " + castedValueDescriptor.getMinimumFulltextRelevance().intValue() + ")";
			}
			else if ( (castedValueDescriptor.getMinimumFulltextRelevance() == null) && (castedValueDescriptor.getMaximumFulltextDistance() != null) )
			{
				// A relevance of 0 fills the third position so that the distance stays the fourth
				// argument, for example SMART(CONTENT, 'abc', 0, 2).
				return operator + "(" + getColumnNameForWhereClause() + ", " + value + ", 0, " + castedValueDescriptor.getMaximumFulltextDistance().intValue() + ")";
			}
			else
			{
				return operator + "(" + getColumnNameForWhereClause() + ", " + value + ")";
			}
		}
		else
		{
			// Other operators, and STANDARD or SMART without a ValueDescriptor, always take
			// exactly two arguments.
			return operator + "(" + getColumnNameForWhereClause() + ", " + value + ")";
		}
	}

	private String getColumnNameForWhereClause()
	{
		// Values taken from the primary parent are referenced via the v$PPCR view
		return (ValueSource.PRIMARY_PARENT.equals(getValueSource()) ? "v$PPCR." : "") + columnName;
	}
}
