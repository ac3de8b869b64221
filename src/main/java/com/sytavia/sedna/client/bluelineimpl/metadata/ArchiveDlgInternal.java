/*
 * Wraps a dialog definition element as a FilingViewWrapper with no archive class, and adds the
 * data ID, modification date and Sedna ID taken from its metadata entry. getID and getGUID both
 * return the data ID, while getName and getFullyQualifiedName return null.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.intuitivMetaData.implementation.FilingViewWrapper;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.Date;

import org.w3c.dom.Element;

public class ArchiveDlgInternal extends FilingViewWrapper {

	
	private Date modificationDate;
	private String guid;
	private String appMetaDataID;
	
	
	/**
	 * appMetaData must be non-null, since its modification date and Sedna ID are read here. Both
	 * are copied once and do not follow later changes to the entry.
	 */
	public ArchiveDlgInternal(Element elem,
														String maskID,
														String serverKey,
														String guid,
														IIntuitivMetaData metaData,
														ApplicationMetaData appMetaData) {
		super(elem,
					maskID,
					(IArchiveClass)null,
					serverKey,
					metaData);
		this.guid = guid;
		this.modificationDate = appMetaData.getModificationDate();
		this.appMetaDataID = appMetaData.getSednaId();
	}
	
	public String getGUID() {
		return guid;
	}
	public String getID() {
		return guid;
	}
	public String getFullyQualifiedName() {
		return null;
	}
	public String getName() {
		return null;
	}
	public Date getModificationDate() {
		return modificationDate;
	}
	public String getAppMetaDataID() {
		return appMetaDataID;
	}
}
