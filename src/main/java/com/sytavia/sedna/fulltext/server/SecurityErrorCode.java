/*
 * Lists security failures around tickets, domain keys and SSL setup as message codes under the
 * category "FTSEC", each with a fixed number.
 */
package com.sytavia.sedna.fulltext.server;

import com.sytavia.sedna.fulltext.base.FulltextMessageCode;

public enum SecurityErrorCode implements FulltextMessageCode {

	TICKET_MISSING (1) ,
	TICKET_DECRYPTION_ERROR (2) ,
	DOMAIN_KEY_UPDATE_ERROR (3) ,
	/**
	 * Numbers jump from 3 to 10 here, so callers must not assume codes are contiguous or match
	 * ordinal().
	 */
	TICKET_EXPIRED (10) ,
	TICKET_INVALID_CUSTOMER (11) ,
	SSL_MISSINGKEYSTOREINFO (12) ;

	private final int number;
	
	private SecurityErrorCode(int number) {
		this.number = number;
	}
	
	@Override
	public String category() {
		return "FTSEC";
	}

	@Override
	public int number() {
		return number;
	}

	@Override
	public String toString() {
		return asString();
	}

}
