package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.AbstractDocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.OverlayLayerReader;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.OverlayLayerWriter;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.SednaObject;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;
import de.serac.shared.archiv.fde.FDE;

import java.util.HashMap;

/**
 * Bridge between Blueline API objects and their native Sedna counterparts,
 * plus helpers for reading and writing Blueline file formats.
 *
 */
public class Gateway
{

	/**
	 * Holds one DocumentServer per connect string for the life of this Gateway. Entries are added
	 * but never removed, and this HashMap has no locking of its own.
	 */
	private HashMap<String,DocumentServer> documentServers = new HashMap<String, DocumentServer>();
	/**
	 * Shared by every Gateway and used by writeFDE to encode descriptor values.
	 */
	private static DescriptorValueTransformator_ANSI1252 dvt = new DescriptorValueTransformator_ANSI1252(null);
	
	/**
	 * return a serverNative instance of a {@link IDocumentServer} suitable for a {@link Session}
	 * 
	 * @param session the session whose properties should be considered for the returned {@link IDocumentServer}
	 * @return the {@link IDocumentServer}
	 */
	public IDocumentServer getDocumentServer(SEDNASession session) {
		
		String hostname = session.getSessionProperty("com.sytavia.sedna.server");
		String port = session.getSessionProperty("com.sytavia.sedna.serverport");

		// Host and port each appear twice, e.g. "srv|srv|8080|8080|System". The same string is the
		// cache key and the factory argument, so both uses depend on this layout. A missing
		// property becomes the text "null" through concatenation.
		String connectInfo = hostname
				+ "|"
				+ hostname
				+ "|"
				+ port
				+ "|"
				+ port
				+ "|"
				+ "System";
		
		DocumentServer result = documentServers.get(connectInfo);
		// The first call for a connect string creates the server through the factory. Later calls
		// with the same host and port get the cached instance.
		if ( null == result ) {
			// The cast requires the factory to return this package's DocumentServer, otherwise
			// ClassCastException is thrown.
			result = (DocumentServer)SEDNABluelineAdapterFactory.getInstance().getDocumentServerInstance(connectInfo);
			documentServers.put(connectInfo, result);
		}

		return result;
	}

	/**
	 * retrieve the {@link SednaObject} from an {@link ISednaObjectWrapper}
	 * 
	 * @param object the {@link ISednaObjectWrapper}
	 * @return the {@link SednaObject} for the passed object
	 */
	public SednaObject getSednaObject(ISednaObjectWrapper object) {
		return object.getSednaObject();
	}
	
	/**
	 * 
	 * Retrieve the internal Sedna object for a Blueline object: the {@link SEDNASession}
	 * for a {@link Session}, or the wrapped {@link SednaObject} for an {@link ISednaObjectWrapper}
	 * 
	 * @param bluelineObject the Blueline object whose internal Sedna object we want
	 * @return the internal Sedna object, or null if there is none
	 */
	public Object getSednaObject(Object bluelineObject) {
		// Session is tested first, so it wins over ISednaObjectWrapper. Null and any other type
		// fail both instanceof tests and give null.
		if (bluelineObject instanceof Session) {
			return getSEDNASession((Session)bluelineObject);
		}
		else if (bluelineObject instanceof ISednaObjectWrapper) {
			return getSednaObject((ISednaObjectWrapper)bluelineObject);
		}
		return null;
	}
	
	/**
	 * Retrieve the internal {@link SEDNASession} for this session
	 * 
	 * @param session the {@link ISession} whose internal {@link SEDNASession} we want
	 * @return the internal {@link SEDNASession}
	 * @throws IllegalArgumentException if the {@link ISession} does not originate from this package
	 */
	public SEDNASession getSEDNASession(ISession session) {
		// A null session also fails instanceof and so throws IllegalArgumentException.
		if (session instanceof Session) {
			return ((Session)session).getSednaSession();
		}
		else {
			throw
				new IllegalArgumentException("ISession must be an instance of "+Session.class.getName());
		}
	}
	
	/**
	 * Check whether this object has an native {@link SednaObject} wrapped within it 
	 * 
	 * @param bluelineObject the {@link Object}
	 * @return true if {@link Object} contains native {@link SednaObject}, false otherwise
	 */
	public boolean isSednaObjectAvailable(Object bluelineObject) {
		// False for null, for unrelated objects, and for a wrapper whose getSednaObject returns
		// null.
		return (getSednaObject(bluelineObject) != null);
	}
	
	/**
	 * read the contents of a file in Blueline's file format
	 * 
	 * @param inputBuffer the buffer containing the file contents
	 * @return the {@link IFDE} representing the file contents
	 * @throws FormatException if the content could not be read because of invalid format
	 */
	public IFDE readFDE(byte[] inputBuffer) throws FormatException {
		return AbstractDocumentPart.decodeFDE(inputBuffer, null);
	}

	
	/**
	 * read a sequence of {@link IOverlay} instances from the contents of a file in Blueline's file format
	 * 
	 * @param inputBuffer the buffer containing the file contents
	 * @return an array of {@link IOverlay} instances representing the file contents
	 * @throws FormatException if the content could not be read because of invalid format
	 */
	public IOverlay[] readOverlays(byte[] inputBuffer) throws FormatException {
        OverlayLayerReader layerReader = new OverlayLayerReader(inputBuffer, null, null);
        return layerReader.getOverlays();
	}

	/**
	 * create a Blueline file format representation of a passed {@link IFDE} instance 
	 * 
	 * @param fde the {@link IFDE} instance to create the file format representation for
	 * @return the file format representation
	 */
	public byte[] writeFDE(IFDE fde) throws FormatException {
		// The cast requires the FDE implementation. Any other IFDE throws ClassCastException.
		return ((FDE)fde).getRawFDE(dvt);
	}

	/**
	 * create a Blueline file format representation of a sequence of {@link IOverlay} instances
	 *  
	 * @param overlays the sequence of {@link IOverlay} instances to create the file format representation for
	 * @return the file format representation
	 */
	public byte[] writeOverlays(IOverlay[] overlays) {
		OverlayLayerWriter writer = new OverlayLayerWriter();
		return writer.write(overlays, false);
	}
}
