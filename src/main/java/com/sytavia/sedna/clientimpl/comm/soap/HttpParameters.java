/*
 * Provides an HTTPClientPolicy whose getters and isSet methods read a commons-configuration
 * Configuration first and fall back to the values stored in the inherited policy. Each property is
 * an accessor field whose anonymous subclass binds getSuper and isSuperSet to the matching
 * HttpParameters.super method. The overridden getter and isSet method delegate to that accessor.
 * Typed accessor bases turn configuration entries into Long, Integer, String, enum or Boolean
 * values. cfg is queried on every call, so configuration changes show up without rebuilding the
 * policy.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import de.sytavia.sst.shared.text.EnumFormat;

import java.text.ParseException;

import org.apache.commons.configuration.Configuration;
import org.apache.cxf.transports.http.configuration.ConnectionType;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.cxf.transports.http.configuration.ProxyServerType;

/**
 * Setters are inherited and not overridden, so a setter changes only the fallback, and a
 * configured key still wins over it. getNames on an instance lists every key below, aliases
 * included, sorted.
 */
class HttpParameters extends HTTPClientPolicy implements ConfigurationBacked {

    /**
     * Read lazily at call time, so accessors built in field initializers, before the constructor
     * assigns cfg, still see it; a null cfg fails on the first lookup.
     */
    private Configuration cfg;

    public HttpParameters(Configuration cfg) {
        this.cfg = cfg;
    }

    abstract class LocalAccessor<T> extends ConfigurationBacked.Accessor<T> {
        /**
         * Binds each accessor to this instance, whose prefixedName is not overridden, so keys are
         * used exactly as written.
         */
        public LocalAccessor(final String name, final String... alternativeNames) { super(HttpParameters.this, name, alternativeNames); }
    }

    abstract class LongAccessor extends LocalAccessor<Long> {
        public LongAccessor(final String name, final String... alternativeNames) { super(name, alternativeNames); }

        @Override
        Long getFromConfiguration(String name) {
            // The null default yields null for a missing key, which moves the lookup on to the
            // next alias; a value that is not a number makes commons-configuration throw instead.
            return cfg.getLong(name, null);
        }
    }

    abstract class IntegerAccessor extends LocalAccessor<Integer> {
        public IntegerAccessor(final String name, final String... alternativeNames) { super(name, alternativeNames); }

        @Override
        Integer getFromConfiguration(String name) {
            return cfg.getInteger(name, null);
        }
    }

    abstract class StringAccessor extends LocalAccessor<String> {
        public StringAccessor(final String name, final String... alternativeNames) { super(name, alternativeNames); }

        @Override
        String getFromConfiguration(String name) {
            // A missing key gives null, but a key present with an empty value yields "" and counts
            // as set, unlike the enum accessor.
            return cfg.getString(name);
        }
    }

    abstract class EnumAccessor<E extends Enum<E>> extends LocalAccessor<E> {
        private EnumFormat<E> enumFormat;

        public EnumAccessor(final Class<E> enumType, final String name, final String... alternativeNames) {
            super(name, alternativeNames);
            enumFormat = new EnumFormat<>(enumType);
        }

        @Override
        E getFromConfiguration(String name) {
            // Null or empty text counts as unset. Other text is parsed by EnumFormat, and a
            // ParseException is rethrown unchecked, so a bad value fails the getter and does not
            // fall back.
            String s = cfg.getString(name);
            try {
                return s == null || s.isEmpty() ? null : (E) enumFormat.parseObject(s);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
    }

    abstract class BooleanAccessor extends LocalAccessor<Boolean> {
        public BooleanAccessor(final String name, final String... alternativeNames) { super(name, alternativeNames); }

        @Override
        Boolean getFromConfiguration(String name) {
            // A missing key gives null, so the lookup falls back; a non-boolean value throws from
            // commons-configuration.
            return cfg.getBoolean(name, null);
        }
    }

    /**
     * If cfg has accept=text/xml, getAccept returns "text/xml" even after setAccept was called;
     * without the key, it returns the inherited value.
     */
    final LocalAccessor<String> accept
        = new StringAccessor("accept") {
            String getSuper() { return HttpParameters.super.getAccept(); }
            boolean isSuperSet() { return HttpParameters.super.isSetAccept(); }
        };

    @Override
    public boolean isSetAccept() { return accept.isSet(); }
    @Override
    public String getAccept() { return accept.get(); }

    final LocalAccessor<String> acceptLanguage
        = new StringAccessor("acceptLanguage") {
        String getSuper() { return HttpParameters.super.getAcceptLanguage(); }
        boolean isSuperSet() { return HttpParameters.super.isSetAcceptLanguage(); }
    };

    @Override
    public boolean isSetAcceptLanguage() { return acceptLanguage.isSet(); }
    @Override
    public String getAcceptLanguage() { return acceptLanguage.get(); }

    final LocalAccessor<Boolean> allowChunking
        = new BooleanAccessor("allowChunking") {
        Boolean getSuper() { return HttpParameters.super.isAllowChunking(); }
        boolean isSuperSet() { return HttpParameters.super.isSetAllowChunking(); }
    };

    @Override
    public boolean isSetAllowChunking() { return allowChunking.isSet(); }
    /**
     * Unboxing never meets null: a missing key falls to getSuper, which boxes the inherited
     * primitive.
     */
    @Override
    public boolean isAllowChunking() { return allowChunking.get(); }

    final LocalAccessor<Boolean> autoRedirect
        = new BooleanAccessor("autoRedirect") {
        Boolean getSuper() { return HttpParameters.super.isAutoRedirect(); }
        boolean isSuperSet() { return HttpParameters.super.isSetAutoRedirect(); }
    };

    @Override
    public boolean isSetAutoRedirect() { return autoRedirect.isSet(); }
    @Override
    public boolean isAutoRedirect() { return autoRedirect.get(); }

    final LocalAccessor<String> browserType
        = new StringAccessor("browserType", "useragent") {
        String getSuper() { return HttpParameters.super.getBrowserType(); }
        boolean isSuperSet() { return HttpParameters.super.isSetBrowserType(); }
    };

    @Override
    public boolean isSetBrowserType() { return browserType.isSet(); }
    @Override
    public String getBrowserType() { return browserType.get(); }

    final LocalAccessor<String> cacheControl
        = new StringAccessor("cacheControl") {
        String getSuper() { return HttpParameters.super.getCacheControl(); }
        boolean isSuperSet() { return HttpParameters.super.isSetCacheControl(); }
    };

    @Override
    public boolean isSetCacheControl() { return cacheControl.isSet(); }
    @Override
    public String getCacheControl() { return cacheControl.get(); }

    final LocalAccessor<Integer> chunkingThreshold
        = new IntegerAccessor("chunkingThreshold") {
        Integer getSuper() { return HttpParameters.super.getChunkingThreshold(); }
        boolean isSuperSet() { return HttpParameters.super.isSetChunkingThreshold(); }
    };

    @Override
    public boolean isSetChunkingThreshold() { return chunkingThreshold.isSet(); }
    /**
     * Safe to unbox for the same reason: the fallback boxes an inherited int.
     */
    @Override
    public int getChunkingThreshold() { return chunkingThreshold.get(); }

    final LocalAccessor<Integer> chunkLength
        = new IntegerAccessor("chunkLength") {
        Integer getSuper() { return HttpParameters.super.getChunkLength(); }
        boolean isSuperSet() { return HttpParameters.super.isSetChunkLength(); }
    };

    @Override
    public boolean isSetChunkLength() { return chunkLength.isSet(); }
    @Override
    public int getChunkLength() { return chunkLength.get(); }

    final LocalAccessor<ConnectionType> connection
        = new EnumAccessor<ConnectionType>(ConnectionType.class, "connectionType") {
        ConnectionType getSuper() { return HttpParameters.super.getConnection(); }
        boolean isSuperSet() { return HttpParameters.super.isSetConnection(); }
    };

    @Override
    public boolean isSetConnection() { return connection.isSet(); }
    @Override
    public ConnectionType getConnection() { return connection.get(); }

    final LocalAccessor<Long> connectionTimeout
        = new LongAccessor("connectionTimeout", "connection.timeout") {
        Long getSuper() { return HttpParameters.super.getConnectionTimeout(); }
        boolean isSuperSet() { return HttpParameters.super.isSetConnectionTimeout(); }
    };

    @Override
    public boolean isSetConnectionTimeout() { return connectionTimeout.isSet(); }
    @Override
    public long getConnectionTimeout() { return connectionTimeout.get(); }

    final LocalAccessor<String> decoupledEndpoint
        = new StringAccessor("decoupledEndpoint") {
        String getSuper() { return HttpParameters.super.getDecoupledEndpoint(); }
        boolean isSuperSet() { return HttpParameters.super.isSetDecoupledEndpoint(); }
    };

    @Override
    public boolean isSetDecoupledEndpoint() { return decoupledEndpoint.isSet(); }
    @Override
    public String getDecoupledEndpoint() { return decoupledEndpoint.get(); }

    final LocalAccessor<String> cookie
        = new StringAccessor("cookie") {
        String getSuper() { return HttpParameters.super.getCookie(); }
        boolean isSuperSet() { return HttpParameters.super.isSetCookie(); }
    };

    @Override
    public boolean isSetCookie() { return cookie.isSet(); }
    @Override
    public String getCookie() { return cookie.get(); }

    final LocalAccessor<String> host
        = new StringAccessor("host", "virtual-host") {
        String getSuper() { return HttpParameters.super.getHost(); }
        boolean isSuperSet() { return HttpParameters.super.isSetHost(); }
    };

    @Override
    public boolean isSetHost() { return host.isSet(); }
    @Override
    public String getHost() { return host.get(); }

    final LocalAccessor<Integer> maxRetransmits
        = new IntegerAccessor("maxRetransmits") {
        Integer getSuper() { return HttpParameters.super.getMaxRetransmits(); }
        boolean isSuperSet() { return HttpParameters.super.isSetMaxRetransmits(); }
    };

    @Override
    public boolean isSetMaxRetransmits() { return maxRetransmits.isSet(); }
    @Override
    public int getMaxRetransmits() { return maxRetransmits.get(); }

    final LocalAccessor<String> nonProxyHosts
        = new StringAccessor("nonProxyHosts") {
        String getSuper() { return HttpParameters.super.getNonProxyHosts(); }
        boolean isSuperSet() { return HttpParameters.super.isSetNonProxyHosts(); }
    };

    @Override
    public boolean isSetNonProxyHosts() { return nonProxyHosts.isSet(); }
    @Override
    public String getNonProxyHosts() { return nonProxyHosts.get(); }

    final LocalAccessor<String> proxyServer
        = new StringAccessor("proxyServer") {
        String getSuper() { return HttpParameters.super.getProxyServer(); }
        boolean isSuperSet() { return HttpParameters.super.isSetProxyServer(); }
    };

    @Override
    public boolean isSetProxyServer() { return proxyServer.isSet(); }
    @Override
    public String getProxyServer() { return proxyServer.get(); }

    final LocalAccessor<Integer> proxyServerPort
        = new IntegerAccessor("proxyServerPort") {
        Integer getSuper() { return HttpParameters.super.getProxyServerPort(); }
        boolean isSuperSet() { return HttpParameters.super.isSetProxyServerPort(); }
    };

    @Override
    public boolean isSetProxyServerPort() { return proxyServerPort.isSet(); }
    /**
     * Returns Integer, and the inherited getter also returns Integer, so with neither a key nor a
     * policy value this can be null, unlike the primitive getters.
     */
    @Override
    public Integer getProxyServerPort() { return proxyServerPort.get(); }

    final LocalAccessor<ProxyServerType> proxyServerType
        = new EnumAccessor<ProxyServerType>(ProxyServerType.class, "proxyServerType") {
        ProxyServerType getSuper() { return HttpParameters.super.getProxyServerType(); }
        boolean isSuperSet() { return HttpParameters.super.isSetProxyServerType(); }
    };

    @Override
    public boolean isSetProxyServerType() { return proxyServerType.isSet(); }
    @Override
    public ProxyServerType getProxyServerType() { return proxyServerType.get(); }

    /**
     * The last property follows the same pattern: the "referer" key first, then the inherited
     * value.
     */
    final LocalAccessor<String> referer
        = new StringAccessor("referer") {
        String getSuper() { return HttpParameters.super.getReferer(); }
        boolean isSuperSet() { return HttpParameters.super.isSetReferer(); }
    };

    @Override
    public boolean isSetReferer() { return referer.isSet(); }
    @Override
    public String getReferer() { return referer.get(); }
}
