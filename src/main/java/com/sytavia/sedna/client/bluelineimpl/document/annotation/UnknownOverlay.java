/*
 * Keeps an overlay record of an unrecognised type as raw bytes so it can be written back
 * unchanged. The reading constructor takes the record's leading 4-byte length and copies the whole
 * record, and writeTo writes exactly those bytes back.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUnknownOverlay;

public class UnknownOverlay extends AbstractOverlay implements IUnknownOverlay {
    private static final long serialVersionUID = -5829483777863530959L;

    private byte[] rawData;

    public UnknownOverlay() {

        super(false, false);

    }

    /**
     * Standardkonstruktor
     *
     * @param rawReader
     * @param session
     * @param overlayLayer
     */
    public UnknownOverlay(RawDataReader rawReader, ISession session, IOverlayLayer overlayLayer) {

        super(session, overlayLayer, false, false);

        int pos = rawReader.getPos();

        int length = rawReader.readInt(4);
        // Rewinding keeps the length prefix in rawData; a length of 20 copies 20 bytes from the
        // start of the record, prefix included.
        rawReader.setPos(pos);

        rawData = rawReader.readBytes(length);

    }

    @Override
    public int getObjectType() {

        return -1; // Unknown

    }

    @Override
    public byte[] getRawData() {

        return rawData;

    }

    public void setRawData(byte[] rawData) {

        this.rawData = rawData;

    }

    @Override
    public void writeTo(RawDataWriter writer) {

        writer.write(rawData);

    }

    @Override
    public String toString() {

        return "Unknown Overlay";

    }

    @Override
    public String getTextExtract(boolean withUserName) {

        if (withUserName) {

            // No text can be pulled from unknown content, so at most the user names are returned.
            return super.getUserNames();

        }

        return "";

    }

    @Override
    public int getSupportedVersion() {

        return 0x101; // Unterstützt Version 0x101

    }

}
