package de.serac.shared.archiv.xfilter.export;

import com.sytavia.blueline.IDocumentFilter;
import de.serac.bluelineimpl.config.ConfigurationBundle;
import de.serac.shared.archiv.xfilter.export.devices.PDFDevice;

/**
 * Export filter of the shared archive helpers.
 */
public class ExportFilter implements IDocumentFilter {

	public ExportFilter(ConfigurationBundle config, PDFDevice pDFDevice) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
