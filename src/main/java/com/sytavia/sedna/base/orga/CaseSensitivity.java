package com.sytavia.sedna.base.orga;

public enum CaseSensitivity {
	
			/**
			 * The first two keep the text and differ only in comparison; the last two convert it.
			 */
			CASE_SENSITIVE, 	// keep case
			CASE_INSENSITIVE, 	// ignore case
			LOWER_CASE, 		// convert to lower case
			UPPER_CASE 			// convert to upper case
			
	}
