/*
 * Reads the server's version numbers and installation id once, at construction, from a SEDNAServer
 * and serves them through IServerInfo. compareTo orders this version against a major, minor and
 * patch triple. The remaining getters return the cached fields or fixed values.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IServerInfo;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CsbServerVersion;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerInfo implements IServerInfo {
  private String sednaServerVersionInfo;

  private String installationId;

  private int majorNumber;

  private int minorNumber;

  private int releaseNumber;

  private int patchNumber;
  
	private static final Log log = LogFactory.getLog(ServerInfo.class);

  
  /**
   * If the server reports no version, the string and all numbers fall back to zero values. If a
   * ServerException is thrown, it is logged and the constructor returns normally, leaving any
   * field not yet set at its default: null strings and zero numbers.
   */
  public ServerInfo(SEDNAServer sednaServer) {
    try {
			CsbServerVersion csv = sednaServer.getCsbServerVersion();
			installationId = sednaServer.getInstallationId ();
      if (csv!= null) {
        sednaServerVersionInfo = csv.getVersionString();
        majorNumber = csv.getMajorVersion();
        minorNumber = csv.getMinorVersion();
        patchNumber = csv.getPatch();
        releaseNumber = csv.getRevision();
        csv.getData();
      } else {
        sednaServerVersionInfo = "V00.00P0 (0)";
        majorNumber = 0;
        minorNumber = 0;
        patchNumber = 0;
        releaseNumber = 0;
      }
    } catch (ServerException e) {
			log.error ("Cannot read server version", e);
    }
  }

  /**
   * Compares major, then minor, then patch, returning 1, 0 or -1; the release number is ignored.
   * For a server at 2.1.3, (2,1,5) gives -1, (2,0,9) gives 1 and (2,1,3) gives 0.
   */
  @Override
  public int compareTo(int majorVersion,
      int minorVersion,
      int patchVersion) {
    if (this.getMajorNumber() > majorVersion) {
      return 1;
    } else if (this.getMajorNumber() == majorVersion && this.getMinorNumber() > minorVersion) {
      return 1;
    } else if (this.getMajorNumber() == majorVersion && this.getMinorNumber() == minorVersion && this.getPatchNumber() > patchVersion) {
      return 1;
    } else if (this.getMajorNumber() == majorVersion && this.getMinorNumber() == minorVersion && this.getPatchNumber() == patchVersion) {
      return 0;
    } else {
      return -1;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sytavia.blueline.IServerInfo#getUID()
   */
  @Override
  public String getUID() {
    return installationId;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sytavia.blueline.IServerInfo#getServerVersion()
   */
  @Override
  public String getServerVersion() {
    return sednaServerVersionInfo;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sytavia.blueline.IServerInfo#getRelease()
   */
  @Override
  public String getRelease() {
    // Renders the revision number as a decimal string, which is "0" in the fallback case.
    return "" + releaseNumber;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sytavia.blueline.IServerInfo#getMajorNumber()
   */
  @Override
  public int getMajorNumber() {
    return majorNumber;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sytavia.blueline.IServerInfo#getMinorNumber()
   */
  @Override
  public int getMinorNumber() {
    return minorNumber;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sytavia.blueline.IServerInfo#getPatchNumber()
   */
  @Override
  public int getPatchNumber() {
    return patchNumber;
  }

  /**
   * Customer name and product id are always empty and the charset is always UTF-8, whatever the
   * server reports.
   */
  public String getCustomerName() {
    return "";
  }

  public String getServerCharSet() {
    return "UTF-8";
  }

  public String getProductID() {
    return "";
  }
}
