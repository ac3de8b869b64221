/*
 * Specializes the generic security-entry list for document instances. Setting an identifier is
 * refused when class-level rights are among the requested rights. DocumentInstanceSecurityEntry
 * objects are built both from stored ACEs and from new settings. Permission lookups and cache
 * eviction go through the session's document-instance rights mapper and permission cache. When
 * built from a Document, the base class receives the document's version as the secured object, but
 * getSecuredObject returns the SEDNA document once the document has a SEDNA ID.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.security.DocumentInstanceRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

public class DocumentInstanceSecurityEntries extends ExtSecurityEntries<DocumentInstanceRight> {
    
    /**
     * Set only by the Document constructor. It stays null when this list is built from a plain
     * IdentifiableObject, so getSecuredObject then falls back to the base class field.
     */
    private Document document = null;

    public DocumentInstanceSecurityEntries(Session session, IdentifiableObject securedObject, boolean readOnly) {
        super(session, securedObject, readOnly);
    }

    public DocumentInstanceSecurityEntries(Session session, Document securedObject, boolean readOnly) {
        // The base class is handed the document's version, not the document itself; the document
        // is kept separately so getSecuredObject can switch to it later.
        super(session, securedObject.getVersion(), readOnly);
        document = securedObject;
    }
    
    /**
     * Throws SEDNABlueLineException as soon as EDIT, DELETE, CREATE_DOCUMENT or
     * IGNORE_PARENT_RIGHTS appears, so nothing reaches the base class. For example, rights
     * (UPDATE_DOCUMENT, EDIT) fails on the second element. A null varargs array skips the check
     * and goes straight to the base.
     */
    @Override
    public void setSecurityIdentifier(SecurityEntryType securityEntryType, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, DocumentInstanceRight... rights) {
        if (rights != null) {
            for (DocumentInstanceRight right : rights) {
                if (DocumentInstanceRight.EDIT.equals(right) || DocumentInstanceRight.DELETE.equals(right) || DocumentInstanceRight.CREATE_DOCUMENT.equals(right) || DocumentInstanceRight.IGNORE_PARENT_RIGHTS.equals(right)) {
                    throw new SEDNABlueLineException("Unable to set class rights");
                }
            }
        }
        super.setSecurityIdentifier(securityEntryType, securityIdentifierID, securityIdentifierType, rights);
    }
    
    @Override
    protected ExtSecurityEntry<DocumentInstanceRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRights) {
       return new DocumentInstanceSecurityEntry(session, ace, isDelegate, classRights);
    }
    
    @Override
    protected ExtSecurityEntry<DocumentInstanceRight> createSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DocumentInstanceRight> rights) {
        return new DocumentInstanceSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
    }
    
    @Override
    protected IdentifiableObject getSecuredObject() {
        // Only once the document has a SEDNA ID is the SEDNA document used; before that, the
        // object passed to the base constructor is returned, which for the Document constructor is
        // its version.
        if (document != null && document.getSednaID() != null) {
            return document.getSEDNADocument();
        }
        return securedObject;
    }
    
    @Override
    protected void removeRightsFromCache(String id) {
    	getSession().getPermissionCache().removeDocumentFromCache(id);
    }

    @Override
    protected String getPermission(DocumentInstanceRight right) {
        return getSession().getDocumentInstanceRightsMapper().getPermission(right);
    }

    @Override
    protected String getSecondaryPermission(DocumentInstanceRight right) {
        return getSession().getDocumentInstanceRightsMapper().getSecondaryPermission(right);
    }

    @Override
    public String getSecurityObjectTypeName() {
        return "document";
    }
}
