/*
 * Holds an extract description and its list of parts exactly as given; getExtracts() returns the
 * same list reference that was passed in.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ExtractPart;
import com.sytavia.sedna.client.model.ExtractResult;

import java.util.List;

public class ExtractResultImpl implements ExtractResult {
	private final String description;
	private final List<ExtractPart> extracts;

	public ExtractResultImpl(final String description, final List<ExtractPart> extracts) {
		this.description = description;
		this.extracts = extracts;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public List<ExtractPart> getExtracts() {
		return extracts;
	}
}
