package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Filing view wrapper of the client metadata model: a filing (archive) dialog definition, its
 * components and the database it files into.
 */
public class FilingViewWrapper extends DialogViewWrapper {

	private String databaseID;

	/**
	 * @param maskID the id of the mask (not used)
	 * @param archiveClass the archive class of the dialog (not used)
	 */
	public FilingViewWrapper(Element elem, String maskID, IArchiveClass archiveClass, String serverKey, IIntuitivMetaData metaData) {
		super(elem, serverKey);
		Element element = elem;
		this.databaseID = BluelineUtils.getAttribute(element, "DatabaseGUID");
	}

	public String getDatabaseID() {
		return databaseID;
	}
}
