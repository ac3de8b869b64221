/*
 * Caches a newly created document type the way PutType does. It then refreshes the security object
 * type that the document type names for its instances, if it names one.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.Signature;

public class CreateDocumentType extends PutType<DocumentType>
{
  public CreateDocumentType(Signature signature, Cache annotation)
  {
    super(signature, annotation);
  }

  @Override
  protected void afterWrite(InvocationContext ctx, DocumentType type, CacheManager cacheManager) throws Exception
  {
    // The superclass step runs first, so the document type is stored before the related security
    // object type is refreshed.
    super.afterWrite(ctx, type, cacheManager);

    String securityObjectTypeId = type.getInstancesSecurityObjectTypeId();
    // isNotEmpty skips both null and the empty string, so types with no instance security object
    // type trigger no refresh.
    if (StringUtils.isNotEmpty(securityObjectTypeId)) {
      updateSecurityObjectType(ctx, securityObjectTypeId);
    }
  }
}
