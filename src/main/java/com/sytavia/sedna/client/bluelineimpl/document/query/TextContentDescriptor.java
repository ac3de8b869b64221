package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;

/**
 * special descriptor which is used for text contents searches
 * within the fulltext. It exposes a virtual identity for such searches.
 */
public class TextContentDescriptor extends Descriptor {

    /** the serial */
    private static final long serialVersionUID = 5516320414516758322L;
    /** the id and name of the instance */
    public static final String NAME  = "CONTENT";
    /** the used instance */
    public static final TextContentDescriptor instance = new TextContentDescriptor();

    /** defines a private constructor */
    private TextContentDescriptor() {
    }

    /** @see com.sytavia.blueline.IDescriptor#getId() */
    @Override
    public String getId() {
        // ID and name are the same constant, so lookups by either match.
        return NAME;
    }

    /** @see com.sytavia.blueline.IDescriptor#getLength() */
    @Override
    public int getLength() {
        return 9999;
    }

    /** @see com.sytavia.blueline.IDescriptor#getName() */
    @Override
    public String getName() {
        return NAME;
    }

    /** @see com.sytavia.blueline.IDescriptor#getType() */
    @Override
    public int getType() {
        // 10 is the code ResultSetColumn.getDataType() returns for string columns.
        return 10;
    }

    /** @see com.sytavia.blueline.IDescriptor#isFulltext() */
    @Override
    public boolean isFulltext() {
        return true;
    }

    /** @see com.sytavia.blueline.IDescriptor#isIndex() */
    @Override
    public boolean isIndex() {
        return false;
    }

    /** @see com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor#isFulltextReferenz() */
    @Override
    public boolean isFulltextReferenz() {
        return true;
    }

    @Override
    public int getDescriptorType() {
        // Uses the same string code as getType().
        return 10;
    }

    /**
     * @return singleton instance
     */
    public static TextContentDescriptor getInstance() {
        // The constructor is private, so this class creates only this one instance.
        return instance;
    }
}
