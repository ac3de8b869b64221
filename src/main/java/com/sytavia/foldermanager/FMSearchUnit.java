package com.sytavia.foldermanager;

/**
 * Values of the FM search unit in the folder manager API.
 */
public enum FMSearchUnit {

	DAY,
	FIXEDRANGE,
	FIXEDSTART,
	MONTH,
	YEAR
}
