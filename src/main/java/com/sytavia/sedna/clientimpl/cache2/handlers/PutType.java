/*
 * Caches a returned object type like PutReturnValue does. When the type supports
 * attribute-definition mappings and the mapping container already exists for the session, it also
 * refreshes that type's mapping.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class PutType<T extends BaseInformationObjectType> extends PutReturnValue<T>{

	public PutType(Signature signature,Cache annotation) {
		super(signature,annotation);
	}
	@Override
	protected void afterWrite(InvocationContext ctx,T returnValue,CacheManager cacheManager)throws Exception{
		super.afterWrite(ctx,returnValue,cacheManager);
		// Without an existing mapping container there is no cached mapping to refresh, so no extra
		// service call is made.
		if(returnValue instanceof AttributeDefinitionMappingSupport
				&& cacheManager.contains(CacheKeyFactory.getCacheKey(SubCacheContainerId.SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT,ctx.session))){
			// The lookup's return value is discarded; only its effect on the cache matters.
			ctx.session.executeWithCacheModeWriteOnly(()->{
				// reload the attribute-definition-mapping of the type into the cache
				ctx.session.getSchemaService().findAttributeDefinitionMapping(returnValue.getId());
				return null;
			});
		}
	}
}
