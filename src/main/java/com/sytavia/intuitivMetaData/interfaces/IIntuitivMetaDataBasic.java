package com.sytavia.intuitivMetaData.interfaces;

/**
 * Intuitiv meta data basic in the client metadata model.
 */
public interface IIntuitivMetaDataBasic {
}
