/*
 * Describes one index by name, version text and major number, document count, storage size text
 * and closed flag, as a Serializable mutable bean.
 */
package de.sytavia.doxis4.commons.info.model;

import java.io.Serializable;

public class ElasticIndex implements  Serializable {

    private String name;
    private String versionString;
    private int majorVersion;
    /**
     * Both counters are plain ints and stay zero until set.
     */
    private int docsCount;
    private String storageSize;
    private boolean closed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getDocsCount() {
        return docsCount;
    }

    public void setDocsCount(int docsCount) {
        this.docsCount = docsCount;
    }

    public String getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(String storageSize) {
        this.storageSize = storageSize;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public String toString() {
        // Strings are quoted and nulls print as the word null, e.g. name='idx',
        // storageSize='null'.
        return "ElasticIndex{" +
                "name='" + name + '\'' +
                ", versionString='" + versionString + '\'' +
                ", majorVersion=" + majorVersion +
                ", docsCount=" + docsCount +
                ", storageSize='" + storageSize + '\'' +
                ", closed=" + closed +
                '}';
    }
}
