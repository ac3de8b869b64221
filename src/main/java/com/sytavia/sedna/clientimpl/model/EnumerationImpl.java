/*
 * Client model of a named enumeration whose element list is rebuilt from the DTO's element array
 * at construction and after each save, and exposed as an UnmodifiableList. addElement writes
 * through that list's modifiable view and then rewrites the DTO's array, keeping both in step.
 * save creates or updates the enumeration through the schema management service and adopts the DTO
 * it returns. attach passes a session to the enumeration and its elements, sharing one identity
 * set to stop repeat visits.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationElementData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements an {@link Enumeration}.
 */
public class EnumerationImpl extends NameableObjectImpl<EnumerationData> implements Enumeration {

    private static final long serialVersionUID = 5028252580671545935L;

    private List<EnumerationElement> elements;
    private String securityObjectTypeId;

    EnumerationImpl(SEDNASessionBean session, EnumerationData data) {
        super(session, data);
        initializeCollections();
    }

    @Override
    public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
        // Visited objects are tracked by identity hash code: the top-level call passes null and
        // gets a fresh synchronized set, and a nested call that finds this object already recorded
        // returns at once, which stops cycles.
        int hashnr = System.identityHashCode(this);
        if (hash == null) {
            //tracks already attached objects by identity hash code in a synchronized set
            hash = Collections.synchronizedSet(new HashSet<Integer>());
        } else if (hash.contains(hashnr)) {
            return;
        }
        super.attach(sednaSession, strategy, hash);
        if (!hash.contains(hashnr)) hash.add(hashnr);
        for (EnumerationElement element : elements) {
            element.attach(sednaSession, strategy, hash);
        }
    }

    @Override
    public List<EnumerationElement> getElements() {
        return elements;
    }

    @Override
    public void addElement(EnumerationElement element) {
        ((UnmodifiableList<EnumerationElement>) elements).getModifiableList().add(element);
        // Relies on elements being the UnmodifiableList from initializeCollections; the DTO array
        // is rebuilt from each element's DTO at matching indexes, so two elements plus one added
        // give three entries in list order.
        EnumerationElementData[] elementData = new EnumerationElementData[elements.size()];
        for (int i = elements.size() - 1; i >= 0; i--) {
            elementData[i] = (EnumerationElementData) elements.get(i).getDTO();
        }
        dto.setEnumerationElements(elementData);
    }

    @Override
    public String getSecurityObjectTypeId() {
        return securityObjectTypeId;
    }

    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        // Called outside the try, so its exception reaches the caller unwrapped, while any service
        // failure becomes ObjectStorageFailedException.
        checkSessionValidity();
        try {
            if (getSednaId() == null) {
                // The service result replaces this DTO and initializeCollections rebuilds the
                // wrappers from it, so element objects held from before save drop out of the list.
                dto = ((EnumerationImpl)getSEDNASession().getSchemaManagementService().createEnumeration(this)).getDTO();
            } else {
                dto = ((EnumerationImpl)getSEDNASession().getSchemaManagementService().updateEnumeration(this)).getDTO();
            }
            initializeCollections();
        } catch (Exception e) {
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

    /**
     * Kept only in this field, not in the DTO, and left alone by save.
     */
    public void setSecurityObjectTypeId(String securityObjectTypeId) {
        this.securityObjectTypeId = securityObjectTypeId;
    }

    @Override
    public String toString() {
        return getName();
    }

    private void initializeCollections() {
        List<EnumerationElement> theElements = new ArrayList<EnumerationElement>();
        EnumerationElementData[] enumElements = dto.getEnumerationElements();
        // A null element array gives an empty list, not null.
        if (enumElements != null) {
            for (EnumerationElementData element : enumElements) {
                theElements.add(new EnumerationElementImpl(getSEDNASession(), element));
            }
        }
        this.elements = new UnmodifiableList<EnumerationElement>(theElements);
    }
}
