/*
 * Lets an object expose named configuration parameters. Each Parameter holds a primary key and
 * optional alternative keys, all passed through the container's prefixedName, and tries them in
 * order until one yields a non-null value. Accessor adds a fallback from getSuper when no key is
 * set. getNames collects the keys of every Parameter-typed field by reflection.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

interface ConfigurationBacked {
    /**
     * Applied in the Parameter constructor, which runs during the container's field initializers,
     * so an override must not rely on state set later in the container's constructor.
     */
    default String prefixedName(String name) { return name; }

    /**
     * Walks the declared fields of the runtime class and each superclass up to Object, reading
     * every field of Parameter type. The TreeSet sorts the keys and drops duplicates. An
     * unreadable field raises a RuntimeException naming the field and class.
     */
    default Set<String> getNames() {
        Set<String> names = new TreeSet<>();
        Class cls = getClass();
        do {
            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) {
                if (Parameter.class.isAssignableFrom(f.getType())) {
                    Parameter p;
                    try {
                        p = (Parameter) f.get(this);
                    } catch (IllegalAccessException ignored) {
                        throw new RuntimeException("accessor-field \"" + f.getName() + "\" of \"" + cls.getName() + "\" not readable");
                    }
                    names.addAll(Arrays.asList(p.names));
                }
            }
        } while ((cls = cls.getSuperclass()) != null);

        return names;
    }

    abstract class Parameter<T> {
        String[] names;
        public Parameter(final ConfigurationBacked container, final String name, final String... alternativeNames) {
            // Slot 0 holds the primary key and the rest hold alternatives, e.g. "host" with
            // {"virtual-host"} gives ["host", "virtual-host"] under identity prefixing; a null
            // alternatives array leaves only the primary key.
            names = new String[(alternativeNames == null ? 0 : alternativeNames.length) + 1];
            names[0] = container.prefixedName(name);
            if (alternativeNames != null) {
                System.arraycopy(alternativeNames, 0, names, 1, alternativeNames.length);
                for (int i = 1; i < names.length; ++i) {
                    names[i] = container.prefixedName(names[i]);
                }
            }
        }

        T getFromConfiguration() {
            T t;
            // The first non-null value wins, so the primary key beats its alternatives; if all
            // keys are missing, the result is null.
            for (String name: names) {
                if ((t = getFromConfiguration(name)) != null) return t;
            }

            return null;
        }

        T get() { return getFromConfiguration(); }

        @Override
        public String toString() { return names[0]; }

        abstract T getFromConfiguration(final String name);
    }

    abstract class Accessor<T> extends Parameter<T> {
        private static final Log log = LogFactory.getLog(Accessor.class);

        public Accessor(final ConfigurationBacked container, final String name, final String... alternativeNames) {
            super(container, name, alternativeNames);
        }

        /**
         * True when any key is configured or the fallback reports itself set.
         */
        boolean isSet() { return getFromConfiguration() != null || isSuperSet(); }

        @Override
        T get() {
            T t = super.get();
            if (t != null) {
                if (log.isDebugEnabled()) {
                    T r = isSuperSet() ? getSuper() : null;
                    log.debug(names[0] + ": using the value \"" + t +
                        (r == null ? " (unset by default)" : "\" instead of the default \"" + r + "\""));
                }

                return t;
            }

            return getSuper();
        }

        abstract T getSuper();
        abstract boolean isSuperSet();
    }
}
