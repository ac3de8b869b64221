/*
 * Pairs a folder node string with a DefaultFolderNodeType. Both values are set at construction,
 * and no setter changes them.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DefaultFolderNode;
import com.sytavia.sedna.client.model.DefaultFolderNodeType;
import com.sytavia.sedna.client.model.FolderNode;

public class DefaultFolderNodeImpl implements DefaultFolderNode
{
    private String folderNode;
    private DefaultFolderNodeType folderNodeType;

    public DefaultFolderNodeImpl(String folderNode, DefaultFolderNodeType folderNodeType)
    {
        super();
        this.folderNode = folderNode;
        this.folderNodeType = folderNodeType;
    }

    public DefaultFolderNodeImpl(FolderNode folderNode)
    {
        super();
        // Builds the by-ID form from the node's Sedna ID; a null folderNode throws
        // NullPointerException.
        this.folderNode = folderNode.getSednaId();
        this.folderNodeType = DefaultFolderNodeType.FOLDER_NODE_BY_ID;
    }

    @Override
    public String getFolderNode()
    {
        return folderNode;
    }

    @Override
    public DefaultFolderNodeType getFolderNodeType()
    {
        return folderNodeType;
    }

    @Override
    public String toString()
    {
        // Joins the type and the node string with a slash.
        return folderNodeType + "/" + folderNode;
    }

}
