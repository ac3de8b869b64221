/*
 * Gives the OrderByStatement interface a field-backed implementation that can travel as a transfer
 * object. Each overridden accessor just reads or writes one field.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.audittrail.AuditQueryOrderColumn;
import com.sytavia.sedna.base.audittrail.OrderByStatement;

import de.sytavia.doxis4.commons.query.OrderType;

/**
 * One ordering of an audit query: the column and the direction.
 */
public class OrderByStatementData extends DTO implements OrderByStatement {

	private static final long serialVersionUID = 1L;

	private AuditQueryOrderColumn orderColumn;
	/**
	 * Both fields start null, and no default column or direction is chosen here.
	 */
	private OrderType orderType;

	@Override
	public AuditQueryOrderColumn getOrderColumn() {
		return orderColumn;
	}

	@Override
	public void setOrderColumn(final AuditQueryOrderColumn orderColumn) {
		this.orderColumn = orderColumn;
	}

	@Override
	public OrderType getOrderType() {
		return orderType;
	}

	@Override
	public void setOrderType(final OrderType orderType) {
		this.orderType = orderType;
	}
}
