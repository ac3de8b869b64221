package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.TransportPackage;
import com.sytavia.sedna.client.model.TransportSelection;
import com.sytavia.sedna.services.transfer.xf.types.TransportPackageData;
import com.sytavia.sedna.services.transfer.xf.types.TransportSelectionData;

/**
 * The Interface TransportConverter.
 */
public interface TransportConverter extends Converter {
	
	/**
	 * Convert.
	 *
	 * @param transportSelection the transport selection
	 * @return the transport selection data
	 */
	TransportSelectionData convert(TransportSelection transportSelection);

   /**
    * Convert.
    *
    * @param transportSelectionData the transport selection data
    * @return the transport selection
    */
   TransportSelection convert(TransportSelectionData transportSelectionData);

	/**
	 * Convert.
	 *
	 * @param transportPackageData the transport package data
	 * @return the transport package
	 */
	TransportPackage convert(TransportPackageData transportPackageData);

	/**
	 * Convert.
	 *
	 * @param transportPackage the transport package
	 * @return the transport package data
	 * @throws Exception the exception
	 */
	TransportPackageData convert(TransportPackage transportPackage) throws Exception;
}
