/*
 * Adapts a server-side replication DeleteLocatorsSystemStatusItem to the client interface of the
 * same simple name. Each getter reads the wrapped item on every call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DeleteLocatorsSystemStatusCategory;
import com.sytavia.sedna.client.model.DeleteLocatorsSystemStatusItem;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class DeleteLocatorsSystemStatusItemImpl implements DeleteLocatorsSystemStatusItem
{
    /**
     * Package-private and not final, so code in this package can replace the wrapped item. It is
     * fully qualified because the client type shares its simple name.
     */
    com.sytavia.sedna.base.replication.DeleteLocatorsSystemStatusItem serverDeleteLocatorsSystemStatusItem;

    public DeleteLocatorsSystemStatusItemImpl(com.sytavia.sedna.base.replication.DeleteLocatorsSystemStatusItem serverDeleteLocatorsSystemStatusItem)
    {
        this.serverDeleteLocatorsSystemStatusItem = serverDeleteLocatorsSystemStatusItem;
    }

    @Override
    public DeleteLocatorsSystemStatusCategory getStatusCategory()
    {
        // The server category is converted to the client enum through CommonUtils.safeValueOf.
        return CommonUtils.safeValueOf(DeleteLocatorsSystemStatusCategory.class, serverDeleteLocatorsSystemStatusItem.getStatusCategory());
    }

    @Override
    public String getId()
    {
        return serverDeleteLocatorsSystemStatusItem.getId();
    }

    @Override
    public String getAdditionalInformation()
    {
        return serverDeleteLocatorsSystemStatusItem.getAdditionalInformation();
    }

}
