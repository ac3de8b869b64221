package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ILink;

/**
 * Implementation-side extension of {@link ILink}.
 */
public interface IInternalLink extends ILink {
}
