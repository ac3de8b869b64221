/*
 * Read-only host and JVM figures: architecture, processors, OS, process CPU time, heap and
 * non-heap memory, and threads. CPU time, memory and threads each have a paired boolean
 * has-getter.
 */
package com.sytavia.sedna.kernel.info;

public interface InfoMBean
{
    public static final String MBEAN_NAME = "Sedna:type=Info,name=Info";

    String getArch();

    int getAvailableProcessors();

    String getOsName();

    String getOsVersion();

    boolean getHasProcessCpuTimeMethod();

    /**
     * The boxed Long lets this getter return null, unlike the primitive numeric getters.
     */
    Long getProcessCpuTime();

    boolean getHasMemoryInfo();

    long getHeapMemoryCommitted();

    long getHeapMemoryInit();

    long getHeapMemoryMax();

    long getHeapMemoryUsed();

    long getNonHeapMemoryCommitted();

    long getNonHeapMemoryInit();

    long getNonHeapMemoryMax();

    long getNonHeapMemoryUsed();

    boolean getHasThreadInfo();

    int getThreadCount();
}
