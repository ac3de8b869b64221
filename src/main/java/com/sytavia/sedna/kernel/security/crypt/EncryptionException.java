/*
 * Wraps a failing exception and a message in a SednaRuntimeException tagged with the kernel error
 * code DECRYPT_FAILED.
 */
package com.sytavia.sedna.kernel.security.crypt;

import com.sytavia.sedna.base.SednaRuntimeException;
import com.sytavia.sedna.kernel.KernelErrorCode;

/**
 * Signals an error that occurs during encryption
 */
public class EncryptionException extends SednaRuntimeException
{
  private static final long serialVersionUID = 8692877296042469258L;

  public EncryptionException( Exception e, String msg )
  {
    super( KernelErrorCode.DECRYPT_FAILED, e, msg );
  }
}
