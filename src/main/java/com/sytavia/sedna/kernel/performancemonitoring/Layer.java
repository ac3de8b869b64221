/*
 * Call layers of a monitored request, each with a nesting depth and a set of attributes recorded
 * at that layer. operationLabel builds a display label from an attribute lookup function: PATH for
 * WEB, SERVICE.OPERATION for SOAP and WS, CLASS.METHOD() for EJB, ENTITY_MANAGER and DAO, and the
 * SQL statement with an optional operation prefix for JDBC. ENTITY_MANAGER and DAO both have depth
 * 4.
 */
package com.sytavia.sedna.kernel.performancemonitoring;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

public enum Layer implements de.sytavia.doxis4.commons.performancemonitoring.Layer<Attribute> {

	WEB(1, Attribute.PATH) {

		@Override
		public String operationLabel(Function<Attribute, Object> attributes) {
			// Objects.toString gives "null" when PATH is absent.
			return Objects.toString(attributes.apply(Attribute.PATH));
		}
	},
	SOAP(1, Attribute.SERVICE, Attribute.OPERATION, Attribute.PARAMETERS) {

		@Override
		public String operationLabel(Function<Attribute, Object> attributes) {
			return serviceAndOperation(attributes);
		}

		// SOAP is the only constant here that overrides this, and it returns true.
		@Override
		public boolean adoptAttributesFromFirstChild() {
			return true;
		}
	},
	WS(2, Attribute.SERVICE, Attribute.OPERATION, Attribute.PARAMETERS) {

		@Override
		public String operationLabel(Function<Attribute, Object> attributes) {
			return serviceAndOperation(attributes);
		}

	},
	EJB(3, Attribute.CLASS, Attribute.METHOD, Attribute.PARAMETERS) {

		@Override
		public String operationLabel(Function<Attribute, Object> attributes) {
			return classAndMethod(attributes);
		}
	},
	ENTITY_MANAGER(4, Attribute.CLASS, Attribute.METHOD, Attribute.PARAMETERS) {

		@Override
		public String operationLabel(Function<Attribute, Object> attributes) {
			return classAndMethod(attributes);
		}

	},
	
	DAO(4, Attribute.CLASS, Attribute.METHOD, Attribute.PARAMETERS) {

		@Override
		public String operationLabel(Function<Attribute, Object> attributes) {
			return classAndMethod(attributes);
		}
		
	},
	JDBC(5, Attribute.OPERATION, Attribute.SQL_STATEMENT, Attribute.PARAMETERS, Attribute.SQL_CHANGED_ROW_COUNT) {

		@Override
		public String operationLabel(Function<Attribute, Object> attributes) {
			// Example: OPERATION "update" and statement "UPDATE t SET x=1" give "update UPDATE t
			// SET x=1"; with no operation, the prefix and the space are dropped.
			Object o = attributes.apply(Attribute.OPERATION);
			return (o == null ? "" : o + " ") + attributes.apply(Attribute.SQL_STATEMENT);
		}
	};

	private int depth;
	private Set<Attribute> localAttributes;

	Layer( int depth, Attribute... localAttributes) {
		this.depth = depth;
		// EnumSet.copyOf on a plain list needs at least one element, and every constant supplies
		// one. The read-only wrapper stops callers from changing a layer's attribute set.
		this.localAttributes = Collections.unmodifiableSet(EnumSet.copyOf(Arrays.asList(localAttributes)));
	}

	public int depth() {
		return depth;
	}

	public Set<Attribute> localAttributes() {
		return localAttributes;
	}

	private static String classAndMethod(Function<Attribute, Object> attributes) {
		// String concatenation prints missing values as "null": CLASS "Foo" with no METHOD gives
		// "Foo.null()".
		return attributes.apply(Attribute.CLASS) + "." + attributes.apply(Attribute.METHOD) + "()";
	}

	private static String serviceAndOperation(Function<Attribute, Object> attributes) {
		return attributes.apply(Attribute.SERVICE) + "." + attributes.apply(Attribute.OPERATION);
	}

}
