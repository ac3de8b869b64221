/*
 * Adapts a sedna additional item to IPositionItem. Binary data passes straight through to the
 * wrapped item, and the user-defined type is kept in the item's fourth custom attribute.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

public class PositionItem extends AdditionalItem implements IPositionItem {

  public PositionItem(ISession session, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem,
      IInformationObject document) {
    super(session, sednaItem, document);
  }

  public byte[] getData() {
    return sednaItem.getData();
  }

  public void setData(byte[] data) {
    sednaItem.setData(data);
  }

  @Override
  public AdditionalItemType getAdditionalItemType() {
    return AdditionalItemType.POSITION_ITEM;
  }

  /**
   * The type is stored in custom attribute 4, which checkIndex below rejects as an index, so that
   * slot is kept apart from the numbered custom attributes.
   */
  public void setUserDefinedType(String userDefinedType) {
    sednaItem.setCustomAttribute4(userDefinedType);
  }

  public String getUserDefinedType() {
    return sednaItem.getCustomAttribute4();
  }

  /**
   * Allows custom attribute indexes 1 to 3 only. For example, index 0 or index 4 throws
   * SEDNABlueLineException with the bad index in the message.
   */
  @Override
  protected void checkIndex(int index) {
    if (index < 1 || index > 3) {
      throw new SEDNABlueLineException(
          index + " is an invalid index for a custom attribute of an IPositionItem.");
    }
  }

}
