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
import de.serac.bluelineimpl.interfaces.IInternalRenderServiceWrapper;
import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

/**
 * Serv img of the Blueline implementation.
 */
public class ServImg {

	public static void finishImagingServiceKeepAliveThread() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IFindDescription getFindDescriptionInstance(FindDirection direction, IFindPosition findPosition, boolean matchWholeWord, boolean matchCase, String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IFindPosition getFindPositionInstance(int pageIndex, int offsetOnPage) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IFindRenderProperties getFindRenderPropertiesInstance(IFindResult result, IColor focusColor, IColor hitColor) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IHighlightNavigator getHighlightNavigatorInstance(String highlightID, HighlightNavigationMode mode, IHighlightPosition position) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IHighlightPosition getHighlightPositionInstance(long pageIndex, long indexOnPage) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IHighlightRenderProperties getHighlightRenderPropertiesInstance(boolean drawFocussedHighlights, boolean drawHighlights) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IImagingServiceConnector getImagingServiceConnectorInstance(ISession session, IDocumentPart existingDocumentPart) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IImagingServiceConnector getImagingServiceConnectorInstance(IInternalRenderServiceWrapper renderService, ISession session, File file) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IImagingServiceSettings getImagingServiceSettingsInstance(IInternalRenderServiceWrapper renderService, String imagingServiceID) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IPenaltyColor getPenaltyColorInstance(IColor color, float penalty) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IRenderProperties getRenderPropertiesInstance(long dpi, long width, long height, List<TargetFormat> targetFormatList) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IInternalRenderServiceWrapper getRenderServiceWrapperInstance(String imagingServiceURL, String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static Object getTAFNode(String url) throws MalformedURLException {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IInternalRenderServiceWrapper getTAFRenderServiceWrapperInstance(List<Object> ls, String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
