/*
 * Wraps an object class id or internal id and resolves it on demand against the document server's
 * list of object classes, giving either the class name or its display string. getName searches
 * with the session stored at construction, and getDisplayString searches with the session passed
 * to it.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.DisplayableAdapter;

import java.util.List;

public class BluelineDisplayableClassAdapter implements DisplayableAdapter<ISession> {

    private ISession iSession;
    private String value;

    public BluelineDisplayableClassAdapter(ISession iSession, String value) {
        this.iSession = iSession;
        this.value = value;
    }

    @Override
    public String getName() {
    	// The document server is cast to DocumentServer. The method returns null when the list is
    	// null or no class matches, and value must not be null or equals throws
    	// NullPointerException.
    	List<IObjectClassBase> classes = ((DocumentServer)this.iSession.getDocumentServer()).getObjectClasses(this.iSession);
    	if(classes == null)
    		return null;
    	
    	for(IObjectClassBase objectClass : classes) {
        	if(this.value.equals(objectClass.getID()) || this.value.equals(objectClass.getInternalID()))
        		return objectClass.getName();
        }
    	
        return null;
    }

    @Override
    public String getDisplayString(ISession env) {
    	List<IObjectClassBase> classes = ((DocumentServer)env.getDocumentServer()).getObjectClasses(env);
    	if(classes == null)
    		return null;
    	
    	for(IObjectClassBase objectClass : classes) {
        	if(this.value.equals(objectClass.getID()) || this.value.equals(objectClass.getInternalID()))
        		return objectClass.getDisplayString(env);
        }
    	
        return null;
    }
}
