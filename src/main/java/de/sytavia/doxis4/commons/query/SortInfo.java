package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.tree.AttributeNode;

/**
 * One ORDER BY term. Only the attribute can be replaced after construction; the order type and
 * alias stay fixed.
 */
public class SortInfo<I, A> {

    private AttributeNode<I, A> orderAttribute;
    private final OrderType orderType;
    private final String aliasName;

    /**
     * Constructor
     * 
     * @param theAttributeNode
     * @param theOrderType
     * @param theAliasName
     */
    public SortInfo(AttributeNode<I, A> theAttributeNode, OrderType theOrderType, String theAliasName) {
        orderAttribute = theAttributeNode;
        orderType = theOrderType;
        aliasName = theAliasName;
    }

    /**
     * @return the orderAttribute
     */
    public AttributeNode<I, A> getOrderAttribute() {
        return orderAttribute;
    }

    /**
     * @param orderAttribute the orderAttribute to set
     */
    public void setOrderAttribute(AttributeNode<I, A> orderAttribute) {
        // This replaces the attribute while keeping the original order type and alias.
        this.orderAttribute = orderAttribute;
    }

    /**
     * @return the orderType
     */
    public OrderType getOrderType() {
        return orderType;
    }

    /**
     * @return the aliasName
     */
    public String getAliasName() {
        return aliasName;
    }
}
