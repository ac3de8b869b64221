/*
 * Adapts an extract result part's data object to ExtractPart, exposing its description and URL and
 * wrapping any inline data once, at construction, in a blob data provider.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.ExtractPart;
import com.sytavia.sedna.services.transfer.xf.types.ExtractResultPartData;

public class ExtractPartImpl implements ExtractPart {

	final ExtractResultPartData dto;
	final DataProvider dataProvider;

	public ExtractPartImpl(final ExtractResultPartData dto) {
		this.dto = dto;
		// Parts without data have a null provider.
		this.dataProvider = dto.getData() != null ? new BlobDataProviderImpl(dto) : null;
	}

	@Override
	public DataProvider getDataProvider() {
		return dataProvider;
	}

	@Override
	public String getDescription() {
		return dto.getDescription();
	}

	@Override
	public String getUrl() {
		return dto.getUrl();
	}

}
