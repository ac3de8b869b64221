/*
 * Mutable holder that groups the session, archive class, database, MIME type lists and instance
 * date used for one document. It has no logic or checks: each field stays null until its setter is
 * called and is returned exactly as stored.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveClass;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.MimeType;

import java.util.Date;

public class DocumentContext {
	private Session session;
	private ArchiveClass archiveClass;
	/**
	 * Both arrays are kept and returned by reference without copying, so later changes made
	 * through either side show up here.
	 */
	private MimeType[] allowedMimeTypes;
	private MimeType[] allMimeTypes;
	private Database database;
	private Date instanceDate;
	
	public MimeType[] getAllowedMimeTypes() {
		return allowedMimeTypes;
	}
	
	public void setAllowedMimeTypes(MimeType[] allowedMimeTypes) {
		this.allowedMimeTypes = allowedMimeTypes;
	}
	
	public MimeType[] getAllMimeTypes() {
		return allMimeTypes;
	}
	
	public void setAllMimeTypes(MimeType[] allMimeTypes) {
		this.allMimeTypes = allMimeTypes;
	}
	
	public Database getDatabase() {
		return database;
	}
	
	public void setDatabase(Database database) {
		this.database = database;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public ArchiveClass getArchiveClass() {
		return archiveClass;
	}

	public void setArchiveClass(ArchiveClass archiveClass) {
		this.archiveClass = archiveClass;
	}

	public Date getInstanceDate() {
		return instanceDate;
	}

	public void setInstanceDate(Date instanceDate) {
		this.instanceDate = instanceDate;
	}
}
