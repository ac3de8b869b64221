/*
 * Declares a session: its user, an instructor when acting on instructions, and the current role
 * among the available roles. It also holds locale and translations and databases by ID or name.
 * BPM, ML, reporting, filter rule, federation and folder services are reached through it.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.ml.IMLService;
import com.sytavia.blueline.reporting.IReportingService;
import com.sytavia.blueline.security.IFilterRuleService;
import com.sytavia.foldermanager.IFolderConnection;
import com.sytavia.sedna.client.bluelineimpl.federation.FederationService;
import java.util.Locale;

/**
 * Session in the Blueline API.
 */
public interface ISession {

	/**
	 * Takes major, minor and patch numbers in the same order as IServerInfo.compareTo.
	 */
	int compareServerVersionTo(int majorVersion, int minorVersion, int patchVersion);

	IBpmService getBpmService();

	IRole getCurrentRole();

	/**
	 * Databases are found by ID here or by name below; getDatabaseNames lists the names.
	 */
	IDatabase getDatabase(String databaseID);

	IDatabase getDatabaseByName(String databaseName);

	String[] getDatabaseNames();

	IDatabase[] getDatabases();

	IDocumentServer getDocumentServer();

	FederationService getFederationService();

	IFilterRuleService getFilterRuleService();

	IFolderConnection getFolderConnection();

	String getId();

	IUser getInstructor();

	IDictionary getLanguage();

	Locale getLocale();

	/**
	 * Pairs with unlockDocument for the same document.
	 */
	void lockDocument(IDocument document);

	IMLService getMLService();

	String getMimeTypeForExtension(String extension);

	IReportingService getReportingService();

	IRole[] getRoles();

	ISystem getSystem();

	String getTranslation(String text);

	IUser getUser();

	boolean isActingOnInstructions();

	boolean isBpmServiceSupported();

	boolean isValid();

	void setCurrentRole(IRole role);

	void setLocale(Locale locale);

	void unlockDocument(IDocument document);
}
