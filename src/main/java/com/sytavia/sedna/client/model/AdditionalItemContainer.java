package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.instance.AdditionalItem;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Container holding additional items
 */
public interface AdditionalItemContainer<E extends ServiceException> extends InformationObjectBase {

    /**
     * Adds an should-be-validated AdditionalItem.
     *
     * @throws IllegalArgumentException if the additionalItem is null
     */
    void addAdditionalItem(AdditionalItem additionalItem) throws E;

    /**
     * Get the AdditionalItems.
     */
    List<AdditionalItem> getAdditionalItems() throws E;

    /**
     * Get the AdditionalItems.
     */
    List<AdditionalItem> getAdditionalItems(String contentClassId) throws E;


    /**
     * @param contentClassId the content class id
     * @return if the additional items of this content class are loaded
     * @see com.sytavia.sedna.client.model.AdditionalItemContainer#isAdditionalItemsInitialized()
     */
    boolean isAdditionalItemsInitialized(String contentClassId);

    /**
     * Get if the AdditionalItems are initialized.<br>
     * If the items have been initialized, then additional items are pulled from the server when {@link #getAdditionalItems()} is called.
     */
    boolean isAdditionalItemsInitialized();


    /**
     * Removes the AdditionalItem from the AdditionalItemContainer.
     * This method has no effect if the additional item is not present in the instance.
     */
    void removeAdditionalItem(AdditionalItem additionalItem) throws E;

    /**
     * Reloads the additional items of the given section. If the layer was not initialized, previously, then there will be no reload, so the client calls this method on their own risk.
     *
     * @param contentClassIds The section id
     * @param currentDateServer The date stamp for which the changes are relevant (either from the server or from other methods in the "refresh" family)
     */
    void refreshAdditionalItems(Set<String> contentClassIds, Date currentDateServer) throws E;

    /**
     * Reloads the additional items of the given section. If the layer was not initialized, previously, then there will be no reload, so the client calls this method on their own risk.
     *
     * @param contentClassId The section id
     * @param currentDateServer The date stamp for which the changes are relevant (either from the server or from other methods in the "refresh" family)
     */
    void refreshAdditionalItems(String contentClassId, Date currentDateServer) throws E;

    /**
     * Refreshes all additional items (clears the collection and will cause the additional items to be loaded, when next requested)
     *
     * @throws E
     */
    void refreshAllAdditionalItems() throws E;
}
