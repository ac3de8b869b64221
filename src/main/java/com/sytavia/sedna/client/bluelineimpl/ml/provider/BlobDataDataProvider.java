/*
 * Holds an in-memory byte array with its MIME type and extension, and builds the matching Sedna
 * blob provider from a stream over those same bytes when constructed.
 */
package com.sytavia.sedna.client.bluelineimpl.ml.provider;

import com.sytavia.blueline.IBlobDataProvider;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.io.ByteArrayInputStream;

public class BlobDataDataProvider extends DataProvider implements IBlobDataProvider {

    /**
     * The limit is 10*1024*1024 = 10,485,760 bytes, and an array of exactly that length is still
     * accepted.
     */
    private static final int MAX_DATA_LENGTH = 10*1024*1024;	// 10 MB

    private final String mimeType;
    private final String extension;
    private final byte[] data;


    public BlobDataDataProvider(ISession session, String mimeType, String extension, byte[] data) {
        this.mimeType = mimeType;
        this.extension = extension;
        this.data = data;

        // The size check runs before the Sedna provider is created, so an oversized array never
        // reaches the search factory. A null array fails here on data.length.
        if(data.length > MAX_DATA_LENGTH) {
            throw new SEDNABlueLineException("Blob data provider to big: " + data.length + " bytes");
        }

        // The session must be the Session implementation, because any other ISession fails this
        // cast.
        sednaDataProvider = ((Session) session).getSednaSession().getSearchFactory().createBlobDataProvider(new ByteArrayInputStream(data), mimeType, extension);
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public byte[] getData() {
        return data;
    }


    @Override
    public String toString() {
        return "BlobDataProvider{" +
                "mimeType='" + mimeType + '\'' +
                ", extension='" + extension + '\'' +
                ", data length=" + data.length +
                '}';
    }

}
