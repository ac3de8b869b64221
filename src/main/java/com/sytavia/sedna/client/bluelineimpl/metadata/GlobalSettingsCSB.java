/*
 * Exposes one GlobalSettings metadata object through the IGlobalSettings interface, together with
 * password, authentication and workbasket defaults read from the session's organisation cache.
 * Most getters forward straight to the wrapped object. The user-standard-property getters look up
 * a string by a fixed key and convert it, either through User helper methods, through integer
 * parsing in getDefaultValue, or through a literal mapping. Document displays are built lazily on
 * first request from the wrapped object's dialog references, then kept for the life of this
 * instance.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.PasswordExpireRule;
import com.sytavia.blueline.PasswordExpireUnit;
import com.sytavia.blueline.bpm.WorkbasketAutoAccessibleBy;
import com.sytavia.blueline.metaDataComponents.IDocumentDisplay;
import com.sytavia.blueline.metaDataComponents.IGlobalSettings;
import com.sytavia.blueline.metaDataComponents.KeyChangeWindowMode;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.DocumentDisplay;
import com.sytavia.intuitivMetaData.implementation.GlobalSettings;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GlobalSettingsCSB implements IGlobalSettings
{
  private Session session;
  private GlobalSettings internalObject;
  /**
   * Stays null until the first getDocumentDisplays or getDocumentDisplay call. It is volatile so
   * that the unsynchronized null checks in those getters see the array once initDocumentDisplays
   * has published it.
   */
  private volatile IDocumentDisplay[] documentDisplays;

  private static Log log = LogFactory.getLog(GlobalSettingsCSB.class);

  /**
   * Protected, so instances are created within this package or by subclasses. The session supplies
   * the metadata service and the organisation cache that later calls use.
   */
  protected GlobalSettingsCSB(Session session, GlobalSettings internalObj)
  {
    this.session = session;
    internalObject = internalObj;
  }

  /**
   * Resolves each dialog reference by ID through the session's metadata service and wraps the
   * result with the reference's type. References that resolve to null are skipped, so three
   * references with one unknown ID give an array of two. With no references it returns an empty
   * array, never null. It is called under the lock of initDocumentDisplays.
   */
  protected IDocumentDisplay[] initDocumentDisplaysWorker()
  {
    List<DialogReference> documentDisplayReferences = internalObject.getDocumentDisplayReferences();

    IDocumentDisplay[] rc;

    if(documentDisplayReferences.isEmpty())
    {
      rc = new IDocumentDisplay[0];
    }
    else
    {
      List<IDocumentDisplay> v = new ArrayList<IDocumentDisplay>();

      Iterator<DialogReference> it = documentDisplayReferences.iterator();

      while(it.hasNext())
      {
        DialogReference dr = it.next();

        DocumentDisplay temp = session.getMetaDataService().getDocumentDisplayInternal(dr.getID());

        if(temp != null)
        {
          IDocumentDisplay dd = new CSBDocumentDisplay(session, temp, dr.getType());

          v.add(dd);
        }
      }

      rc = new IDocumentDisplay[v.size()];

      if(!v.isEmpty())
      {
        v.toArray(rc);
      }
    }

    return rc;
  }

  /**
   * Synchronized and re-checks for null, so that concurrent first callers build the array only
   * once. A thread that waited on the lock finds the array already set and returns without
   * rebuilding it.
   */
  private synchronized void initDocumentDisplays()
  {
    if(documentDisplays == null)
    {
      documentDisplays = initDocumentDisplaysWorker();
    }
  }

  @Override
  public IDocumentDisplay[] getDocumentDisplays()
  {
    if(documentDisplays == null)
    {
      initDocumentDisplays();
    }

    return documentDisplays;
  }

  /**
   * Returns the first cached display whose type equals the argument, in the order the references
   * were listed, or null when none matches.
   */
  @Override
  public IDocumentDisplay getDocumentDisplay(String type)
  {
    if(documentDisplays == null)
    {
      initDocumentDisplays();
    }

    for(int i = 0; i < documentDisplays.length; i++)
    {
      if(documentDisplays[i].getType().equals(type))
      {
        return documentDisplays[i];
      }
    }

    return null;
  }

  @Override
  public String getDefaultLanguageId()
  {
    return internalObject.getDefaultLanguageId();
  }

  @Override
  public String getMainQuickSearchDefinitionId()
  {
    return internalObject.getMainQuickSearchDefinitionId();
  }

  @Override
  public String getDefaultPasswordFormat()
  {
    return session.getOrgaCache().getUserStandardProperties().get("PASSWORD_FORMAT");
  }

  /**
   * The raw rule string is converted by User.convertStringToPasswordExpireRule, so handling of
   * missing or unknown strings is decided there. getDefaultPasswordExpireUnit below works the same
   * way with its own converter.
   */
  @Override
  public PasswordExpireRule getDefaultPasswordExpireRule()
  {
    String rule = session.getOrgaCache().getUserStandardProperties().get("PASSWORD_LIFESPAN_RULE");
    return User.convertStringToPasswordExpireRule(rule);
  }

  /**
   * Shared by the integer getters: it parses the property stored under key with Integer.parseInt.
   * A null value or a non-number such as "12a" raises NumberFormatException, which is rethrown as
   * SEDNABlueLineException naming both value and key, e.g. Invalid value "12a" for key
   * "PASSWORD_MIN_LENGTH".
   */
  private int getDefaultValue(String key)
  {
    String value = session.getOrgaCache().getUserStandardProperties().get(key);

    try
    {
      return Integer.parseInt(value);
    }
    catch(RuntimeException e)
    {
      throw new SEDNABlueLineException("Invalid value \"" + value + "\" for key \"" + key + "\"", e);
    }
  }

  @Override
  public int getDefaultPasswordExpireCount()
  {
    return getDefaultValue("PASSWORD_LIFESPAN_COUNT");
  }

  @Override
  public PasswordExpireUnit getDefaultPasswordExpireUnit()
  {
    String rule = session.getOrgaCache().getUserStandardProperties().get("PASSWORD_LIFESPAN_PERIOD");
    return User.convertStringToPasswordExpireUnit(rule);
  }

  @Override
  public int getDefaultMaxPasswordHistoryEntries()
  {
    return getDefaultValue("PASSWORD_HISTORY_COUNT");
  }

  @Override
  public int getDefaultMinPasswordLength()
  {
    return getDefaultValue("PASSWORD_MIN_LENGTH");
  }

  @Override
  public int getDefaultMaxLoginFailures()
  {
    return getDefaultValue("PASSWORD_LOGIN_MAXFAIL");
  }

  @Override
  public int getDefaultAuthenticationStyle()
  {
    // Maps the property to a fixed integer code by exact, case-sensitive match. Comparing from the
    // literal side keeps a null value from throwing.
    String style = session.getOrgaCache().getUserStandardProperties().get("USER_AUTHENTICATION_STYLE");

    if("CRED_PASSWORD".equals(style)) { return 1; }
    if("ANY".equals(style)) { return 0; }
    if("SSO_KERBEROS".equals(style)) { return 2; }
    if("EXTERNAL".equals(style)) { return 3; }
    if("EXTERNAL_KERBEROS".equals(style)) { return 5; }
    if("EXTERNAL_PASSWORD".equals(style)) { return 4; }
    if("EXTERNAL_KERBEROS_PASSWORD".equals(style)) { return 6; }

    // Unbekannter Typ
    log.error("Invalid value \"" + style + "\" for key \"" + "USER_AUTHENTICATION_STYLE" + "\"");
    // Any unrecognized or null style is logged as an error and falls back to 1, the same code as
    // CRED_PASSWORD, instead of failing.
    return 1;
  }

  /**
   * This and the remaining getters up to isModalKeyChange forward directly to the wrapped
   * GlobalSettings, without caching or conversion.
   */
  @Override
  public MailImportMode getMailImportMode()
  {
    return internalObject.getMailImportMode();
  }

  @Override
  public UpdateMode getTaskUpdateMode()
  {
    return internalObject.getTaskUpdateMode();
  }

  @Override
  public boolean isExtractMailAttachments()
  {
    return internalObject.isExtractMailAttachments();
  }

  @Override
  public boolean isIgnoreEmbeddedAttachments()
  {
    return internalObject.isIgnoreEmbeddedAttachments();
  }

  @Override
  public String getScriptEngineVersion()
  {
    return internalObject.getScriptEngineVersion();
  }

  @Override
  public String getIRoomInvitationTemplatesGroupGUID()
  {
    return internalObject.getIRoomInvitationTemplatesGroupGUID();
  }

  @Override
  public int getIRoomInvitationAuditOperationTypeNumber()
  {
    return internalObject.getIRoomInvitationAuditOperationTypeNumber();
  }

  @Override
  public int getIRoomShareAuditOperationTypeNumber()
  {
    return internalObject.getIRoomShareAuditOperationTypeNumber();
  }

  @Override
  public UpdateMode getDocumentUpdateMode()
  {
    return internalObject.getDocumentUpdateMode();
  }

  @Override
  public UpdateMode getFolderUpdateMode()
  {
    return internalObject.getFolderUpdateMode();
  }

  @Override
  public String getSharePointURL()
  {
    return internalObject.getSharePointURL();
  }

  @Override
  public String getSharePointProxyURL()
  {
    return internalObject.getSharePointProxyURL();
  }

  @Override
  public List<String> getFileMonitorExtensionsForEdit()
  {
    return internalObject.getFileMonitorExtensionsForEdit();
  }

  @Override
  public WorkbasketAutoAccessibleBy getDefaultWorkbasketAutoAccessibleBy()
  {
    String wbAccessibleBy = session.getOrgaCache().getUserStandardProperties().get("WORKBASKET_ACCESSIBLE_BY");
    // A missing property defaults to NONE. A present value must match an enum constant name
    // exactly, or Enum.valueOf throws IllegalArgumentException.
    if(null != wbAccessibleBy)
    {
      return WorkbasketAutoAccessibleBy.valueOf(wbAccessibleBy);
    }
    else
    {
      return WorkbasketAutoAccessibleBy.NONE;
    }
  }

  @Override
  public boolean isLoadDocumentDataAsync()
  {
    return internalObject.isLoadDocumentDataAsync();
  }

  @Override
  public boolean isLoadAdditionalItemAsync()
  {
    return internalObject.isLoadAdditionalItemAsync();
  }

  @Override
  public KeyChangeWindowMode getKeyChangeWindowMode()
  {
    return internalObject.getKeyChangeWindowMode();
  }

	@Override
	public boolean isModalKeyChange()
	{
		return internalObject.isModalKeyChange();
	}
}
