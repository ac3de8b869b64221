/*
 * Presents a varargs array or any iterable of identifiable objects as an iterable of Strings,
 * turning each element into its Sedna ID by calling getSednaId in next.
 */
package com.sytavia.sedna.clientimpl.util;

import com.sytavia.sedna.client.model.IdentifiableObject;

import de.sytavia.sst.shared.collections.ArrayIterable;
import de.sytavia.sst.shared.collections.TypeChangingIterableWrapper;

public class IDs<T extends IdentifiableObject> extends TypeChangingIterableWrapper<String, T> {

  public IDs(@SuppressWarnings("unchecked") T... objects) {
    this(new ArrayIterable<>(objects));
  }

  public IDs(Iterable<T> wrapped) {
    super(wrapped);
  }

  @Override
  protected String next(T t) {
    return t.getSednaId();
  }

}
