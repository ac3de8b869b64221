/*
 * A concrete handler that behaves exactly like PutReturnValue, caching the object returned by an
 * update call.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache2.Cache;

import org.aspectj.lang.Signature;

public final class Update<T extends Identifiable> extends PutReturnValue<T>{

	public Update(Signature signature,Cache annotation) {
		super(signature,annotation);
	}
}
