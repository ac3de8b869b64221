/*
 * Enumerates Elasticsearch-engine failures as message codes, each pairing the shared category
 * "FTELS" with its own fixed number, such as 3 for INDEX_ALREADY_EXISTS.
 */
package com.sytavia.sedna.fulltext.search.engine.elasticsearch;

import com.sytavia.sedna.fulltext.base.FulltextMessageCode;

public enum ElasticsearchErrorCode implements FulltextMessageCode {

	CONNECT_ERROR (1) ,
	XML_CONVERSION_ERROR (2) ,
	INDEX_ALREADY_EXISTS (3) ,
	ELASTICSEARCH_ERROR(4);

	private final int number;

	private ElasticsearchErrorCode(int number) {
		this.number = number;
	}

	@Override
	public String category() {
		return "FTELS";
	}

	@Override
	public int number() {
		return number;
	}

	@Override
	public String toString() {
		// Delegates to the interface's asString, so the text shown is whatever FulltextMessageCode
		// builds from category and number.
		return asString();
	}

}
