/*
 * Holds a signature record: opaque signature bytes, an optional image, a position rectangle and
 * numbers for the part document and page it belongs to. The reading constructor takes no layer and
 * skips a reserved block instead of reading user information, and writeTo mirrors that layout with
 * zeros in the reserved block. Signature and image lengths are stored before the rectangle and
 * used after the reserved bytes to read the two blocks. Setters assign directly without calling
 * canEditAnnotations.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.ISession;

public class SignatureOverlay extends AbstractOverlay {

	private static final long serialVersionUID = 9114654498626009483L;
	private static final int RESERVE_LEN = 30;

	private int endX;
	private int endY;
	private int startX;
	private int startY;
	private byte[] image;
	private byte[] signature;
	private int firstPartDoc;
	private int partCount;
	private boolean usePosition;
	private int partDocNum;
	private int pageNum;

	public SignatureOverlay(RawDataReader source, ISession session) {
		super(session, null, false, false);
		readOverlayHader(source);

		firstPartDoc = source.readInt(4);
		partCount = source.readInt(4);
		// Length of the signature block that follows the reserved bytes.
		int dataSize = source.readInt(4);
		int usePositionValue = source.readInt(2);
		// Any non-zero value means true; writeTo stores only 1 or 0.
		usePosition = usePositionValue != 0;
		startX = source.readInt(4);
		startY = source.readInt(4);
		endX = source.readInt(4);
		endY = source.readInt(4);
		partDocNum = source.readInt(4);
		pageNum = source.readInt(4);
		int imageSize = source.readInt(4);
		source.skip(RESERVE_LEN);
		// readBytes checks each block length against the remaining data and throws
		// IndexOutOfBoundsException when it is too large.
		signature = source.readBytes(dataSize);
		image = source.readBytes(imageSize);
	}
	
	/**
	 * Only the signature is set; writeTo writes a null image as an empty block.
	 */
	public SignatureOverlay(byte[] bytes) {
		super(false, false);
		signature = bytes;
	}

	/**
	 * Getters widen the stored int values to long.
	 */
	public long getEndX() {
		return endX;
	}

	public long getEndY() {
		return endY;
	}

	public long getStartX() {
		return startX;
	}

	public long getStartY() {
		return startY;
	}

	public byte[] getImage() {
		return image;
	}
	
	public byte[] getSignature() {
		return signature;
	}
	
	public long getFirstPartDoc() {
		return firstPartDoc;
	}
	
	public long getPageNum() {
		return pageNum;
	}
	
	public long getPartDocNum() {
		return partDocNum;
	}
	
	public long getPartCount() {
		return partCount;
	}
	
	public boolean isUsePosition() {
		return usePosition;
	}
	
	@Override
	public void writeTo(RawDataWriter out) {
		// signature must be non-null here, since its length is read directly.
		byte[] img = image != null ? image : new byte[0];
		writeOverlayHeader(out, 
				80
				+ signature.length
				+ img.length);
		out.writeInt(firstPartDoc, 4);
		out.writeInt(partCount, 4);
		out.writeInt(signature.length, 4); 
		if(usePosition)
			out.writeInt(1, 2);
		else
			out.writeInt(0, 2);
		out.writeInt(startX, 4);
		out.writeInt(startY, 4);
		out.writeInt(endX, 4);
		out.writeInt(endY, 4);
		out.writeInt(partDocNum, 4);
		out.writeInt(pageNum, 4);
		out.writeInt(img.length, 4); 
		out.writeReserve(RESERVE_LEN);
		out.write(signature);
		out.write(img);
	}

	@Override
	public int getObjectType() {		
		return 7;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public void setEndY(int endY) {
		this.endY = endY;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public void setFirstPartDoc(int firstPartDoc) {
		this.firstPartDoc = firstPartDoc;
	}

	public void setPartCount(int partCount) {
		this.partCount = partCount;
	}

	public void setUsePosition(boolean usePosition) {
		this.usePosition = usePosition;
	}

	public void setPartDocNum(int partDocNum) {
		this.partDocNum = partDocNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	
	public String toString() {
		return "SignatureOverlay " + super.toString();	
	}

	@Override
	public String getTextExtract(boolean includeUserName) {
		if(includeUserName)
			return super.getUserNames();		
		return ""; 
	}

	@Override
	public int getSupportedVersion() {		
		return 0x0101;
	}
}
