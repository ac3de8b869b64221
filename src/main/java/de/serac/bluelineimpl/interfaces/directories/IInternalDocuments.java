package de.serac.bluelineimpl.interfaces.directories;

import com.sytavia.blueline.compoundentities.IDocuments;

/**
 * Implementation-side extension of {@link IDocuments}.
 */
public interface IInternalDocuments extends IDocuments {
}
