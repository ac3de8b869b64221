/*
 * Data provider that hands over raw bytes with their MIME type and extension.
 */
package com.sytavia.sedna.client.model;

public interface BlobDataProvider extends DataProvider {
    String getMimeType();

    String getExtension();

    byte[] getData();
}
