package com.sytavia.sedna.clientimpl.cache;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainer;

import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Entries are found through CacheKey, whose equals and hashCode depend on mutable fields. A key
 * recycled through CacheKeyFactory no longer matches what it stored, so callers should finish
 * their get, contains or remove calls before recycling it. The removal groups for customer, user
 * and session match the three CacheLevel values of a key. Because SCC is chosen by the caller, get
 * and getIfExists are cast without a check, and a wrong type only fails where the result is used.
 * removeCustomer takes a customer key string, the same form that CacheKey.getCustomerKey returns.
 * The Except variants keep the entries named by the given keys and remove the rest of that level.
 */
public interface CacheManager {

    /** Eine Operation für den Zugriff und Speichern eines {@link SubCacheContainer} für den übergebenen {@link CacheKeyFactory.CacheKey}
     * @param cacheKey der Cache-Key, um das SubCacheContainer zu erstellen
     * @param session ein Serversession
     * @throws Exception falls das SubCacheContainer nicht erzeugt wird
     * */
    <SCC extends SubCacheContainer> SCC get(CacheKeyFactory.CacheKey cacheKey, SEDNASessionBean session) throws Exception;

    /** Eine Operation zum Zugriff auf einen bereits existierenden {@link SubCacheContainer}.
     * @param cacheKey der der Fabrikmethode übergeben wird
     * @throws Exception falls der Zugriff fehlschlägt
     * */
    <SCC extends SubCacheContainer> SCC getIfExists(CacheKeyFactory.CacheKey cacheKey) throws Exception;

    /** Eine Operation zum Wegnehmen des {@link SubCacheContainer}.
     * @param cacheKey der der Fabrikmethode übergeben wird
     * */
    void remove(CacheKeyFactory.CacheKey cacheKey);

    /** Eine Operation, um alle Informationen des übergebenen Kunden zu entfernen
     * @param customerKey der Schlüssel des Kunden
     * */
    void removeCustomer(String customerKey);

    /** Eine Operation, um alle Kundeninformationen zu entfernen */
    void removeAllCustomer();

    /** Eine Operation, um alle kundenorientierten Informationen der übergebenen Schlüssel zu löschen.
     * @param stCacheKey ein Set mit CacheKey
     * */
    void removeAllCustomer(Set<CacheKeyFactory.CacheKey> stCacheKey);

    /** Eine Operation, um alle Kundeninformationen außer die vom Set von Cache-Key "stCacheKey" abgelegten zu entfernen
     * @param stCacheKey ein Set mit CacheKey
     * */
    void removeAllCustomerExcept(Set<CacheKeyFactory.CacheKey> stCacheKey);

    /** Eine Operation, um alle Userinformationen zu löschen */
    void removeAllUser();

    /** Eine Operation, um alle Userinformationen zu entfernen, die sich im set der übergebenen Schlüssel befinden
     * @param stCacheKey ein Set mit CacheKey
     * */
    void removeAllUser(Set<CacheKeyFactory.CacheKey> stCacheKey);

    /** Eine Operation, um alle Userinformationen zu entfernen außer die, die sich im set der übergebenen Schlüssel befinden
     * @param stCacheKey ein Set mit CacheKey
     * */
    void removeAllUserExcept(Set<CacheKeyFactory.CacheKey> stCacheKey);

    /** Eine Operation zum Wegnehmen von Informationen der übergebenen Session
     * @param sessionId session, deren Inhalte aus dem Cache gelöscht werden
     * */
    void removeSession(String sessionId);

    /** Eine Operation zum Leeren von Informationen der übergebenen Session
     * @param sessionId session, deren Inhalte aus den Caches gelöscht werden
     * */
    void clearSession(String sessionId);

    /** Eine Operation zum Entfernen aller Sessiondaten */
    void removeAllSession();

    /** Eine Operation zum Entfernen aller Sessiondaten in Bezug auf die übergebenen Keys
     *@param stCacheKey ein Set mit CacheKey
     * */
    void removeAllSession(Set<CacheKeyFactory.CacheKey> stCacheKey);

    /** Eine Operation zum Entfernen aller Sessiondaten außer die, die in den übergebenen Keys benutzt werden
     *@param stCacheKey ein Set mit CacheKey
     */
    void removeAllSessionExcept(Set<CacheKeyFactory.CacheKey> stCacheKey);

    /** Überprüft, ob der Cache einen Eintrag für den übergebenen Key enthält
     * @param sessionKey ein key
     * */
    boolean contains(CacheKeyFactory.CacheKey sessionKey);

    /** Erfragt, ob der Cache leer ist (keine Schlüssel im Behälter sind)
     *@return {@code true} oder {@code false}
     * */
    boolean isEmpty();

    /** Erfragt die Anzahl der Schlüssel des Caches
     * @return Anzahl der Schlüssel des Caches
     * */
    int size();

    /**
     * Performs the given action for each entry of the {@code SubCacheContainer}s.
     *
     * @param sessionCache a key belonging to a {@code SessionCache}
     * @param action The action to be performed for each entry
     */
    void forEach(String sessionCache, BiConsumer<SubCacheContainerId, SubCacheContainer> action);

    /** Löscht alle Informationen */
    void clear();

}
