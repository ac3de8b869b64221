package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IQueryOptions;

/**
 * Implementation-side extension of {@link IQueryOptions}.
 */
public interface IInternalQueryOptions extends IQueryOptions {

	String getExtendedWhere();
}
