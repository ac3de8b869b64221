/*
 * Builds an ORDER BY clause as a string, one sort key per call. The two-argument constructor
 * starts the clause and appendOrderBy adds further keys after a comma; both go through
 * createOrderByExpression, which turns each descriptor into a column name and adds ASC or DESC.
 * getContentAsString returns the text built so far, or null if no key was ever added.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IAssaQueryValueDescriptor;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IOrderByExpression;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.AttributeDefinition;

/**
 * Query syntax element that specifies the sort order of the result.
 */
public class OrderByExpression implements IOrderByExpression {

	/**
	 * Stays null until the first key is added; that null is what makes the next key get the "ORDER
	 * BY" prefix instead of a comma.
	 */
	private String orderByExpression = null;

	public OrderByExpression() {
	}

	public OrderByExpression(IDescriptor desc, boolean asc) {
		createOrderByExpression(desc, asc, false);
	}

	public void appendOrderBy(IDescriptor desc, boolean asc) {		
		createOrderByExpression(desc, asc, true);
	}

	@NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
	public void appendOrderBy(IAssaQueryValueDescriptor assaQVD, boolean asc) {
		throw new FeatureNotAvailableException();
	}

	@Override
	public String getContentAsString() {
		return orderByExpression;
	}

	/**
	 * For the three known descriptor kinds, the name is the attribute definition's short name. It
	 * falls back to desc.getName() for any other kind, or when there is no definition or short
	 * name. Example: key "a" with asc true gives "ORDER BY a ASC"; then appending "b" with asc
	 * false gives "ORDER BY a ASC, b DESC".
	 */
	private void createOrderByExpression(IDescriptor desc, boolean asc, boolean allowAppend) {
		if (orderByExpression != null && !allowAppend) {	
			throw new FeatureNotAvailableException();		
		}

		String name = null;

		if (desc instanceof Descriptor) {
			AttributeDefinition def = ((Descriptor) desc).getSednaObject();
			if (def != null) {
				name = def.getShortName();
			}
		} else if (desc instanceof ValueDescriptor) {
			AttributeDefinition def = ((ValueDescriptor) desc).getAttributeDefinition();
			if (def != null) {
				name = def.getShortName();
			}
		} else if (desc instanceof InternalDescriptor) {
			AttributeDefinition def = ((InternalDescriptor) desc).getAttributeDefinition();
			if (def != null) {
				name = def.getShortName();
			}
		}
		// Any descriptor that reaches this point must be non-null, or getName throws a
		// NullPointerException.
		if (name == null) {
			name = desc.getName();
		}
		if (orderByExpression == null) {
			orderByExpression = "ORDER BY " + name;
		} else {
			orderByExpression += ", " + name;
		}

		if (asc){
			orderByExpression = orderByExpression.concat(" ASC");
		} else {
			orderByExpression = orderByExpression.concat(" DESC");
		}
	}

}
