package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;

/**
 * Implementation-side extension of {@link IIntuitivMetaData}.
 */
public interface IInternalIntuitivMetaData extends IIntuitivMetaData {
}
