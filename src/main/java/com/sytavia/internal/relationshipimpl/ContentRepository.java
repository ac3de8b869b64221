/*
 * Translates between content repository names, external database IDs and internal IDs using the
 * databases the session reports. initContentRepositories loads that list on first use, and it is
 * then kept for the object's lifetime, so repositories added later are not seen. Each lookup
 * returns null when nothing matches and wraps any failure that is not already an FMException in
 * one.
 */
package com.sytavia.internal.relationshipimpl;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMException;

import java.util.List;
import java.util.Vector;

public class ContentRepository extends AbstractObject {

	private List<IDatabase> contentRepositories;
		
	public ContentRepository(ISession session)
    {
        this.session = session;
    }
    
    public String getInternalIdByName(String contentRepositoryName) {
    	try {
    		// A null name returns null before the repository list is loaded.
    		if(contentRepositoryName==null)
    			return null;
    		initContentRepositories();
    		for(IDatabase contentRepository : contentRepositories) {
    			if (contentRepositoryName.equals(contentRepository.getDatabaseName())) {
    				return contentRepository.getInternalID();
    			}
    		}
    		
    		// fall back to the fully qualified name
    		for(IDatabase cr : contentRepositories) {
    			if (contentRepositoryName.equals(cr.getDatabaseName()) || contentRepositoryName.equals(cr.getFullyQualifiedName())) {
                    return cr.getInternalID();
    			}
    		}
    	} catch (Exception exception) { 
			if(exception instanceof FMException ) {
				throw (FMException) exception;
			} else {
				throw new FMException(exception);
			}
		}
    	return null;
    }
    
    public String getInternalIdByExternalID(String externalContentRepositoryId) {
    	try {
	    	initContentRepositories();

	    	for (IDatabase contentRepository : contentRepositories) {
		        // Calling equals on the repository's ID means a null argument finds no match
		        // instead of failing.
		        if (contentRepository.getDatabaseID().equals(externalContentRepositoryId)) {
		            return contentRepository.getInternalID();
		        }
	    	}

	    	return null;
    	} catch (Exception exception) { 
    		if(exception instanceof FMException ) {
				throw (FMException) exception;
			} else {
				throw new FMException(exception);
			}
    	}
    }

    public String getNameByInternalId(String contentRepositoryId) {
    	try {
    		initContentRepositories();

    		for (IDatabase contentRepository : contentRepositories) {
    			// As above, a null argument simply matches nothing and the method returns null.
    			if (contentRepository.getInternalID().equals(contentRepositoryId)) {
    				return contentRepository.getDatabaseName();
    			}
    		}

    		return null;
    	} catch (Exception exception) { 
    		if(exception instanceof FMException ) {
				throw (FMException) exception;
			} else {
				throw new FMException(exception);
			}
    	}
    }

    protected List<IDatabase> findAllContentRepositories() {
    	Vector<IDatabase> contentRepositories = new Vector<IDatabase>();
    	
    	IDatabase[] crs = this.session.getDatabases();
    	for(IDatabase cr: crs) {
    		contentRepositories.add(cr);
    	}

    	return contentRepositories;
    }
    
    public void initContentRepositories(){
        // Only the first call queries the session; later calls reuse the cached list.
        if(contentRepositories == null) {
        	contentRepositories = findAllContentRepositories();
        }
    }

}
