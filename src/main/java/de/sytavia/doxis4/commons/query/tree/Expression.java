package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.AttributeInformation;
import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.FunctionInformation;
import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The Class Expression. Holds the expression tree.
 *
 * @param <I> the generic type for the node infos
 * @param <A> the generic type for the AttributeInformation object
 */
public abstract class Expression<I, A> implements Serializable
{
    /**
     * builder and info are transient, so a deserialized node has both as null; only nodeType,
     * location and the three sets go through serialization.
     */
    private static final long serialVersionUID = 7341667602852570841L;

    /** The node type. */
	private final NodeType nodeType;

    /** The location in the infix input string. */
    private Location location = null;

    /** Attributes contained in the expression subtree. */
    private Set<AttributeInformation<A>> attributes = new HashSet<>();

    /** Attributes contained in a function or query without row reference. */
    private Set<AttributeInformation<A>> strongAttributes = new HashSet<>();

    /** List of functions contained in the expression subtree. */
    private Set<FunctionInformation> functions = new HashSet<>();

    /** The builder used to build the query tree, and where the external API is bound to. */
    public transient final Builder<I> builder;

    /** The node info, built by the builder for the node class. */
    public transient final I info;

    /**
     * Instantiates a new expression.
     *
     * @param builder the builder used to build the query tree, and where the external API is bound to
     * @param nodeClass the associated node class, must be identical to this
     * @param nodeType the node type
     */
    public Expression(Builder<I> builder, final Class<? extends Expression> nodeClass, final NodeType nodeType)
    {
        // nodeType and builder are set before buildInfo runs. A null builder fails here with a
        // NullPointerException.
        this.nodeType = nodeType;
        this.builder = builder;
        // The builder receives nodeClass, not this, so it never sees the half-built node.
        this.info = builder.buildInfo(nodeClass);
    }

    /**
     * Instantiates a new expression with the specified source node.
     *
     * @param source the source node
     */
    protected Expression(Expression<I, A> source)
    {
        // The three sets are shared, not copied. Adding an attribute or function to the new node
        // also adds it to the source, and the reverse.
        this.nodeType = source.nodeType;
        this.location = source.location;
        this.attributes = source.attributes;
        this.strongAttributes = source.strongAttributes;
        this.functions = source.functions;
        this.builder = source.builder;
        this.info = source.info;
    }

	/**
	 * Accept visitor.
	 *
	 * @param <T> the generic type of the result
	 * @param visitor the accepting visitor
	 * @return the calculated result, or <code>null</code> if there is none
	 * @throws VisitorException thown when the visitor detects unprocessable item
	 */
	protected abstract <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException;

	/**
	 * Gets the current location in the infix input string, might be <code>null</code>.
	 *
	 * @return the location
	 */
	public Location getLocation()
    {
        return location;
    }

	/**
	 * Sets the location in the infix input string.
	 *
	 * @param location the location
	 */
	public void setLocation(Location location)
    {
        this.location = location;
    }

	/**
	 * Copy this expression and all children.
	 *
	 * @return the expression
	 * @throws VisitorException thrown when copying was impossible (same as all visitors)
	 */
	public abstract Expression<I, A> copy() throws VisitorException;

	/**
	 * Gets the node type.
	 *
	 * @return the node type
	 */
	public NodeType getNodeType()
	{
		return nodeType;
	}

	/**
	 * Gets the attributes contained in this expression subtree.
     *
	 * @return the attributes
	 */
	public Set<AttributeInformation<A>> getAttributes()
	{
		// Returns the live set, not a copy. Changes made by a caller alter this node and every
		// node sharing the set through the copy constructor.
		return attributes;
	}

	/**
	 * Gets the functions contained in the expression subtree.
     *
	 * @return the functions
	 */
	public Set<FunctionInformation> getFunctions()
	{
		return functions;
	}

	/**
	 * Add attributes to list of attributes of this node.
	 *
	 * @param attributeInformation the attribute information
	 */
	protected void attributesAdd(AttributeInformation<A> attributeInformation)
	{
		this.attributes.add(attributeInformation);
	}

	/**
	 * Add attributes to list of attributes of this node.
	 *
	 * @param attributeInformation the attribute information
	 */
    protected void attributesAddAll(Collection<AttributeInformation<A>> attributeInformation)
	{
		this.attributes.addAll(attributeInformation);
	}

	/**
	 * Add attributes to list of strong attributes of this node.
	 *
	 * @param attributeInformation the attribute information
	 */
	protected void strongAttributesAdd(AttributeInformation<A> attributeInformation)
	{
		this.strongAttributes.add(attributeInformation);
	}

	/**
	 * Add attributes to list of strong attributes of this node.
	 *
	 * @param attributeInformation the attribute information
	 */
    protected void strongAttributesAddAll(Collection<AttributeInformation<A>> attributeInformation)
	{
		this.strongAttributes.addAll(attributeInformation);
	}

	/**
	 * Add a function to list of functions of this node.
	 *
	 * @param functionInformation the function information
	 */
	protected void functionsAdd(FunctionInformation functionInformation)
	{
		this.functions.add(functionInformation);
	}

	/**
	 * Add functions to list of functions of this node.
	 *
	 * @param functionInformation the function information
	 */
    protected void functionsAddAll(Collection<FunctionInformation> functionInformation)
	{
		this.functions.addAll(functionInformation);
	}

	/**
	 * Gets the strong attributes contained in the expression subtree that are contained in functions without references to rows.
	 *
	 * @return the strong attributes.
	 */
	public Set<AttributeInformation<A>> getStrongAttributes()
	{
		return strongAttributes;
	}

	/**
	 * Gets the single value, or throw an exception when it is no single value.
	 *
	 * @return the single value, never <code>null</code>
	 * @throws VisitorException thrown when it is no single value
	 */
	public SingleValue<I, A> getSingleValue() throws VisitorException
	{
		// The test is on the declared node type, not instanceof. A node built with SINGLEVALUE
		// that is not a SingleValue would fail the cast with a ClassCastException.
		if (nodeType == NodeType.SINGLEVALUE)
		{
			return (SingleValue<I, A>)this;
		}
		else
		{
			// location may be null here when it was never set.
			throw new VisitorException(location, "Single value expected, but is \"" + nodeType + "\"");
		}
	}

	/**
	 * Specifies the mode that the CQL generation with {@link #toCQL(Set)} should work.
	 */
	public enum GenerationMode
	{
		/** No quotes around ids. */
		WITHOUTIDMARKER;
	}

	/**
	 * Convert expression into infix format.
	 *
	 * @return the CQL string, or "ERROR" when generation failed
	 */
	public String toCQL()
	{
		// An empty mode set means ids are quoted.
		return toCQL(Collections.emptySet());
	}

	/**
	 * Convert expression into infix format.
	 *
	 * @param modes the modes, which can turn off quotes around ids. WARNING: Can be unparsable.
	 * @return the CQL string, or "ERROR" when generation failed
	 */
	public String toCQL(final Set<GenerationMode> modes)
	{
		// An empty mapping leaves every attribute short name as it is.
		return toCQL(modes, Collections.emptyMap());
	}

	/**
	 * Convert expression into infix format.
     *
	 * @param modes the modes, which can turn off quotes around ids. WARNING: Can be unparsable.
	 * @param attributeMapping the map of {@link AttributeInformation#getShortname()} to other strings, mapped to this
	 * @return the CQL string, or "ERROR" when generation failed
	 */
	public String toCQL(final Set<GenerationMode> modes, final Map<String, String> attributeMapping)
	{
	    // A null mapping is replaced by an empty one. modes is passed through unchanged and must
	    // not be null once the tree contains an attribute.
	    final GenerateCQLVisitor<I, A, CQLFunction<I, A>> generateCQLVisitor = new GenerateCQLVisitor<>(modes, null != attributeMapping ? attributeMapping : Collections.emptyMap());
		try
		{
			return generateCQLVisitor.traverse(this);
		}
		catch (VisitorException e)
		{
			// Any VisitorException, including VisitorNoPrecomputationException, becomes the
			// literal "ERROR", so callers must compare against that text. Other runtime exceptions
			// still propagate.
			return "ERROR";
		}
	}
}
