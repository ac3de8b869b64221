package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ICommentItem;

/**
 * Implementation-side extension of {@link ICommentItem}.
 */
public interface IInternalCommentItem extends ICommentItem {
}
