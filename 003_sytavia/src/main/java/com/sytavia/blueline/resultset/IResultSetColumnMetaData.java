package com.sytavia.blueline.resultset;

/**
 * Result set column meta data in the Blueline API.
 */
public interface IResultSetColumnMetaData {
}
