/*
 * Contract for one step that acts on an IContext, tagged with a Type value.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.internal.converter.IContext;

public interface Transformation {
	Type getType();

	void transform( IContext context );

	enum Type {
		SELECT,
		PREPARE,
		BUILD,
		CLIENT,
		FORMAT,
		ALL
	}
}
