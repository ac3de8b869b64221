package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentPart;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import java.io.File;
import java.util.List;

/**
 * PDF export through a PDF conversion host (host name and port of the configuration). Such a host
 * is not available to this client: the export is refused.
 */
public class PDFClient extends AbstractExportFilter {

	private final String pdfHostName;

	private final int pdfHostPort;

	public PDFClient(String pdfHostName, int pdfHostPort, String tmpDir) {
		this.pdfHostName = pdfHostName;
		this.pdfHostPort = pdfHostPort;
	}

	@Override
	List<File> export(List<IDocumentPart> parts, File directory, String baseName) {
		throw new FeatureNotAvailableException("PDF export through the PDF host " + pdfHostName + ":" + pdfHostPort + " is not available");
	}
}
