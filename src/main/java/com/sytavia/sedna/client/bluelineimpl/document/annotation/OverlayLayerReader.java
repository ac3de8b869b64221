/*
 * Parses a stored overlay layer: it checks the total length, reads the layer header, then builds
 * one overlay per record by dispatching on each record's object type. Every record is read from
 * its own start offset, and the stored record length, not what the constructor consumed, decides
 * where the next record begins. Null data yields an empty overlay array with the default version
 * and layer type.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.util.BluelineConstants;

public class OverlayLayerReader {
	
	private int versionType = BluelineConstants.OVERLAY_VERSION;
	private int layerType = BluelineConstants.OVERLAY_LAYERTYPE_DEFAULT;
	private IOverlay[] overlays;
	
	public OverlayLayerReader(byte[] data, ISession session, IOverlayLayer layer) throws FormatException {
		if(data != null)
			readOverlays(data, session, layer);
		else
			overlays = new IOverlay[] {};
	}	
	
	private void readOverlays(byte[] data, ISession session, IOverlayLayer layer) throws FormatException {				
		RawDataReader source = new RawDataReader(data);
		// The first four bytes must equal the whole array length, as OverlayLayerWriter and
		// SignatureWriter patch it in.
		int length = source.readInt(4);
		if(length != data.length)
			throw new FormatException("Wrong AnnotationLen");
		
		int headerLen = source.readInt(2);
		versionType = source.readInt(2);
		int annotationCount = source.readInt(2);
		layerType = source.readInt(2);		
		// Jump to the first record by the stored header length, so a header with extra fields
		// still parses.
		source.setPos(headerLen);		
		overlays = new IOverlay[annotationCount];		
		int pos;
		
		for(int i = 0; i < overlays.length; i++) {
			pos = source.getPos();
			length = source.readInt(4);
			int objectType = source.readInt(2);
			// Rewind after peeking length and type, because each overlay constructor reads the
			// record header itself.
			source.setPos(pos);
			switch (objectType) {
				case 1:
					overlays[i] = new MarkerOverlay(source, session, layer);
					break;
				case 3:
					overlays[i] = new NoteOverlay(source, session, layer);
					break;
				case 2:
					overlays[i] = new CommentOverlay(source, session, layer);
					break;
				case 4:
					overlays[i] = new ArrowOverlay(source, session, layer);
					break;
				case 6:
					overlays[i] = new StampOverlay(source, session, layer);
					break;
				case 7:
					overlays[i] = new SignatureOverlay(source, session);
					break;					
				case 5:
					overlays[i] = new FreehandOverlay(source, session, layer);
					break;
				case 8:
					overlays[i] = new LinkOverlay(source, session, layer);
					break;
				case 9:
					overlays[i] = new ShapeOverlay(source, session, layer);
					break;
				default:
					// Unrecognised types are kept as UnknownOverlay instead of failing the whole
					// layer.
					overlays[i] = new UnknownOverlay(source, session, layer);
					break;
			}

			source.setPos(pos + length);

		}
	}
	
	public int getLayerType() {
		return layerType;
	}
	
	public IOverlay[] getOverlays() {
		return overlays;
	}
		
	public int getVersionType() {	
		return versionType;	
	}
		
}
