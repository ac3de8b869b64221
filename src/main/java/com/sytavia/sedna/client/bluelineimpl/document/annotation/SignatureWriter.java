/*
 * Wraps one signature overlay in a layer with the same 40-byte header layout as
 * OverlayLayerWriter, but with version 0x0101, a count of one and layer type 1 or 0; the leading
 * length is written as zero and patched with the final size.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

public class SignatureWriter {

		public byte[] write(SignatureOverlay overlay, boolean isSignature) {
			RawDataWriter out = new RawDataWriter();		
			out.writeInt(0, 4);
			out.writeInt(8 + 32, 2);
			out.writeInt(0x0101, 2);
			out.writeInt(1, 2);
			out.writeInt(isSignature ? 1 : 0, 2);
			out.writeReserve(28);
			overlay.writeTo(out);
			byte[] data = out.getRawData();
			System.arraycopy(RawDataWriter.getIntBytes(data.length, 4), 0, data, 0, 4);
			return data;
		}	

}
