package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.tree.Expression;

public interface Builder<I> {
  /**
   * This builder does nothing. It always returns null.
   */
  static final Builder<Object> DEFAULT = (final Class<? extends Expression> nodeClass) -> {
    return null;
  };

  public I buildInfo(Class<? extends Expression> nodeClass);
}
