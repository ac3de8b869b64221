package com.sytavia.sedna.client.model;

/**
 *
 * The "Order By" statement of an audit query.
 */
public interface OrderByStatement {

	/**
	 * Gets order column of the order by statement of the audit query.
	 *
	 * @return the order
	 */
	public AuditQueryOrderColumn getOrderColumn();

	/**
	 * Sets order column of the order by statement of the audit query.
	 *
	 * @param order
	 *            the order to set
	 */
	public void setOrderColumn(final AuditQueryOrderColumn order);

	/**
	 * Gets order type of the order by statement of the audit query.
	 *
	 * @return the columnOrder
	 */
	public OrderType getOrderType();

	/**
	 * Sets order type of the order by statement of the audit query.
	 *
	 * @param columnOrder
	 *            the columnOrder to set
	 */
	public void setOrderType(final OrderType columnOrder);
}
