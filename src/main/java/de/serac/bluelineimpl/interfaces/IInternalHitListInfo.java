package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IHitListInfo;

/**
 * Implementation-side extension of {@link IHitListInfo}.
 */
public interface IInternalHitListInfo extends IHitListInfo {
}
