/*
 * Wraps the metadata library's DirectoryDisplay and exposes it through IDirectoryDisplay,
 * forwarding most getters to the wrapped object. The session given at construction serves the
 * no-argument getTitle and the fully qualified name, while the overloads that take a session use
 * the one passed in. The type string comes from the caller and is returned unchanged.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDirectoryDisplay;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class DirectoryDisplay implements IDirectoryDisplay
{
    private com.sytavia.intuitivMetaData.implementation.DirectoryDisplay internalObj;
    private String type;
    /**
     * Used by getTitle() and getFullyQualifiedName. The latter casts it to the client Session, so
     * it must be that type.
     */
    private ISession session;
    
    public DirectoryDisplay (ISession session, com.sytavia.intuitivMetaData.implementation.DirectoryDisplay internalObj, String type)
    {
        this.session = session;
        this.internalObj = internalObj;
        this.type = type;
    }
    
    @Override
    public String getName()
    {
        return this.internalObj.getName();
    }

    @Override
    public String getTitle()
    {
        // Uses the session captured at construction, unlike the overload below.
        return this.internalObj.getTitle( session );
    }

    @Override
    public String getTitle(ISession session)
    {
        return this.internalObj.getTitle( session );
    }

    @Override
    public String getDisplayString(ISession session)
    {
        return this.internalObj.getDisplayString( session );
    }

    @Override
    public String getID()
    {
        return this.internalObj.getID();
    }

    @Override
    public String getGlobalQuickSearchDefinitionID()
    {
        return this.internalObj.getGlobalQuickSearchDefinitionID();
    }

    @Override
    public String getGlobalResultDlgDefinitionID()
    {
        return this.internalObj.getGlobalResultDlgDefinitionID();
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public String getFullyQualifiedName()
    {
        // The metadata service builds the name from the wrapped object's namespace ID and this
        // display's name.
        return ((Session)this.session).getMetaDataService().getFullyQualifiedName( internalObj.getNamespaceID(), this.getName() );
    }

    @Override
    public boolean isAutoNumerate()
    {
        return this.internalObj.isAutoNumerate();
    }

    @Override
    public boolean isShowElementCount()
    {
        return this.internalObj.isShowElementCount();
    }

}
