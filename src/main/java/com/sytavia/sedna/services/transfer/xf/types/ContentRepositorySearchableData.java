/*
 * Abstract base that adds a content repository id and an instance date to IdentifiableData. The
 * copy constructor hands the original to the superclass first. Only when the original is non-null
 * does it copy the two fields: the id string is shared, and the date goes through clone(Date). The
 * plain setter and getter store and return the Date reference as given, so only the copy
 * constructor gives the new object a date separate from the source.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public abstract class ContentRepositorySearchableData extends IdentifiableData {

    private static final long serialVersionUID = -6945133553984255870L;
    private String contentRepositoryId;
    private Date instanceDate;

    public ContentRepositorySearchableData() {
    }

    public ContentRepositorySearchableData(ContentRepositorySearchableData original) {
        super(original);

        if (null != original) {
            contentRepositoryId = original.contentRepositoryId;
            // Goes through clone(Date) rather than the field so a later change to one object's
            // Date cannot alter the other's; a null date stays null.
            instanceDate = clone(original.getInstanceDate());
        }
    }

    public String getContentRepositoryId() {
        return contentRepositoryId;
    }

    public void setContentRepositoryId(String contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }

    public Date getInstanceDate() {
        return instanceDate;
    }

    public void setInstanceDate(Date instanceDate) {
        this.instanceDate = instanceDate;
    }

    /**
     * Narrows the return type so callers get this type without a cast; the copy itself comes
     * entirely from super.clone().
     */
    @Override
    protected ContentRepositorySearchableData clone() throws CloneNotSupportedException {
        return (ContentRepositorySearchableData) super.clone();
    }

}
