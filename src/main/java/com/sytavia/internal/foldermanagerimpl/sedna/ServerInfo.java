/*
 * Reports the document server's version numbers for a folder connection and fetches the server
 * info lazily from the connection's session on the first query. When the connection or session is
 * missing, or the fetch throws, every getter returns 0 and the next call tries the fetch again.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IServerInfo;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class ServerInfo implements IServerInfo
{
	private FolderConnection folderConnection;
	private com.sytavia.blueline.IServerInfo serverInfo;

	public ServerInfo(final FolderConnection folderConnection)
	{
		this.folderConnection = folderConnection;
	}
	
	@Override
	public long getMajorVersion()
	{
		this.initServerInfo();
		 if (this.serverInfo!=null)
		 {
			 return this.serverInfo.getMajorNumber();
		 }
		 else
		 {
			 return 0;
		 }
	}

	@Override
	public long getMinorVersion()
	{
		this.initServerInfo();
		 if (this.serverInfo!=null)
		 {
			 return this.serverInfo.getMinorNumber();
		 }
		 else
		 {
			 return 0;
		 }
	}

	@Override
	public long getPatchLevel()
	{
		this.initServerInfo();
		 if (this.serverInfo!=null)
		 {
			 return this.serverInfo.getPatchNumber();
		 }
		 else
		 {
			 return 0;
		 }
	}

	@Override
	public long getBuildNumber()
	{
		this.initServerInfo();
		 if (this.serverInfo!=null)
		 {
			 // The release string is parsed as a number: "1234" gives 1234, while a null or
			 // non-numeric value such as "12a" gives 0.
			 final String release = serverInfo.getRelease();
			 try
			 {
				 return new Long(release);
			 }
			 catch (final Exception e)
			 {
				 return 0;
			 }
		 }
		 else
		 {
			 return 0;
		 }
	}
	
	private void initServerInfo() 
	{
		try
		{
			// Fetches only while nothing is cached; after a successful fetch the cached info is
			// reused.
			if (this.serverInfo==null &&
				this.folderConnection != null &&
			    this.folderConnection.getBluelineSession()!=null)
			{
				final Session session = this.folderConnection.getBluelineSession();
				this.serverInfo = session.getDocumentServer().getServerInfo();
			}
		}
		catch (final FMException e)
		{
		}
		catch (final BlueLineException e)
		{
		}
	}
}
