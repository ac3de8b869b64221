package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.security.ISecurityObject;

/**
 * Filterable matrix in the Blueline API.
 */
public interface IFilterableMatrix extends IStringMatrix, ISecurityObject {
}
