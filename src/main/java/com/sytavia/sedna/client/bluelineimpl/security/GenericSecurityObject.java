/*
 * Immutable value holder that describes a security object by class name and ID. It can optionally
 * carry a content repository ID, an instance-right-check flag and a version number, all fixed at
 * construction.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ISecurityObject;

public class GenericSecurityObject implements ISecurityObject
{

    private String securityObjectID;

    private String securityObjectClassName;

    private String contentRepositoryID;

    private boolean isInstanceRightCheck;

    private String versionNumber;


    /**
     * Short form: no content repository, no instance-right check and no version number.
     */
    public GenericSecurityObject(String securityObjectClassName, String securityObjectID)
    {
        this.securityObjectClassName = securityObjectClassName;
        this.securityObjectID = securityObjectID;
        this.contentRepositoryID = null;
        this.isInstanceRightCheck = false;
        this.versionNumber = null;
    }    

    /**
     * Full form; every value is stored exactly as passed, including nulls.
     */
    public GenericSecurityObject(String securityObjectClassName, String securityObjectID, String contentRepositoryID, boolean isInstanceRightCheck, String versionNumber)
    {
        this.securityObjectClassName = securityObjectClassName;
        this.contentRepositoryID = contentRepositoryID;
        this.securityObjectID = securityObjectID;
        this.isInstanceRightCheck = isInstanceRightCheck;
        this.versionNumber = versionNumber;
    }


    public String getSecurityObjectClassName()
    {
        return this.securityObjectClassName;
    }

    public String getSecurityObjectID()
    {
        return this.securityObjectID;
    }

    
    /**
     * Shows only the ID and the repository, for example "GenericSecurityObject: X (CR: null)" for
     * the short form.
     */
    public String toString()
    {
        return "GenericSecurityObject: " + this.securityObjectID + " (CR: " + this.contentRepositoryID+")";
    }

    public String getContentRepositoryID()
    {
        return this.contentRepositoryID;
    }

    public boolean isInstanceRightCheck()
    {
        return this.isInstanceRightCheck;
    }

    public String getVersionNumber()
    {
        return this.versionNumber;
    }

}
