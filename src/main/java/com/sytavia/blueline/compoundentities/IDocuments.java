package com.sytavia.blueline.compoundentities;

import com.sytavia.blueline.IInformationObjects;

/**
 * Documents in the Blueline API.
 */
public interface IDocuments extends IInformationObjects {
}
