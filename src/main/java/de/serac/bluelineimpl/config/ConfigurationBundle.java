package de.serac.bluelineimpl.config;

import com.sytavia.blueline.IProperties;

import java.util.function.BiFunction;

/**
 * The document-filter settings of a Blueline configuration, from its [Filter] section: UseXFilter
 * (export through the XFilter), PdfHostName and PdfHostPort (a PDF conversion host, used when a
 * host name is given).
 */
public class ConfigurationBundle {

	private static final String SECTION = "Filter";

	private final Filter filter;

	public ConfigurationBundle(IProperties properties) {
		this(properties::getProperty);
	}

	/** Reads the settings through the lookup of a value by section and key. */
	ConfigurationBundle(BiFunction<String, String, String> properties) {
		String pdfHostName = trimmed(properties.apply(SECTION, "PdfHostName"));
		int pdfHostPort = 0;
		String port = trimmed(properties.apply(SECTION, "PdfHostPort"));
		if (port != null) {
			pdfHostPort = Integer.parseInt(port);
		}
		String useXFilter = trimmed(properties.apply(SECTION, "UseXFilter"));
		filter = new Filter(new ExportFilter(new PdfFilter(pdfHostName, pdfHostPort), "1".equals(useXFilter) || "true".equalsIgnoreCase(useXFilter)));
	}

	private static String trimmed(String value) {
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}

	public ConfigurationBundle.Filter getFilter() {
		return filter;
	}

	/**
	 * Filter settings of a configuration bundle.
	 */
	public static class Filter {

		private final ExportFilter exportFilter;

		Filter(ExportFilter exportFilter) {
			this.exportFilter = exportFilter;
		}

		public ConfigurationBundle.ExportFilter getExportFilter() {
			return exportFilter;
		}
	}

	/**
	 * Export filter settings of a configuration bundle.
	 */
	public static class ExportFilter {

		private final PdfFilter pdfFilter;
		private final boolean useXFilter;

		ExportFilter(PdfFilter pdfFilter, boolean useXFilter) {
			this.pdfFilter = pdfFilter;
			this.useXFilter = useXFilter;
		}

		public ConfigurationBundle.PdfFilter getPdfFilter() {
			return pdfFilter;
		}

		public boolean isUseXFilter() {
			return useXFilter;
		}
	}

	/**
	 * Pdf filter settings of a configuration bundle.
	 */
	public static class PdfFilter {

		private final String pdfHostName;
		private final int pdfHostPort;

		PdfFilter(String pdfHostName, int pdfHostPort) {
			this.pdfHostName = pdfHostName;
			this.pdfHostPort = pdfHostPort;
		}

		public String getPdfHostName() {
			return pdfHostName;
		}

		public int getPdfHostPort() {
			return pdfHostPort;
		}

		public boolean usePDFHost() {
			return pdfHostName != null;
		}
	}
}
