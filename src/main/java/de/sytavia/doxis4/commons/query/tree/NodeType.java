package de.sytavia.doxis4.commons.query.tree;

import java.util.EnumSet;

/**
 * The Enum NodeType. The type of AST node.
 */
public enum NodeType
{
    /** The undefined node, only for logic. */
    UNDEFINED(false),
    /** An attribute. */
    ATTRIBUTE(false),
    /** A single value, such as a number, string, or boolean. */
    SINGLEVALUE(false),

    /** Unary plus, part of plus signs. */
    UNARYPLUS(false),
    /** Unary minus, part of minus signs. */
    UNARYMINUS(false),
    /** Unary NOT, negates the value. */
    UNARYNOT(false),
    /** IS NULL operator checking if the subnode is null. */
    ISNULL(false),

    /** And operands concatenated together. */
    AND(true),
    /** The BETWEEN operator. */
    BETWEEN(false),

    /** A list. */
    LIST(false),
    /** The function.*/
    FUNCTION(false),

    /** Or operands concatenated together. */
    OR(true),

    /** Division between numbers. */
    DIVIDE(false),
    /** Subtraction between numbers. */
    MINUS(false),

    /** The ILIKE. */
    ILIKE(false),

    /** Sum between numbers. */
    PLUS(false),

    /** The IEQUAL. */
    IEQUAL(false),

    /** The LESS. */
    LESS(false),

    /** The EQUAL. */
    EQUAL(false),

    /** The GREATER. */
    GREATER(false),

    /** Multiplication between numbers. */
    MULTIPLY(false),

    /** The LIKE. */
    LIKE(false),

    /** The IN. */
    IN(false),

    /** The NOTEQUAL. */
    NOTEQUAL(false),

    /** The INOTEQUAL. */
    INOTEQUAL(false),

    /** The CONCATENATE. */
    CONCATENATE(false),

    /** An internal AST structure describing a list of statements. */
    LST(false),

    /** The CAST operator. */
    CAST(false);

    /** true, when the node is a logical node containing boolean subnodes. */
    private final boolean booleanSubnodes;

    /**
     * Instantiates a new node type.
     *
     * @param booleanSubnodes true, when the node is a logical node containing boolean subnodes
     */
    private NodeType(boolean booleanSubnodes)
    {
        // Only AND and OR pass true; every other type has no boolean subnodes.
        this.booleanSubnodes = booleanSubnodes;
    }

    /**
     * Returns true, when the node is a logical node containing boolean subnodes.
     *
     * @return true, when the node is a logical node containing boolean subnodes
     */
    public boolean hasBooleanSubnodes()
    {
        // Used to tell the logical connectives AND and OR apart from all other node types.
        return booleanSubnodes;
    }

    /** Enumset of all the LIKEOPS operator types. */
    public static EnumSet<NodeType> LIKEOPS = EnumSet.of(LIKE, ILIKE);
}
