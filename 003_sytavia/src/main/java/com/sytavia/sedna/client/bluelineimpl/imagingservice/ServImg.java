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
 * parameter objects, penalty colors and settings are not made: their API types declare no
 * members and nothing in this client passes one to the service.
 */
public class ServImg {

	public static void finishImagingServiceKeepAliveThread() {
		ImagingServiceKeepAliveThread.finish();
	}

	public static IFindDescription getFindDescriptionInstance(FindDirection direction, IFindPosition findPosition, boolean matchWholeWord, boolean matchCase, String text) {
		throw notMade("find description");
	}

	public static IFindPosition getFindPositionInstance(int pageIndex, int offsetOnPage) {
		throw notMade("find position");
	}

	public static IFindRenderProperties getFindRenderPropertiesInstance(IFindResult result, IColor focusColor, IColor hitColor) {
		throw notMade("find render properties");
	}

	public static IHighlightNavigator getHighlightNavigatorInstance(String highlightID, HighlightNavigationMode mode, IHighlightPosition position) {
		throw notMade("highlight navigator");
	}

	public static IHighlightPosition getHighlightPositionInstance(long pageIndex, long indexOnPage) {
		throw notMade("highlight position");
	}

	public static IHighlightRenderProperties getHighlightRenderPropertiesInstance(boolean drawFocussedHighlights, boolean drawHighlights) {
		throw notMade("highlight render properties");
	}

	public static IImagingServiceConnector getImagingServiceConnectorInstance(ISession session, IDocumentPart existingDocumentPart) {
		checkImagingService(((Session) session).getRenderService());
		return new ServImgConnector(existingDocumentPart);
	}

	public static IImagingServiceConnector getImagingServiceConnectorInstance(IInternalRenderServiceWrapper renderService, ISession session, File file) {
		checkImagingService(renderService);
		return new ServImgConnector(null);
	}

	public static IImagingServiceSettings getImagingServiceSettingsInstance(IInternalRenderServiceWrapper renderService, String imagingServiceID) {
		throw notMade("imaging service settings");
	}

	/**
	 * The refusal of a parameter object that is not made: its API type declares no member and
	 * nothing in this client reads one.
	 */
	private static UnsupportedOperationException notMade(String what) {
		return new UnsupportedOperationException("No " + what + ": its API type declares no member and nothing in this client reads one");
	}

	private static void checkImagingService(IInternalRenderServiceWrapper renderService) {
		if (renderService == null) {
			throw new SEDNABlueLineException("No imaging service is set for the session");
		}
	}

	public static IPenaltyColor getPenaltyColorInstance(IColor color, float penalty) {
		throw notMade("penalty color");
	}

	public static IRenderProperties getRenderPropertiesInstance(long dpi, long width, long height, List<TargetFormat> targetFormatList) {
		throw notMade("render properties");
	}

	public static IInternalRenderServiceWrapper getRenderServiceWrapperInstance(String imagingServiceURL, String serverKey) {
		try {
			return new RenderServiceWrapper(Collections.singletonList(new URL(imagingServiceURL.trim())), serverKey);
		}
		catch (MalformedURLException e) {
			throw new SEDNABlueLineException("Invalid imaging service URL " + imagingServiceURL, e);
		}
	}

	public static Object getTAFNode(String url) throws MalformedURLException {
		return new URL(url.endsWith("/") ? url : url + "/");
	}

	public static IInternalRenderServiceWrapper getTAFRenderServiceWrapperInstance(List<Object> ls, String serverKey) {
		List<URL> nodes = new ArrayList<>(ls.size());
		for (Object node : ls) {
			nodes.add((URL) node);
		}
		return new RenderServiceWrapper(nodes, serverKey);
	}
}
