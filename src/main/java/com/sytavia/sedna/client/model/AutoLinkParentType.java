/*
 * Rules for one parent type during automatic linking: what to do when no record or several records
 * match, whether to ask the user, which default folder node to use, and what happens when no
 * default node is found.
 */
package com.sytavia.sedna.client.model;

public interface AutoLinkParentType extends SednaObject {
    OnNoRecordsFound getOnNoRecordsFound();

    void setOnNoRecordsFound(final OnNoRecordsFound value);

    OnMultipleRecordsFound getOnMultipleRecordsFound();

    void setOnMultipleRecordsFound(final OnMultipleRecordsFound value);

    boolean isAskUser();

    void setAskUser(final boolean value);

    DefaultFolderNode getDefaultFolderNode();

    /**
     * The default folder node can be set as a DefaultFolderNode, from a FolderNode, or from a node
     * ID plus a DefaultFolderNodeType. The getter returns only the DefaultFolderNode form.
     */
    void setDefaultFolderNode(final DefaultFolderNode value);

    void setDefaultFolderNode(final FolderNode defaultFolderNode);

    void setDefaultFolderNode(final String nodeId, DefaultFolderNodeType nodeType);

    OnNoDefaultNodeFound getOnNoDefaultNodeFound();

    void setOnNoDefaultNodeFound(final OnNoDefaultNodeFound value);

    boolean isCreateEventIfDefaultNodeIsUsed();

    void setCreateEventIfDefaultNodeIsUsed(final boolean value);

    boolean isHierarchicalNodeEval();

    void setHierarchicalNodeEval(final boolean value);
}
