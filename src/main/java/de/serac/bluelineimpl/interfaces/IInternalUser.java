package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IUser;

/**
 * Implementation-side extension of {@link IUser}.
 */
public interface IInternalUser extends IUser {
}
