/*
 * Exposes read-only pool settings that both SessionPool and SessionPoolBuilder extend: name,
 * sizes, concurrency, age, timeout.
 */
package com.sytavia.sedna.client;

public interface SessionPoolConfiguration {

    public String getName();

    public int getMinSize();

    public int getMaxSize();

    public int getMaxSizeExcess();

    public long getMaxPreInstantiationAge();

    public int getMaxConcurrency();
    
    public long getTimeout();

}
