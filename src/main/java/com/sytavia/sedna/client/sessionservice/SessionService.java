/*
 * Declares the session operations a client calls: switching role, listing customers, roles and
 * active sessions, reading server values such as version, installation id, node lists, session
 * timeout and database time, refreshing server caches, checking a password, and reading or
 * updating session, SAML and OIDC configuration. Every method declares SessionServiceException as
 * its failure type. The interface holds no state beyond one string constant, and its signatures
 * fix no order of calls.
 */
package com.sytavia.sedna.client.sessionservice;

import com.sytavia.sedna.client.model.CSBServerNodeType;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.OidcConfiguration;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.SamlConfiguration;
import com.sytavia.sedna.client.model.SamlKeyStoreParams;
import com.sytavia.sedna.client.model.SessionInfo;
import com.sytavia.sedna.client.model.SessionServiceConfiguration;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface SessionService {

    /**
     * Interface fields are implicitly public static final, so this key string is read as
     * SessionService.CLIENT_IMPLEMENTATION_ID without any instance.
     */
    public final static String CLIENT_IMPLEMENTATION_ID = "csb.clientimpl.prop";

    public abstract void changeRole(String roleName) throws SessionServiceException;

    public abstract List<String> getCustomerNames() throws SessionServiceException;

    public abstract Map<String, String> getBothCustomerNames() throws SessionServiceException;

    public abstract List<Customer> getCustomers() throws SessionServiceException;

    public abstract Customer getCustomer(String customerName) throws SessionServiceException;

    public abstract String getCustomerTicket() throws SessionServiceException;

    public abstract List<String> getRoleNames(String customer,
                                              String userName) throws SessionServiceException;

    public abstract Role getRoleUserIsLoggedIn() throws SessionServiceException;

    public abstract String getSEDNAInstallationId() throws SessionServiceException;

    public abstract CsbServerVersion getCsbServerVersion() throws SessionServiceException;

    public abstract String getStorageSystemTicket(String storageSystemId) throws SessionServiceException;

    public abstract String getSuperadminServerUrl() throws SessionServiceException;

    public abstract List<SessionInfo> getActiveSessions() throws SessionServiceException;

    public abstract int getActiveSessionCount() throws SessionServiceException;

    /**
     * Takes session ids as a String array and returns void, so a caller learns of failure only
     * through a SessionServiceException.
     */
    public abstract void dropActiveSessions(String[] sessionIds) throws SessionServiceException;

    @Deprecated
    public List<String> getAvailableCSBNodes() throws SessionServiceException;

    public List<String> getCSBNodesAvailableForLoadBalancing() throws SessionServiceException;

    public Map<String, CSBServerNodeType> getAllAvailableCSBNodes(boolean includeCurrentHost) throws SessionServiceException;

    public abstract long getSessionTimeout() throws SessionServiceException;

    public abstract void refreshServerSessionCache(boolean forceRefresh) throws SessionServiceException;

    public abstract void refreshServerABACCache() throws SessionServiceException;

    public abstract boolean checkPassword(String password) throws SessionServiceException;

    public abstract void setRetrievalProfile(RetrievalProfile retrievalProfile) throws SessionServiceException;

    public abstract SessionServiceConfiguration getSessionServiceConfiguration() throws SessionServiceException;

    /**
     * Returns a SessionServiceConfiguration rather than void, as updateSamlConfiguration and
     * updateOidcConfiguration return their own configuration types.
     */
    public abstract SessionServiceConfiguration updateSessionServiceConfiguration(SessionServiceConfiguration serviceConfiguration) throws SessionServiceException;

    public Date getDatabaseTime() throws SessionServiceException;

    public abstract SamlConfiguration getSamlConfiguration() throws SessionServiceException;

    public abstract SamlConfiguration updateSamlConfiguration(SamlConfiguration samlConfiguration) throws SessionServiceException;

    /**
     * Takes raw metadata bytes and reports the outcome as a boolean; importOidcMetadata has the
     * same shape.
     */
    public abstract boolean importIdPMetadata(byte[] metaDataBytes) throws SessionServiceException;

    public abstract byte[] generateSPMetadata(boolean signingEncryption, SamlKeyStoreParams signingEncryptionParams) throws SessionServiceException;

    /**
     * Written without modifiers, but interface methods are implicitly public and abstract, so it
     * is declared exactly like its neighbours.
     */
    OidcConfiguration getOidcConfiguration() throws SessionServiceException;

    public OidcConfiguration updateOidcConfiguration(OidcConfiguration oidcConfiguration) throws SessionServiceException;

    public abstract boolean importOidcMetadata(byte[] metaDataBytes) throws SessionServiceException;
}
