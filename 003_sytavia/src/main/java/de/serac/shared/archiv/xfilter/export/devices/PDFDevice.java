package de.serac.shared.archiv.xfilter.export.devices;

import com.sytavia.blueline.ISerClassFactory;
import de.serac.bluelineimpl.config.ConfigurationBundle;

/**
 * PDF device of the shared archive helpers.
 */
public class PDFDevice {

	public PDFDevice(ConfigurationBundle config, ISerClassFactory factory) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
