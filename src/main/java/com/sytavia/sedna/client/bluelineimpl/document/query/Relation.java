/*
 * Maps comparison codes 1 to 6 to operator symbols; get scans the constants and returns null for
 * an unknown code, and toString yields the symbol.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

public enum Relation{
	EQUAL(1,"="),
	GREATER(2,">"),
	GREATER_OR_EQUAL(3,">="),
	LESS(4,"<"),
	LESS_OR_EQUAL(5,"<="),
	NOT(6,"!=");
	
	private int code;
	private String string;
	

	public static Relation get(int code) {
		for (Relation rel: values()) {
			if (code == rel.code) {
				return rel;
			}
		}
		return null;
	}
	
	
	Relation(int code, String symbol) {
		this.code = code;
		this.string = symbol;
	}
	public int getCode() {
		return this.code;
	}
	public String getString() {
		return this.string;
	}
	
	@Override
	public String toString() {
		return this.string;
	}
}
