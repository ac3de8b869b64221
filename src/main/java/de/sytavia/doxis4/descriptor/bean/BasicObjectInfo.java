/*
 * Holds the identity of a stored object (id, vUUID, instance date) together with a qualifier fixed
 * when the object is built, and turns that qualifier into a relative web link path. The qualifier
 * has no setter, so only the constructor chosen by a subclass, such as DocumentInfoObject passing
 * D or FolderNodeInfoObject passing FN, decides it.
 */
package de.sytavia.doxis4.descriptor.bean;

import java.util.Date;

public class BasicObjectInfo {
    public enum Qualifier {D, R, I, F, P, T, FN};
    
    private String id;
    private String vUUID;
    private Date instanceDate;
    
    /**
     * Protected so subclasses can read it directly; the final getter keeps subclasses from
     * changing what getQualifier reports.
     */
    protected Qualifier qualifier;

    
    public BasicObjectInfo(Qualifier qualifier) {
        super();
        this.qualifier = qualifier;
    }

    /**
     * R and D give the document-view path, T and P the task-view path, and F, I, FN or a null
     * qualifier give null; since the switch has no default, a constant added to the enum later
     * also yields null.
     */
    public final String getWebCubeLinkURI()
    {
        if( null == qualifier )
            return null;
        String result = null;
        switch( qualifier )
        {
            case R:
            case D:
                result = "/webcube/?action=showdocument";
                break;
            case T:
            case P:
                result = "/webcube/?action=showtask";
                break;
            case F:
            case I:
            case FN:
                break;
        }
        return result;
    }

    
    /**
     * @return the qualifier
     */
    public final Qualifier getQualifier() {
        return qualifier;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the instanceDate
     */
    public Date getInstanceDate() {
        return instanceDate;
    }

    /**
     * @param instanceDate the instanceDate to set
     */
    public void setInstanceDate(Date instanceDate) {
        this.instanceDate = instanceDate;
    }

    /**
     * @return the vUUID
     */
    public String getVUUID() {
        return vUUID;
    }

    /**
     * @param vUUID the vUUID to set
     */
    public void setVUUID(String vUUID) {
        this.vUUID = vUUID;
    }
    
    
}
