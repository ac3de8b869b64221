/*
 * A stamp annotation built on the comment overlay that adds a border style and an optional image
 * with position and fallback DPI. A stamp can be changed only while it is new, since every setter
 * first calls canEditAnnotations. Storage follows the version: from 0x105 on, the length phase
 * reads or writes a 2-byte border style and a 4-byte image block length, and the after-memo phase
 * holds that block. Setting a non-solid border or a non-null image raises the version to 0x105 so
 * these fields get written.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStampOverlay;
import com.sytavia.blueline.metaDataComponents.StampBorderStyle;
import com.sytavia.blueline.security.BLSecurityException;

public class StampOverlay extends CommentOverlay implements IStampOverlay {
	private static final long serialVersionUID = 2006018717021854786L;

	private int borderStyleValue;

    private byte[] imageData;
    private int imagePos;
    private int imageFallbackDPI;

    /**
     * Set by readAfterMemoLength and used by readAfterMemo, so the length phase has to run first;
     * the value includes the 8 bytes for position and DPI.
     */
    private int imageLength; // only needed for reading

    public StampOverlay() {

        super(true);
        // 260 is 0x104, below 0x105, so a new stamp writes no border or image fields until
        // updateVersion raises it.
        setVersion(260);

    }

    /**
     * Standardkonstruktor
     *
     * @param reader
     * @param session
     * @param overlayLayer
     */
    public StampOverlay(RawDataReader reader, ISession session, IOverlayLayer overlayLayer) {
        super(reader, session, overlayLayer, true);
    }

    @Override
    public int getObjectType() {

        return 0x6; // Stamp

    }

    @Override
    public String toString() {

        return "Stamp: " + joinStrings(getText(), " ");

    }

    @Override
    protected void canEditAnnotations() {

        // Only unsaved stamps may change; on a loaded stamp every setter throws here.
        if (!isNew()) {

            BLSecurityException ex = new BLSecurityException(null, null, 0L, "Modifying stamp annotations is not allowed.");

            throw ex;

        }

        super.canEditAnnotations();

    }

   
	@Override
	public StampBorderStyle getBorderStyle() {
		
		// no border
		if (borderStyleValue == 1) {
			return StampBorderStyle.NO_BORDER;
		}
		else {
			return StampBorderStyle.SOLID_BORDER;
		}
		
	}

	@Override
	public void setBorderStyle(StampBorderStyle borderStyle) {
		
		this.canEditAnnotations();
		
		if (borderStyle != null) {
		
			// A solid border matches what a pre-0x105 stamp reads as, so only other styles need
			// the newer format.
			if (!StampBorderStyle.SOLID_BORDER.equals(borderStyle)) {
				updateVersion();
			}
			borderStyleValue = borderStyle.ordinal();
		}
		else {
			// Null stores 0, which getBorderStyle reports as solid.
			borderStyleValue = 0;
		}
		
	}	
	
    @Override
    public byte[] getImageData() {

        return imageData;

    }

    @Override
    public void setImageData(byte[] imageData) {

        canEditAnnotations();

        // Clearing the image with null leaves the version as it is.
        if (imageData != null) {
            updateVersion();
        }

        this.imageData = imageData;

    }

    private void updateVersion() {

        // Only raises the version and never lowers a higher one.
        if (getVersion() < 0x105) {

            setVersion(0x105);

        }

    }

    @Override
    public int getImagePos() {

        return imagePos;

    }

    @Override
    public void setImagePos(int imagePos) {

        canEditAnnotations();

        this.imagePos = imagePos;

    }

    @Override
    public int getImageFallbackDPI() {

        return imageFallbackDPI;

    }

    @Override
    public void setImageFallbackDPI(int imageFallbackDPI) {

        canEditAnnotations();

        this.imageFallbackDPI = imageFallbackDPI;

    }

    @Override
    protected int readAfterMemoLength(RawDataReader reader) {
    	
		if (getVersion() >= 0x105) { 
    		borderStyleValue = reader.readInt(2);
    		
	        imageLength = reader.readInt(4);

	        // Reports the 6 bytes read: 2 for the border style and 4 for the length.
	        return 2 + 4;
    	}
    	else {
    		borderStyleValue = 0;
    		imageLength = 0;
    		return 0;
    	}
    	
    }

    @Override
    protected int writeAfterMemoLength(RawDataWriter writer) {
    	
    	if (getVersion() >= 0x105) {
    		
			writer.writeInt(borderStyleValue, 2);

			if ((imageData != null) && (imageData.length > 0)) {

				// The 8 extra bytes are the position and DPI ints, so a 100-byte image is written
				// as 108.
				writer.writeInt(imageData.length + 8, 4);

			} else {

				writer.writeInt(0, 4);

			}
			return 2 + 4;
    	}
    	else {
    		return 0;
    	}
    	
    }

    @Override
    protected void readAfterMemo(RawDataReader reader) {

        // A block shorter than 8 bytes counts as no image; exactly 8 bytes holds position and DPI
        // with no image bytes.
        if ((getVersion() >= 0x105) && (imageLength >= 8)) {

            imagePos = reader.readInt(4);
            imageFallbackDPI = reader.readInt(4);

            if (imageLength > 8) {

                imageData = reader.readBytes(imageLength - 8);

            }

        } else {

            imagePos = 0;
            imageFallbackDPI = 0;
            imageData = null;

        }

    }

    @Override
    protected void writeAfterMemo(RawDataWriter writer) {

        // Uses the same test as writeAfterMemoLength, so the bytes written here match the length
        // already stored.
        if ((getVersion() >= 0x105) && (imageData != null) && (imageData.length > 0)) {

            writer.writeInt(imagePos, 4);
            writer.writeInt(imageFallbackDPI, 4);

            writer.write(imageData);

        }

    }

    @Override
    protected int lengthAfterMemo() {

        // Matches the length field written before the memo: image bytes plus 8, or 0 with no
        // image.
        return ((imageData != null) && (imageData.length > 0)) ? imageData.length + 8 : 0;

    }

    @Override
    public int getSupportedVersion() {

        return 0x105;

    }

}
