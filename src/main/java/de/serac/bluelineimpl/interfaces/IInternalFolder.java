package de.serac.bluelineimpl.interfaces;

import com.sytavia.foldermanager.IFolder;

/**
 * Implementation-side extension of {@link IFolder}.
 */
public interface IInternalFolder extends IFolder {
}
