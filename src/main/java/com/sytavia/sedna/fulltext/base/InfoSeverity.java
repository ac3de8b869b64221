/*
 * Three severity levels, declared from least to most severe.
 */
package com.sytavia.sedna.fulltext.base;

public enum InfoSeverity {

	INFO,
	
	WARNING,
	
	ERROR;
	
}
