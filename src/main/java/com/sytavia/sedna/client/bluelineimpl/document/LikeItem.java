package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.ISession;

/**
 * Implementation of ILikeItem interface as described in the Blueline documentation.
 * 
 */
public class LikeItem extends AdditionalItem implements ILikeItem {

  /**
   * Crates a new instance of this class using the passed parameters.
   * 
   * @param session Blueline session object.
   * @param sednaItem Instance of {@link com.sytavia.sedna.client.model.instance.AdditionalItem}.
   * @param document Blueline document object.
   */
  public LikeItem(final ISession session, final com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem, final IInformationObject document) {
    super(session, sednaItem, document);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AdditionalItemType getAdditionalItemType() {
    // The kind is fixed to LIKE; everything else comes from AdditionalItem, so this subclass only
    // tags the item type.
    return AdditionalItemType.LIKE;
  }

}
