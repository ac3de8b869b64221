/*
 * Builds audit records and audit target references for the BlueLine audit-trail API. Each
 * target-reference method turns a BlueLine object (document, directory object, record, task,
 * process instance or folder) into a reference id, a content repository id and an optional
 * SchemaMetaType. It hands these to the Sedna session's audit-trail factory, sets an instance date
 * taken from the object's DocumentID, and wraps the result in a BlAuditTargetReference. All work
 * goes through the Session captured at construction. Audit records take at most three target
 * references; a null or empty array yields a record with none.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditRecord;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailAttribute;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.foldermanager.IFolder;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.SchemaMetaType;

import java.util.Date;
import java.util.List;

public class BlAuditTrailFactory implements IAuditTrailFactory
{
	/**
	 * Concrete session kept so the factory can reach getSednaSession() and getDatabaseByName(),
	 * which every reference method needs.
	 */
	private Session m_session;

	public BlAuditTrailFactory(ISession session) {
		// The cast means any ISession that is not this package's Session fails here with a
		// ClassCastException rather than later.
		this.m_session = ((Session)session);
	}

	public IAuditQuery createAuditQuery()
	{
		return new BlAuditQuery(this.m_session);
	}

	public IAuditRecord createAuditRecord(String description, int operationTypeNr)
	{
		// A null target array marks a record with no targets, the same form the three-argument
		// overload falls back to.
		return new BlAuditRecord(this.m_session, description, operationTypeNr, null);
	}

	/**
	 * The version flag selects the id kind: true uses a version UUID, false uses the Sedna id of
	 * the object itself.
	 */
	private IAuditTargetReference createReferenceForDocument(IDocument document, boolean version)
	{
		String referenceID = null;
		String crid = null;
		SchemaMetaType metaType = null;
		Date instanceDate = null;
		if ((document instanceof Document)) {
			Document doc = (Document)document;
			doc.verifyNotExternal("createReferenceForDocument");
			// A Document's version reference uses its own VUUID, while the compound-entity
			// branches below use the VUUID of their first version.
			referenceID = version ? doc.getSednaObject().getVUUID() : doc.getSednaObject().getSednaId();
			crid = doc.getSednaObject().getContentRepositoryId();
			metaType = SchemaMetaType.DOCUMENT;
			instanceDate = doc.getDocumentID().getDocumentDate();
		}
		else if ((document instanceof DirectoryObject)) {
			DirectoryObject rec = (DirectoryObject)document;
			// Directory objects and records share this id logic and differ only in the meta type
			// they report.
			referenceID = version ? rec.getSednaCompoundEntity().getFirstVersion().getVUUID() : rec.getSednaCompoundEntity().getSednaId();
			crid = rec.getSednaCompoundEntity().getContentRepositoryId();
			metaType = SchemaMetaType.COMPOUND_ENTITY;
			instanceDate = rec.getDocumentID().getDocumentDate();
		}
		else if ((document instanceof Record)) {
			Record rec = (Record)document;
			referenceID = version ? rec.getSednaCompoundEntity().getFirstVersion().getVUUID() : rec.getSednaCompoundEntity().getSednaId();
			crid = rec.getSednaCompoundEntity().getContentRepositoryId();
			metaType = SchemaMetaType.RECORD;
			instanceDate = rec.getDocumentID().getDocumentDate();
		}
		else {
			// Any other IDocument implementation, and also null (instanceof is false for null),
			// ends here with an exception.
			throw new SEDNABlueLineException("Wrong parameter: document");
		}
		AuditTargetReference atr = this.m_session.getSednaSession().getAuditTrailFactory().createTargetReference(referenceID, crid, metaType);
		// If the Sedna factory returns null, the null is still wrapped and returned; a missing
		// date simply leaves the reference without one.
		if ((atr != null) && (instanceDate != null))
			atr.setInstanceDate(instanceDate);
		return new BlAuditTargetReference(atr);
	}

	public IAuditTargetReference createReferenceForDocument(IDocument document) {
		return createReferenceForDocument(document, false);
	}
	public IAuditTargetReference createReferenceForDocumentVersion(IDocument document) {
		return createReferenceForDocument(document, true);
	}

	public IAuditRecord createAuditRecord(String description, int operationTypeNr, IAuditTargetReference[] targetReferences) {
		if (targetReferences == null) {
			return createAuditRecord(description, operationTypeNr);
		}

		// For example, an array of four references throws here, while an array of one to three
		// reaches the constructor below.
		if (targetReferences.length > 3) {
			throw new SEDNABlueLineException("More than 3 target references are not supported");
		}
		// An empty array is treated like null, so the record is built with a null target array
		// rather than an empty one.
		if (targetReferences.length == 0) {
			return createAuditRecord(description, operationTypeNr);
		}

		return new BlAuditRecord(this.m_session, description, operationTypeNr, targetReferences);
	}

	public IAuditTargetReference createTargetReference(String contentRepositoryId, String referenceId, Date instanceDate, String schemaMetaType)
	{
		SchemaMetaType metaType = null;
		// A null or blank schemaMetaType leaves metaType null, and the reference is then created
		// with no meta type. Matching is done after trimming and is case-sensitive, so " DOCUMENT
		// " is accepted but "document" throws.
		if ((schemaMetaType != null) && (schemaMetaType.trim().length() > 0)) {
			String mt = schemaMetaType.trim();
			if ("APPLICATION_META_DATA".equals(mt))
				metaType = SchemaMetaType.APPLICATION_META_DATA;
			else if ("CLASSIFICATION_SCHEME".equals(mt))
				metaType = SchemaMetaType.CLASSIFICATION_SCHEME;
			else if ("COMPOUND_ENTITY".equals(mt))
				metaType = SchemaMetaType.COMPOUND_ENTITY;
			else if ("DIRECTORY".equals(mt))
				metaType = SchemaMetaType.DIRECTORY;
			else if ("DOCUMENT".equals(mt))
				metaType = SchemaMetaType.DOCUMENT;
			else if ("FAVORITE".equals(mt))
				metaType = SchemaMetaType.FAVORITE;
			else if ("FOLDER".equals(mt))
				metaType = SchemaMetaType.FOLDER;
			else if ("GROUP".equals(mt))
				metaType = SchemaMetaType.GROUP;
			else if ("ITEM".equals(mt))
				metaType = SchemaMetaType.ITEM;
			else if ("LINK".equals(mt))
				metaType = SchemaMetaType.LINK;
			else if ("PROCESS".equals(mt))
				metaType = SchemaMetaType.PROCESS;
			else if ("RECORD".equals(mt))
				metaType = SchemaMetaType.RECORD;
			else if ("ROLE".equals(mt))
				metaType = SchemaMetaType.ROLE;
			else if ("TASK".equals(mt))
				metaType = SchemaMetaType.TASK;
			else if ("USER".equals(mt))
				metaType = SchemaMetaType.USER;
			else if ("WORK_BASKET".equals(mt))
				metaType = SchemaMetaType.WORK_BASKET;
			else if ("DYNAMIC_GROUP".equals(mt))
				metaType = SchemaMetaType.DYNAMIC_GROUP;
			else if ("REPORTING".equals(mt))
				metaType = SchemaMetaType.REPORTING;
			else if ("AGENT".equals(mt))
				metaType = SchemaMetaType.AGENT;
			else
				throw new SEDNABlueLineException("Invalid schema meta type: \"" + mt + "\". " + "Valid values are \"" + "AGENT" + "\", \"" + "APPLICATION_META_DATA" + "\", \"" + "CLASSIFICATION_SCHEME" + "\", \"" + "COMPOUND_ENTITY" + "\", \"" + "DIRECTORY" + "\", \"" + "DOCUMENT" + "\", \"" + "DYNAMIC_GROUP" + "\", \"" + "FAVORITE" + "\", \"" + "FOLDER" + "\", \"" + "GROUP" + "\", \"" + "ITEM" + "\", \"" + "LINK" + "\", \"" + "PROCESS" + "\", \"" + "RECORD" + "\", \"" + "REPORTING" + "\", \"" + "ROLE" + "\", \"" + "TASK" + "\", \"" + "USER" + "\", \"" + "WORK_BASKET" + "\"");
		}
		// Unlike the other builders, this one neither guards against a null reference from the
		// Sedna factory nor skips a null instanceDate; the caller's date, null included, is set as
		// given.
		AuditTargetReference atr = this.m_session.getSednaSession().getAuditTrailFactory().createTargetReference(referenceId, contentRepositoryId, metaType);
		atr.setInstanceDate(instanceDate);
		return new BlAuditTargetReference(atr);
	}

	public IAuditTargetReference createReferenceForTask(ITask itask) {
		Task task = (Task)itask;
		// Tasks are referenced by their version UUID, whereas process instances below use the
		// Sedna id; both take their instance date from the DocumentID.
		String refID = task.getSednaObject().getVUUID();
		String crid = task.getSednaObject().getContentRepositoryId();
		SchemaMetaType metaType = SchemaMetaType.TASK;
		Date instanceDate = task.getDocumentID().getDocumentDate();
		AuditTargetReference atr = this.m_session.getSednaSession().getAuditTrailFactory().createTargetReference(refID, crid, metaType);
		// Same null guards as in the document builder: a missing reference or date is passed
		// through rather than rejected.
		if ((atr != null) && (instanceDate != null))
			atr.setInstanceDate(instanceDate);
		return new BlAuditTargetReference(atr);
	}

	public IAuditTargetReference createReferenceForProcessInstance(IProcessInstance iprocessInstance) {
		ProcessInstance processInstance = (ProcessInstance)iprocessInstance;
		String refID = processInstance.getSednaObject().getSednaId();
		String crid = processInstance.getSednaObject().getContentRepositoryId();
		SchemaMetaType metaType = SchemaMetaType.PROCESS;
		Date instanceDate = processInstance.getDocumentID().getDocumentDate();
		AuditTargetReference atr = this.m_session.getSednaSession().getAuditTrailFactory().createTargetReference(refID, crid, metaType);
		if ((atr != null) && (instanceDate != null))
			atr.setInstanceDate(instanceDate);
		return new BlAuditTargetReference(atr);
	}

	public IAuditTrailAttribute createAuditTrailAttribute(String name, List<Object> value) {
		// The name and value list are handed to AuditTrailAttribute unchecked, so null handling is
		// left to that class.
		return new AuditTrailAttribute(name, value);
	}

	public IAuditTargetReference createReferenceForFolder(IFolder folder) {
		if (folder == null) {
			throw new SEDNABlueLineException("Parameter: folder equals null");
		}

		// The folder's database name is resolved through the session, and that database's internal
		// id becomes the content repository id of the reference.
		IDatabase database = this.m_session.getDatabaseByName(folder.getDatabaseName());
		if (database == null) {
			throw new SEDNABlueLineException("ContentRepository not found");
		}

		// The folder id is parsed into a DocumentID, whose unique key serves as the reference id
		// and whose document date becomes the instance date; no meta type is passed.
		DocumentID documentID = new DocumentID(folder.getID());
		AuditTargetReference auditTargetReference = this.m_session.getSednaSession().getAuditTrailFactory().createTargetReference(documentID.getUniqueKey(), database.getInternalID(), null);

		auditTargetReference.setInstanceDate(documentID.getDocumentDate());
		return new BlAuditTargetReference(auditTargetReference);
	}

	/**
	 * The caller chooses the meta type, and null is passed on unchanged; the repository id comes
	 * straight from the record rather than a database lookup.
	 */
	public IAuditTargetReference createReferenceForCompoundEntity(Record folder, SchemaMetaType schemaType) {
		if (folder == null) {
			throw new SEDNABlueLineException("Parameter: folder equals null");
		}

		DocumentID documentID = new DocumentID(folder.getID());
		AuditTargetReference auditTargetReference = this.m_session.getSednaSession().getAuditTrailFactory().createTargetReference(documentID.getUniqueKey(), folder.getContentRepositoryID(), schemaType);

		auditTargetReference.setInstanceDate(documentID.getDocumentDate());
		return new BlAuditTargetReference(auditTargetReference);
	}

	/**
	 * Produces the version counterpart of createReferenceForCompoundEntity, but without any meta
	 * type.
	 */
	public IAuditTargetReference createReferenceForCompoundEntityWithVersion(Record folder) {
		if (folder == null) {
			throw new SEDNABlueLineException("Parameter: folder equals null");
		}

		DocumentID documentID = new DocumentID(folder.getID());
		// the first version of a compound entity is addressed by its unique key with the suffix "_1"
		AuditTargetReference auditTargetReference = this.m_session.getSednaSession().getAuditTrailFactory().createTargetReference(documentID.getUniqueKey() + "_1", folder.getContentRepositoryID(), null);

		// The instance date comes from the plain DocumentID, so the "_1" suffix affects only the
		// reference id.
		auditTargetReference.setInstanceDate(documentID.getDocumentDate());
		return new BlAuditTargetReference(auditTargetReference);
	}
}
