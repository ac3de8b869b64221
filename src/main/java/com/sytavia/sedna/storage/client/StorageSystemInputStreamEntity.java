package com.sytavia.sedna.storage.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.Args;

/**
 * Request body of an archive call with a known content length. Unlike {@link InputStreamEntity},
 * which copies through a fixed 4 KB buffer, it copies through a buffer of the configured send
 * buffer size and writes exactly the declared number of bytes.
 */
class StorageSystemInputStreamEntity extends InputStreamEntity {

	private final int sendBufferSize;

	StorageSystemInputStreamEntity(InputStream inputStream, long length, ContentType contentType, SednaStorageSystemClientConfiguration configuration) {
		super(inputStream, length, contentType);
		this.sendBufferSize = configuration.getSendBufferSize();
	}

	@Override
	public void writeTo(OutputStream outStream) throws IOException {
		Args.notNull(outStream, "Output stream");
		try (InputStream inStream = getContent()) {
			final byte[] buffer = new byte[sendBufferSize];
			long remaining = getContentLength();
			int l;
			while (remaining > 0 && (l = inStream.read(buffer, 0, (int) Math.min(sendBufferSize, remaining))) != -1) {
				outStream.write(buffer, 0, l);
				remaining -= l;
			}
		}
	}
}
