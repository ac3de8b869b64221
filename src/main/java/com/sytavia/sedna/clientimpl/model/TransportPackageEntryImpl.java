/*
 * Holds one named transport package entry as gzip-compressed bytes and exposes the decompressed
 * content as a stream.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.TransportPackageEntry;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class TransportPackageEntryImpl extends SednaObjectImpl<Object> implements TransportPackageEntry {

	/** Generated serial version UID */
	private static final long serialVersionUID = 1521707768021900840L;

	private String name;
	private byte[] compressedContent;

	public TransportPackageEntryImpl(SEDNASessionBean session, String name, byte[] compressedContent) {

		// An entry has no transfer object, so a null DTO is passed up.
		super(session, null);
		this.name = name;
		this.compressedContent = compressedContent;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public InputStream getContent() throws IOException {

		// Each call returns a new stream that decompresses from the start of the bytes; the caller
		// closes it.
		return new GZIPInputStream(new ByteArrayInputStream(compressedContent));
	}

	/**
	 * @return the compressedContent
	 */
	public byte[] getCompressedContent() {
		// Returns the stored array itself, so changes to it change this entry.
		return compressedContent;
	}

}
