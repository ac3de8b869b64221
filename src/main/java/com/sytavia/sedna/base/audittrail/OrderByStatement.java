/*
 * Serializable contract pairing an audit query sort column with an OrderType, each read and
 * written through its own getter and setter.
 */
package com.sytavia.sedna.base.audittrail;

import de.sytavia.doxis4.commons.query.OrderType;

import java.io.Serializable;

public
interface OrderByStatement extends Serializable {
	AuditQueryOrderColumn getOrderColumn();

	void setOrderColumn(AuditQueryOrderColumn orderColumn);

	OrderType getOrderType();

	void setOrderType(OrderType orderType);
}
