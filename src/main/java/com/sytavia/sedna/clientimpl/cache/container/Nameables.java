/*
 * Container of nameable objects that can also be looked up by a combined name-and-namespace key,
 * with the key format exposed to callers.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.NameableObject;

public interface Nameables<T extends NameableObject> extends IdentifiableObjects<T> {

  String nameNamespaceKey(String name, String namespace);

  KeyedStore<String, T> byNameNamespace();

}
