package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DocumentProvider;

import java.util.Date;

/**
 * @see {@link DocumentProvider}
 *
 */
public class DocumentProviderImpl implements DocumentProvider {

    /**
     * Plain mutable holder. No field is validated and any of them may be null.
     */
    private String contentRepositoryId;
    private String docId;
    /**
     * The Date is kept by reference, so later changes to the caller's Date object also change this
     * value.
     */
    private Date instanceDate;
    private String reference;
    private String field;

    /**
     * Arguments are stored as given. Their order must match the declared parameter order, because
     * four of them are Strings and a swap would not be caught by the compiler.
     */
    public DocumentProviderImpl(String contentRepositoryId, String docId, Date instanceDate, String reference, String field) {
        this.contentRepositoryId = contentRepositoryId;
        this.docId = docId;
        this.instanceDate = instanceDate;
        this.reference = reference;
        this.field = field;
    }

    /**
     * @return the contentRepositoryId
     */
    @Override
    public String getContentRepositoryId() {
        return this.contentRepositoryId;
    }

    /**
     * @param contentRepositoryId the contentRepositoryId to set
     */
    public void setContentRepositoryId(String contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }

    /**
     * @return the docId
     */
    @Override
    public String getDocId() {
        return this.docId;
    }

    /**
     * @param docId the docId to set
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * @return the instanceDate
     */
    @Override
    public Date getInstanceDate() {
        return this.instanceDate;
    }

    /**
     * @param instanceDate the instanceDate to set
     */
    public void setInstanceDate(Date instanceDate) {
        this.instanceDate = instanceDate;
    }

    /**
     * @return the reference
     */
    @Override
    public String getReference() {
        return this.reference;
    }

    /**
     * @param reference the reference to set
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * @return the field
     */
    @Override
    public String getField() {
        return this.field;
    }

    /**
     * @param field the field to set
     */
    public void setField(String field) {
        this.field = field;
    }

}
