/*
 * Supplies CXF client TLS settings from a Commons Configuration, falling back to the values
 * inherited from TLSClientParameters. Each setting is read through an accessor or parameter object
 * bound to this instance, and each overridden getter asks that object on every call. One
 * acceptAnyCertificate flag, false unless configured, switches the trust managers, key managers,
 * hostname verifier and socket factory choice together.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.configuration.jsse.TLSClientParameters;

/** Some optional settings needed for the SSLSocketFactory, provided via TLSClientParameters */
class TLSParameters extends TLSClientParameters implements ConfigurationBacked {

    private final static Log log = LogFactory.getLog(TLSParameters.class);

    private Configuration cfg;

    public TLSParameters(Configuration configuration) { cfg = configuration; }

    /**
     * Maps a setting name to its configuration key, e.g. disableCNCheck to ssl.disableCNCheck.
     */
    @Override public String prefixedName(String name) { return "ssl." + name; }

    abstract class BooleanAccessor extends ConfigurationBacked.Accessor<Boolean> {

        public BooleanAccessor(String name, String... alternativeNames) { super(TLSParameters.this, name, alternativeNames); }
        /**
         * A null default makes an absent key read as null rather than false, so an unset key can
         * be told apart from an explicit false.
         */
        @Override Boolean getFromConfiguration(String name) { return cfg.getBoolean(name, null); }
        @Override boolean isSuperSet() { return true; }
    }

    final Accessor<Boolean> disabledCNCheck = new BooleanAccessor("disableCNCheck") {
        @Override Boolean getSuper() { return TLSParameters.super.isDisableCNCheck(); }
    };

    @Override public boolean isDisableCNCheck() { return disabledCNCheck.get(); }

    final Accessor<Integer> sslCacheTimeout = new ConfigurationBacked.Accessor<Integer>(this, "sslCacheTimeout") {

        // The null default likewise keeps an absent timeout from reading as zero.
        @Override Integer getFromConfiguration(String name) { return cfg.getInteger(name, null); }
        @Override Integer getSuper() { return TLSParameters.super.getSslCacheTimeout(); }
        @Override boolean isSuperSet() { return true; }
    };

    @Override public int getSslCacheTimeout() { return sslCacheTimeout.get(); }

    final Parameter<Boolean> acceptAnyCertificate = new Parameter<Boolean>(this, "acceptAnyCertificate") {
        // Unlike the accessors, an absent key here simply reads as false.
        @Override Boolean getFromConfiguration(String name) { return cfg.getBoolean(name, false); }
    };

    /**
     * Built once, on the first getTrustManagers call made while the flag is set, and then shared
     * by every instance.
     */
    private static TrustManager[] TRUST_ALL;

    /**
     * Returns false only when the flag is set, which is when the trust and key managers below
     * differ from the inherited ones.
     */
    @Override public boolean isUseHttpsURLConnectionDefaultSslSocketFactory() {
        return !acceptAnyCertificate.get(); }

    @Override public TrustManager[] getTrustManagers() {
        // Locking on the class makes that one-time creation hold even when several instances call
        // this at once.
        if (acceptAnyCertificate.get()) synchronized (TLSParameters.class) {
            if (null == TRUST_ALL) {
                TrustManager trustManager = new X509TrustManager() {
                    @Override public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {}
                    @Override public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        String msg = "SSL-certificate-verification disabled; don't use this in production!";
                        if (log.isWarnEnabled()) {
                            log.warn(msg);
                        } else {
                            System.err.println(msg);
                        }
                    }
                    @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
                };
                TRUST_ALL = new TrustManager[] { trustManager};
            }
            return TRUST_ALL;
        }
        return super.getTrustManagers();
    }

    /**
     * With the flag set an empty array is returned, so no client key material is offered.
     */
    @Override public KeyManager[] getKeyManagers() { return acceptAnyCertificate.get() ? new KeyManager[0] : super.getKeyManagers(); }

    final Accessor<Boolean> useHttpsURLConnectionDefaultHostnameVerifier = new BooleanAccessor("useHttpsURLConnectionDefaultHostnameVerifier") {
        @Override Boolean getSuper() { return TLSParameters.super.isUseHttpsURLConnectionDefaultHostnameVerifier(); }
    };

    @Override public HostnameVerifier getHostnameVerifier() { return acceptAnyCertificate.get() ? (hostname, sslSession) -> true : super.getHostnameVerifier(); }

    @Override public boolean isUseHttpsURLConnectionDefaultHostnameVerifier() { return useHttpsURLConnectionDefaultHostnameVerifier.get(); }

}
