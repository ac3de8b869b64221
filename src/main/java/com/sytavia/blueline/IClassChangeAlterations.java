package com.sytavia.blueline;

import java.util.Set;

/**
 * Class change alterations in the Blueline API.
 */
public interface IClassChangeAlterations {

	Set<IAdditionalItem> getAdditionalItemsToBeRemoved();

	Set<IDescriptor> getDescriptorsToBeAdded();

	Set<IDescriptor> getDescriptorsToBeRemoved();
}
