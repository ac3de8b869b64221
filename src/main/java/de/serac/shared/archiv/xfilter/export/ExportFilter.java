package de.serac.shared.archiv.xfilter.export;

import com.sytavia.blueline.IDocumentFilter;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import de.serac.bluelineimpl.config.ConfigurationBundle;
import de.serac.shared.archiv.xfilter.export.devices.PDFDevice;
import java.io.File;
import java.util.List;

/**
 * Export through the XFilter conversion library onto a device (PDF). That library is not available
 * to this client: the export is refused.
 */
public class ExportFilter implements IDocumentFilter {

	public ExportFilter(ConfigurationBundle config, PDFDevice pDFDevice) {
	}

	@Override
	public List<File> export(IRepresentation representation, File directory) {
		throw new FeatureNotAvailableException("Export through the XFilter conversion library is not available");
	}
}
