/*
 * Adapts a sedna additional item to IRatingItem. The rating goes in the item's rating field, the
 * comment is its data read as text, and the subject is kept in custom attribute 4. Changing the
 * content type re-encodes an existing comment when the charset changes, so the stored bytes keep
 * matching the declared type.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import de.serac.bluelineimpl.config.BLConfig;

import java.io.UnsupportedEncodingException;

public class RatingItem extends AdditionalItem implements IRatingItem {

  public RatingItem(ISession session, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem,
      IInformationObject document) {
    super(session, sednaItem, document);
  }

  public int getRating() {
    // A rating that was never set reads as 0.
    return sednaItem.getRating() != null ? sednaItem.getRating() : 0;
  }

  public String getComment() {
    return getDataAsString();
  }

  public void setRating(int rating) {
    // The 1 to 10 range check runs only when the archive configuration for this session's server
    // enables it. The session must be a Session, or the cast fails.
    if (BLConfig.getArchiv(((Session) session).getServerKey()).isCheckRatingItemValue()) {
      if (rating < 1 || rating > 10) {
        throw new SEDNABlueLineException("Rating value must be >= 1 and <= 10");
      }
    }
    sednaItem.setRating(rating);
  }

  public void setComment(String comment) {
    setDataAsString(comment);
  }

  @Override
  public void setContentType(String contentType) {
    checkReadOnly();

    String charsetOld = getCharSet(false);
    String charsetNew = BluelineTools.getCharSetFromContentType(contentType, false);
    // Charsets are compared ignoring case, so a change from "UTF-8" to "utf-8" skips re-encoding.
    if (!charsetOld.equalsIgnoreCase(charsetNew)) {
      // The comment is read while the old content type is still in place, then written back as
      // bytes in the new charset. A null or empty comment is left as it is.
      String value = getComment();
      if (value != null && !value.isEmpty()) {
        try {
          sednaItem.setData(value.getBytes(charsetNew));
        } catch (UnsupportedEncodingException e) {
          throw new SEDNABlueLineException(e);
        }
      }
    }
    // The content type is set last, so getComment above still ran under the old type.
    sednaItem.setContentType(contentType);
  }

  @Override
  public AdditionalItemType getAdditionalItemType() {
    return AdditionalItemType.RATING;
  }

  protected void checkIndex(int index) {
    if (index < 1 || index > 3) {
      throw new SEDNABlueLineException(
          index + " is an invalid index for a custom attribute of an IRatingItem.");
    }
  }

  /**
   * The subject uses custom attribute 4, which checkIndex rejects as an index.
   */
  public String getSubject() {
    return sednaItem.getCustomAttribute4();
  }

  public void setSubject(String subject) {
    sednaItem.setCustomAttribute4(subject);
  }

}
