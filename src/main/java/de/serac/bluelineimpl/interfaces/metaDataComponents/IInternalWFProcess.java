package de.serac.bluelineimpl.interfaces.metaDataComponents;

import com.sytavia.blueline.metaDataComponents.IWFProcess;

/**
 * Implementation-side extension of {@link IWFProcess}.
 */
public interface IInternalWFProcess extends IWFProcess {
}
