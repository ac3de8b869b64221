/*
 * Holds two DetailLevel settings, one local and one remote, each readable and writable as an
 * attribute.
 */
package com.sytavia.sedna.kernel.info;

public interface InfoServletConfigurationMBean
{
    public static final String MBEAN_NAME = "Sedna:type=Configuration,name=InfoServletConfiguration";

    public DetailLevel getLocalDetailLevel();

    public void setLocalDetailLevel(DetailLevel detailLevel);

    public DetailLevel getRemoteDetailLevel();

    public void setRemoteDetailLevel(DetailLevel detailLevel);
}
