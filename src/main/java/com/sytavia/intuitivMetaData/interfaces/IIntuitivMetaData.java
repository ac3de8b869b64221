package com.sytavia.intuitivMetaData.interfaces;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFDocRefList;

/**
 * Intuitiv meta data in the client metadata model.
 */
public interface IIntuitivMetaData extends IIntuitivMetaDataBasic {

	IWFDocRefList getWFDocRefListTemplate(String id, ISession session);

	IWFDocRefList getWFDocRefListTemplate(String id, String systemID);
}
