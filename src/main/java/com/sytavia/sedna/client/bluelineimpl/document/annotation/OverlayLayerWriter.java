/*
 * Serialises overlays into a layer: a 40-byte header (length, header size, version, count, layer
 * type, 28 reserved bytes) followed by each overlay's own record.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.sedna.client.bluelineimpl.util.BluelineConstants;

public class OverlayLayerWriter {
	
	public byte[] write(IOverlayLayer overlayLayer, boolean isSignature) {
		return write(overlayLayer.getOverlays(), isSignature);
	}
	
	public byte[] write(IOverlay[] overlays, boolean isSignature) {
		RawDataWriter out = new RawDataWriter();		
		out.writeInt(0, 4);
		out.writeInt(8 + 32, 2);
		out.writeInt(BluelineConstants.OVERLAY_VERSION, 2);
		out.writeInt(overlays.length, 2);
		out.writeInt(isSignature ? BluelineConstants.OVERLAY_LAYERTYPE_SIGNATURE : BluelineConstants.OVERLAY_LAYERTYPE_DEFAULT, 2);
		out.writeReserve(28);
		for(IOverlay overlay: overlays) {
			((AbstractOverlay)overlay).writeTo(out);
		}
		byte[] data = out.getRawData();
		// The leading length was written as zero and is patched here with the final size, low byte
		// first like all integers.
		System.arraycopy(RawDataWriter.getIntBytes(data.length, 4), 0, data, 0, 4);
		return data;
	}	

}
