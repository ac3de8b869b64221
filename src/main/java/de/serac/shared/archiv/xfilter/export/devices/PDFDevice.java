package de.serac.shared.archiv.xfilter.export.devices;

import com.sytavia.blueline.ISerClassFactory;
import de.serac.bluelineimpl.config.ConfigurationBundle;

/**
 * The PDF output device of the XFilter export (see ExportFilter), which is not available to this
 * client.
 */
public class PDFDevice {

	public PDFDevice(ConfigurationBundle config, ISerClassFactory factory) {
	}
}
