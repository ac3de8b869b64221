/*
 * Exposes a java.util.Properties object as a Commons Configuration, keeping values added through
 * the configuration in a separate override map that is checked before the Properties on every
 * lookup. The Properties object itself is never written to. The override map is guarded by this
 * object's monitor, and key iteration works on a copy of it, so later additions do not reach an
 * iterator already handed out.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import de.sytavia.sst.shared.collections.AbstractIterator;
import com.sytavia.sedna.services.transfer.xf.types.CompoundIterator;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.configuration.AbstractConfiguration;

public class PropertiesConfiguration extends AbstractConfiguration {
    private final Properties properties;
    private volatile Map<String, Object> local;

    public PropertiesConfiguration(Properties properties) {
        this.properties = properties;
    }

    @Override protected void addPropertyDirect(String pKey, Object pValue) {
        if (null != pValue) {
            synchronized (this) {
                if (null == local) local = new HashMap<>();
                local.put(pKey, pValue);
            }
        }
    }

    @Override public boolean isEmpty() {
        return null == local &&
               !properties.propertyNames().hasMoreElements();
    }

    @Override public boolean containsKey(String pKey) {
        return null != getProperty(pKey);
    }

    /**
     * With a=1 in the Properties and a=x added, this returns x; keys without an override fall
     * through to the Properties, including its defaults.
     */
    @Override public Object getProperty(final String pKey) {
        synchronized (this) {
            if (null != local) {
                Object value = local.get(pKey);
                if (null != value) return value;
            }
        }
        return properties.getProperty(pKey);
    }

    @Override public Iterator<String> getKeys() {
        final Enumeration keys = properties.propertyNames();
        final Map<String, Object> snapshot;
        synchronized (this) { snapshot = null == local ? null : new HashMap<>(local); }
        Iterator<String> properties = new AbstractIterator<String>() {
            @Override protected String _next() {
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    // Properties keys that also have an override are skipped, so with Properties
                    // {a, b} and override a the iterator yields a once, then b.
                    if (null == snapshot || !snapshot.containsKey(key)) return key;
                }
                return null;
            }
        };
        return null == snapshot
                ? properties
                : (Iterator<String>) new CompoundIterator(new Iterator[] { snapshot.keySet().iterator(), properties });
    }

}
