/*
 * Base node of the expression tree: it carries a Location and accepts an ExpressionVisitor that
 * walks it.
 */
package de.sytavia.doxis4.commons.query.test;

import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public interface Expression {
	Location getLocation();

	void setLocation(Location l);

	void acceptVisitor(ExpressionVisitor v) throws VisitorException;
}
