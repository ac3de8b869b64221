package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.Signature;

/**
 * Updates a document-type and, if the cache is writable, also updates the
 * {@link DocumentType#getInstancesSecurityObjectTypeId() instances-security object-type}
 * when it is set and differs from the persisted one (or when the persisted type
 * is the same instance as the input, so no change can be detected).
 */
public class UpdateDocumentType extends PutType<DocumentType>{

	public UpdateDocumentType(Signature signature,Cache annotation) {
		super(signature,annotation);
	}

	@Override
	public DocumentType run(InvocationContext ctx,CacheManager cacheManager)throws Throwable{
		DocumentType input = (DocumentType)ctx.call.getArgs()[0];
		// Read before super.run, so it still holds the stored state that the update is compared
		// against.
		DocumentType persistentType = ctx.session.getSchemaService().findDocumentType(input.getId());
		DocumentType updated = super.run(ctx,cacheManager);
		// Without a writable cache, the security object type is left alone.
		if(ctx.cacheWritable()){
			String id = updated.getInstancesSecurityObjectTypeId();
			// A null or empty id never triggers the security object type update.
			if(StringUtils.isNotEmpty(id) && (persistentType == input || !StringUtils.equals(persistentType.getInstancesSecurityObjectTypeId(),id))){
				updateSecurityObjectType(ctx,id);
			}
		}
		return updated;
	}
}
