package de.sytavia.sst.shared.pool;

import de.sytavia.sst.shared.lang.Function1;

/**
 * The settings of a {@link KeyedPool}; built by a {@link Builder} (see {@link #builder()}).
 * The limits apply per key.
 */
public class PoolConfiguration<T> implements Cloneable {
	private String name;
	private int lowSizeLimit;
	private int highSizeLimit = Integer.MAX_VALUE;
	private int maxSizeExcess;
	private long maxPreInstantiationAge;
	private int maxConcurrency = Integer.MAX_VALUE;
	private long timeout;
	private int usageLimit = 1;
	private boolean autoFill;
	private boolean autoDestroy;
	private boolean removeCoreElements;
	private Function1<Object[], T, Exception> elementFactory;

	private PoolConfiguration() {
	}

	public static <T> Builder<T> builder() {
		return new Builder<>();
	}

	/**
	 * The name of the pool, used in messages.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The number of core elements: with {@link #isAutoFill()}, the pool keeps this many elements
	 * instantiated ahead.
	 */
	public int getLowSizeLimit() {
		return lowSizeLimit;
	}

	/**
	 * The number of elements the pool holds at most (apart from the excess).
	 */
	public int getHighSizeLimit() {
		return highSizeLimit;
	}

	/**
	 * The number of elements created beyond {@link #getHighSizeLimit()} when all are in use;
	 * such an element is closed when it is returned.
	 */
	public int getMaxSizeExcess() {
		return maxSizeExcess;
	}

	/**
	 * The time (in milliseconds) an idle element may wait for its next use before it is closed;
	 * core elements only with {@link #isRemoveCoreElements()}. 0 for no limit.
	 */
	public long getMaxPreInstantiationAge() {
		return maxPreInstantiationAge;
	}

	/**
	 * The number of elements instantiated at the same time at most.
	 */
	public int getMaxConcurrency() {
		return maxConcurrency;
	}

	/**
	 * The time (in milliseconds) to wait for an element, if the request gives none; 0 for no
	 * limit.
	 */
	public long getTimeout() {
		return timeout;
	}

	/**
	 * The number of users an element may have at the same time.
	 */
	public int getUsageLimit() {
		return usageLimit;
	}

	/**
	 * Whether the pool instantiates the core elements ahead (when a key's pool is created and
	 * whenever elements are taken or removed).
	 */
	public boolean isAutoFill() {
		return autoFill;
	}

	/**
	 * Whether an element beyond the core elements is closed as soon as it is idle.
	 */
	public boolean isAutoDestroy() {
		return autoDestroy;
	}

	/**
	 * Whether the core elements are closed, too, when they exceed
	 * {@link #getMaxPreInstantiationAge()}.
	 */
	public boolean isRemoveCoreElements() {
		return removeCoreElements;
	}

	/**
	 * Creates an element; the parameters are the key of the pool the element is for.
	 */
	public Function1<Object[], T, Exception> getElementFactory() {
		return elementFactory;
	}

	@SuppressWarnings("unchecked")
	private PoolConfiguration<T> copy() {
		try {
			return (PoolConfiguration<T>) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Collects the settings; {@link #build()} returns them as a configuration that later changes
	 * of the builder do not affect.
	 */
	public static class Builder<T> {
		private final PoolConfiguration<T> c = new PoolConfiguration<>();

		public PoolConfiguration<T> build() {
			return c.copy();
		}

		public String getName() {
			return c.name;
		}

		public Builder<T> setName(String name) {
			c.name = name;
			return this;
		}

		public int getLowSizeLimit() {
			return c.lowSizeLimit;
		}

		public Builder<T> setLowSizeLimit(int lowSizeLimit) {
			c.lowSizeLimit = lowSizeLimit;
			return this;
		}

		public int getHighSizeLimit() {
			return c.highSizeLimit;
		}

		public Builder<T> setHighSizeLimit(int highSizeLimit) {
			c.highSizeLimit = highSizeLimit;
			return this;
		}

		public int getMaxSizeExcess() {
			return c.maxSizeExcess;
		}

		public Builder<T> setMaxSizeExcess(int maxSizeExcess) {
			c.maxSizeExcess = maxSizeExcess;
			return this;
		}

		public long getMaxPreInstantiationAge() {
			return c.maxPreInstantiationAge;
		}

		public Builder<T> setMaxPreInstantiationAge(long maxPreInstantiationAge) {
			c.maxPreInstantiationAge = maxPreInstantiationAge;
			return this;
		}

		public int getMaxConcurrency() {
			return c.maxConcurrency;
		}

		public Builder<T> setMaxConcurrency(int maxConcurrency) {
			c.maxConcurrency = maxConcurrency;
			return this;
		}

		public long getTimeout() {
			return c.timeout;
		}

		public Builder<T> setTimeout(long timeout) {
			c.timeout = timeout;
			return this;
		}

		public Builder<T> setUsageLimit(int usageLimit) {
			c.usageLimit = usageLimit;
			return this;
		}

		public Builder<T> setAutoFill(boolean autoFill) {
			c.autoFill = autoFill;
			return this;
		}

		public Builder<T> setAutoDestroy(boolean autoDestroy) {
			c.autoDestroy = autoDestroy;
			return this;
		}

		public Builder<T> setRemoveCoreElements(boolean removeCoreElements) {
			c.removeCoreElements = removeCoreElements;
			return this;
		}

		public Builder<T> setElementFactory(Function1<Object[], T, Exception> elementFactory) {
			c.elementFactory = elementFactory;
			return this;
		}
	}
}
