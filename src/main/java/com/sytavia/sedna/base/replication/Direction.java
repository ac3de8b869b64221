package com.sytavia.sedna.base.replication;

public enum Direction {
	FORWARD("F"),
	INVERSE("I");
	
	final String str;
	
	private Direction(String str) {
		this.str = str;
	}
	
	/**
	 * Yields the one-letter code F or I; name() still gives FORWARD or INVERSE.
	 */
	@Override public String toString() {
		return str;
	}
}
