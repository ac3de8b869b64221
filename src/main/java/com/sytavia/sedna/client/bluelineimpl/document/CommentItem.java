/*
 * Presents an additional item as a Blueline comment. The comment text is stored as the item's
 * data, and the creator and modifier descriptions are kept in custom attributes 3 and 4. Changing
 * the content type re-encodes the stored text when the charset changes, so existing text survives
 * the switch. checkIndex limits custom attribute indices to 1 and 2, and a temporary ID is built
 * lazily from the item number or generated.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.serac.bluelineimpl.interfaces.IInternalCommentItem;

import java.io.UnsupportedEncodingException;

/**
 * The mapping between Blueline and Sedna classes.<br>
 * <p>
 * Provides a comment item in a Blueline style.
 * <p>
 * 
 */
public class CommentItem extends AdditionalItem implements IInternalCommentItem {

    public CommentItem(ISession session, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem,
            IInformationObject document) {
        super(session, sednaItem, document);
    }

    public String getComment() {
        return this.getDataAsString();
    }

    /**
     * sets the comment.
     * 
     * @param comment
     *            the comment text
     */
    public void setComment(String comment) {
        this.setDataAsString(comment);
    }

    @Override
    public void setContentType(String contentType) {
        // A read-only item throws here, before anything is changed.
        this.checkReadOnly();

        // Determine old charset
        String charsetOld = this.getCharSet(false);

        // Determine new charset
        String charsetNew = BluelineTools.getCharSetFromContentType(contentType, false);

        // Charsets are compared case-insensitively, so "utf-8" and "UTF-8" skip re-encoding. The
        // text is read while the old content type is still set and only then rewritten in the new
        // charset. Null or empty text leaves the data untouched.
        if (!charsetOld.equalsIgnoreCase(charsetNew)) {
            // Get comment with old contentType
            String value = getComment();

            if (value != null && !value.isEmpty()) {
                // Write comment in new charset
                try {
                    this.sednaItem.setData(value.getBytes(charsetNew));
                } catch (UnsupportedEncodingException e) {
                    throw new SEDNABlueLineException(e);
                }
            }
        }

        // The new content type is stored only after re-encoding, so the preceding read still sees
        // the old type.
        this.sednaItem.setContentType(contentType);
    }

    @Override
    public AdditionalItemType getAdditionalItemType() {
        return AdditionalItemType.COMMENT;
    }

    @Override
    protected void checkIndex(int i) {
        // Only indices 1 and 2 pass; custom attributes 3 and 4 are used by the description
        // accessors below.
        if (i >= 1 && i <= 2) {
            return;
        }

        throw new SEDNABlueLineException(i + " is an invalid index for a custom attribute of an ICommentItem.");
    }

    public String getModifiedByDescription() {
        return this.sednaItem.getCustomAttribute4();
    }

    public void setModifiedByDescription(String description) {
        this.sednaItem.setCustomAttribute4(description);
    }

    public String getCreatedByDescription() {
        return this.sednaItem.getCustomAttribute3();
    }

    public void setCreatedByDescription(String description) {
        this.sednaItem.setCustomAttribute3(description);
    }
    
    /**
     * Computed once and cached for the object's lifetime; nothing resets it.
     */
    private String temporaryID = null;

    public String getTemporaryID() {
        // The unsynchronized check is followed by a synchronized re-check in initTemporaryID, so
        // concurrent first calls still produce a single ID.
        if (temporaryID == null)
            initTemporaryID();
        return temporaryID;
    }
    
    private synchronized void initTemporaryID() {
        if (temporaryID == null) {
            // A non-negative item number becomes the ID, so 7 gives "7"; a negative number gets an
            // ID from SednaUtil.generateTemporaryId.
            if (getItemNum() > -1)
                temporaryID = Long.toString(getItemNum());
            else
                temporaryID = SednaUtil.generateTemporaryId();
        }
    }     
}
