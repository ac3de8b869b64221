/*
 * Enum of five constants, DELETE, CREATE, UPDATE, ADD and REMOVE, with no behaviour.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public enum TOState {
	DELETE, CREATE, UPDATE, ADD, REMOVE
}
