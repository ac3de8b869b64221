package de.serac.bluelineimpl.config;

import com.sytavia.blueline.IProperties;

/**
 * Configuration bundle of the Blueline implementation.
 */
public class ConfigurationBundle {

	public ConfigurationBundle(IProperties properties) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ConfigurationBundle.Filter getFilter() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	/**
	 * Filter settings of a configuration bundle.
	 */
	public static class Filter {

		public ConfigurationBundle.ExportFilter getExportFilter() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Export filter settings of a configuration bundle.
	 */
	public static class ExportFilter {

		public ConfigurationBundle.PdfFilter getPdfFilter() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isUseXFilter() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Pdf filter settings of a configuration bundle.
	 */
	public static class PdfFilter {

		public String getPdfHostName() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public int getPdfHostPort() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean usePDFHost() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}
}
