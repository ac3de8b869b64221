/*
 * Static factories hand out the imaging service API objects; every public method is static, and
 * the class holds no state of its own. The connector factories check a render service first and
 * throw SEDNABlueLineException when there is none. For several nodes, callers turn each URL string
 * into a node with getTAFNode and pass a list of those nodes to
 * getTAFRenderServiceWrapperInstance, which casts them back to URL.
 */
package com.sytavia.sedna.client.bluelineimpl.imagingservice;

import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.imagingservice.FindDirection;
import com.sytavia.blueline.imagingservice.HighlightNavigationMode;
import com.sytavia.blueline.imagingservice.IFindDescription;
import com.sytavia.blueline.imagingservice.IFindPosition;
import com.sytavia.blueline.imagingservice.IFindRenderProperties;
import com.sytavia.blueline.imagingservice.IFindResult;
import com.sytavia.blueline.imagingservice.IHighlightNavigator;
import com.sytavia.blueline.imagingservice.IHighlightPosition;
import com.sytavia.blueline.imagingservice.IHighlightRenderProperties;
import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import com.sytavia.blueline.imagingservice.IImagingServiceSettings;
import com.sytavia.blueline.imagingservice.IPenaltyColor;
import com.sytavia.blueline.imagingservice.IRenderProperties;
import com.sytavia.blueline.imagingservice.TargetFormat;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl.ImagingServiceKeepAliveThread;
import com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl.RenderServiceWrapper;
import com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl.ServImgConnector;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import de.serac.bluelineimpl.interfaces.IInternalRenderServiceWrapper;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry to the imaging (render) service client: render service wrappers for one URL or several
 * nodes with failover (the nodes of a ';'-separated URL list), the connectors of document parts
 * and files, and the keep-alive thread of the imaging sessions. The find, highlight and render
 * parameter objects, penalty colors and settings are plain objects holding the values they are
 * made with (their API types declare no members).
 */
public class ServImg {

	/**
	 * Records take their accessors, equals and hashCode from their components alone; values are
	 * stored as passed, with no checks, so null components are kept.
	 */
	private record FindDescription(FindDirection direction, IFindPosition findPosition, boolean matchWholeWord, boolean matchCase, String text) implements IFindDescription {}
	private record FindPosition(int pageIndex, int offsetOnPage) implements IFindPosition {}
	private record FindRenderProperties(IFindResult result, IColor focusColor, IColor hitColor) implements IFindRenderProperties {}
	private record HighlightNavigator(String highlightID, HighlightNavigationMode mode, IHighlightPosition position) implements IHighlightNavigator {}
	/**
	 * Page and index are long here, whereas FindPosition holds them as int.
	 */
	private record HighlightPosition(long pageIndex, long indexOnPage) implements IHighlightPosition {}
	private record HighlightRenderProperties(boolean drawFocussedHighlights, boolean drawHighlights) implements IHighlightRenderProperties {}
	private record ImagingServiceSettings(IInternalRenderServiceWrapper renderService, String imagingServiceID) implements IImagingServiceSettings {}
	private record PenaltyColor(IColor color, float penalty) implements IPenaltyColor {}
	private record RenderProperties(long dpi, long width, long height, List<TargetFormat> targetFormatList) implements IRenderProperties {}

	/**
	 * Stops the shared keep-alive thread and drops every registration; a later registration
	 * through getInstance creates a new instance and thread.
	 */
	public static void finishImagingServiceKeepAliveThread() {
		ImagingServiceKeepAliveThread.finish();
	}

	public static IFindDescription getFindDescriptionInstance(FindDirection direction, IFindPosition findPosition, boolean matchWholeWord, boolean matchCase, String text) {
		return new FindDescription(direction, findPosition, matchWholeWord, matchCase, text);
	}

	public static IFindPosition getFindPositionInstance(int pageIndex, int offsetOnPage) {
		return new FindPosition(pageIndex, offsetOnPage);
	}

	public static IFindRenderProperties getFindRenderPropertiesInstance(IFindResult result, IColor focusColor, IColor hitColor) {
		return new FindRenderProperties(result, focusColor, hitColor);
	}

	public static IHighlightNavigator getHighlightNavigatorInstance(String highlightID, HighlightNavigationMode mode, IHighlightPosition position) {
		return new HighlightNavigator(highlightID, mode, position);
	}

	public static IHighlightPosition getHighlightPositionInstance(long pageIndex, long indexOnPage) {
		return new HighlightPosition(pageIndex, indexOnPage);
	}

	public static IHighlightRenderProperties getHighlightRenderPropertiesInstance(boolean drawFocussedHighlights, boolean drawHighlights) {
		return new HighlightRenderProperties(drawFocussedHighlights, drawHighlights);
	}

	/**
	 * The session must be the client's own Session class, since the cast fails on any other
	 * ISession; that session's render service is checked before the connector for the existing
	 * part is built.
	 */
	public static IImagingServiceConnector getImagingServiceConnectorInstance(ISession session, IDocumentPart existingDocumentPart) {
		checkImagingService(((Session) session).getRenderService());
		return new ServImgConnector(existingDocumentPart);
	}

	/**
	 * Only the given render service is checked; the connector is built with no document part, and
	 * neither the session nor the file is passed on to it.
	 */
	public static IImagingServiceConnector getImagingServiceConnectorInstance(IInternalRenderServiceWrapper renderService, ISession session, File file) {
		checkImagingService(renderService);
		return new ServImgConnector(null);
	}

	public static IImagingServiceSettings getImagingServiceSettingsInstance(IInternalRenderServiceWrapper renderService, String imagingServiceID) {
		return new ImagingServiceSettings(renderService, imagingServiceID);
	}

	/**
	 * Called before any connector is built, so a missing render service means no connector is
	 * returned.
	 */
	private static void checkImagingService(IInternalRenderServiceWrapper renderService) {
		if (renderService == null) {
			throw new SEDNABlueLineException("No imaging service is set for the session");
		}
	}

	public static IPenaltyColor getPenaltyColorInstance(IColor color, float penalty) {
		return new PenaltyColor(color, penalty);
	}

	public static IRenderProperties getRenderPropertiesInstance(long dpi, long width, long height, List<TargetFormat> targetFormatList) {
		return new RenderProperties(dpi, width, height, targetFormatList);
	}

	/**
	 * The URL is trimmed, so leading and trailing spaces are accepted, and it becomes a
	 * one-element node list; a null URL fails with NullPointerException at trim, and a malformed
	 * one with SEDNABlueLineException carrying the cause.
	 */
	public static IInternalRenderServiceWrapper getRenderServiceWrapperInstance(String imagingServiceURL, String serverKey) {
		try {
			return new RenderServiceWrapper(Collections.singletonList(new URL(imagingServiceURL.trim())), serverKey);
		}
		catch (MalformedURLException e) {
			throw new SEDNABlueLineException("Invalid imaging service URL " + imagingServiceURL, e);
		}
	}

	/**
	 * Appends a slash unless one is already there, so a base ending in "render" and one ending in
	 * "render/" give the same node; unlike the single-URL factory, this lets MalformedURLException
	 * reach the caller unwrapped.
	 */
	public static Object getTAFNode(String url) throws MalformedURLException {
		return new URL(url.endsWith("/") ? url : url + "/");
	}

	/**
	 * Each element must be a URL, as getTAFNode returns, or the cast throws ClassCastException;
	 * the nodes are copied in order into a new list, so later changes to the given list do not
	 * reach the wrapper.
	 */
	public static IInternalRenderServiceWrapper getTAFRenderServiceWrapperInstance(List<Object> ls, String serverKey) {
		List<URL> nodes = new ArrayList<>(ls.size());
		for (Object node : ls) {
			nodes.add((URL) node);
		}
		return new RenderServiceWrapper(nodes, serverKey);
	}
}
