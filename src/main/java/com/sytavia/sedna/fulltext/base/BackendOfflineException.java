/*
 * Index exception raised with code BACKEND_OFFLINE for the given index name.
 */
package com.sytavia.sedna.fulltext.base;

public class BackendOfflineException extends IndexException
{
  public BackendOfflineException(String indexName)
  {
    super(IndexErrorCode.BACKEND_OFFLINE, indexName);
  }
}
