package com.sytavia.foldermanager;

/**
 * Virtual group node in the folder manager API.
 */
public interface IVirtualGroupNode extends INode {
}
