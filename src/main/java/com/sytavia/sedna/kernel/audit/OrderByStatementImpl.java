/*
 * Holds one sort criterion for audit trail queries: a column and a direction, both changeable
 * through setters.
 */
package com.sytavia.sedna.kernel.audit;

import com.sytavia.sedna.base.audittrail.AuditQueryOrderColumn;
import com.sytavia.sedna.base.audittrail.OrderByStatement;

import de.sytavia.doxis4.commons.query.OrderType;

public class OrderByStatementImpl implements OrderByStatement {

	private static final long serialVersionUID = -3068158275281748796L;

	private AuditQueryOrderColumn orderColumn;
	private OrderType orderType;

	public OrderByStatementImpl(AuditQueryOrderColumn orderColumn, OrderType orderType) {
		this.orderColumn = orderColumn;
		this.orderType = orderType;
	}

	/**
	 * Leaves both fields null, so both must be set before toString is called, since it
	 * dereferences them.
	 */
	public OrderByStatementImpl() {
		this(null, null);
	}

	public AuditQueryOrderColumn getOrderColumn() {
		return orderColumn;
	}

	public void setOrderColumn(AuditQueryOrderColumn orderColumn) {
		this.orderColumn = orderColumn;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	@Override
	public String toString() {
		// Joins the two constant names with '#', giving the form COLUMN#DIRECTION.
		return getOrderColumn().name() + '#' + getOrderType().name();
	}


}
