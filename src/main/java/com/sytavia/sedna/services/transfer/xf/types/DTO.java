/*
 * Base for transfer objects, providing a property-driven toString, null-tolerant copy helpers for
 * arrays, dates and integers, and enum parsing that tolerates unknown names. toString() strips a
 * trailing "Data" from the simple class name and passes the result to toString(String). That
 * method pulls properties from getToStringProperties, keeps one per name, and renders each value
 * through the recursive append helpers. Values that render as nothing are rolled back out of the
 * buffer. Subclasses supply properties by overriding getToStringProperties, typically extending
 * the inherited list with concatenate.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.UnsupportedEnumValueAllowed;

import de.sytavia.sst.shared.collections.ArrayIterator;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

/**
 * base class for transfer-data objects
 */

public class DTO {

    /**
     * Name of the enum constant that parseEnumValue falls back to for unknown names.
     */
    public static final String UNSUPPORTED_ENUM_VALUE = "UNSUPPORTED_ENUM_VALUE";

    public DTO() {
    }

    /**
     * DTO holds no state, so copying only runs the default constructor; subclasses chain here from
     * their own copy constructors.
     */
    public DTO(DTO original) {
        this();
    }

    /**
     * Null here means no properties, so toString prints just the name; marked XmlTransient so JAXB
     * does not bind it as a property.
     */
    @XmlTransient
    protected Iterator<Property> getToStringProperties() {
        return null;
    }

    /**
     * Joins the inherited iterator and the given array into one CompoundIterator, letting a
     * subclass add its properties to its superclass's list.
     */
    protected static Iterator<Property> concatenate(Iterator<Property> iterator, Property[] array) {
        return new CompoundIterator<Property>(iterator, new ArrayIterator<Property>(array));
    }

    protected static boolean isEmpty(String s) {
        return (s == null) || (s.length() == 0);
    }

    /**
     * Writes a "(n)" size prefix before the elements, so a three-element list renders as "(3)[a,
     * b, c]"; a size of zero writes no prefix.
     */
    private boolean append(final StringBuilder target, int length, final Iterator i) {
        if (length > 0) {
            target.append("(").append(length).append(")");
        }
        return append(target, i);
    }

    /**
     * Returns whether anything visible was written, and callers roll the buffer back on false;
     * null, an empty string and an empty iterator all give false.
     */
    private boolean append(final StringBuilder target, Object object) {
        if (object == null) {
            return false;
        }
        // Elements are read through reflection, so primitive arrays such as int[] are handled like
        // object arrays.
        if (object.getClass().isArray()) {
            final Object array = object;
            final int length = Array.getLength(array);
            return append(target, length, new UnmodifiableIterator() {
                int index = 0;

                @Override
                public boolean hasNext() {
                    return index < length;
                }

                @Override
                public Object next() {
                    return Array.get(array, index++);
                }
            });
        }
        if (object instanceof Collection) {
            Collection c = (Collection) object;
            return append(target, c.size(), c.iterator());
        }
        // An Iterable that is not a Collection has no known size, so it skips the prefix and falls
        // through to the iterator branch.
        if (object instanceof Iterable) {
            object = ((Iterable) object).iterator();
        }
        if (object instanceof Iterator) {
            Iterator i = (Iterator) object;
            if (!i.hasNext()) {
                return false;
            }
            boolean hasContent = false;
            target.append("[");
            while (i.hasNext()) {
                // p marks where this element starts, so a rejected element's separator and text
                // are cut out again; elements a, null, b render as "[a, b]", and if every element
                // is rejected the result is "[]" with false returned.
                int p = target.length();
                if (hasContent) {
                    target.append(", ");
                }
                if (append(target, i.next())) {
                    hasContent = true;
                } else {
                    target.delete(p, target.length());
                }
            }
            target.append("]");
            return hasContent;
        }

        String s;
        try {
            // A throwing toString does not abort the rendering; the class name and identity hash
            // are used instead.
            s = object.toString();
        } catch (Exception e) {
            s = object.getClass().getName() + "@" + System.identityHashCode(object);
        }

        if (isEmpty(s)) {
            return false;
        }

        target.append(s);
        return true;
    }

    /**
     * Renders the given name followed by "[k=v, ...]". A later property with the same name
     * replaces the earlier one in the earlier one's slot, while unnamed properties are always
     * kept.
     */
    protected String toString(String objectName) {
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(objectName)) {
            sb.append(objectName);
        }
        boolean hasProperty = false;

        Iterator<Property> rawProperties = getToStringProperties();
        if (rawProperties != null) {
            List<Property> properties = new ArrayList<Property>();
            Map<String, Integer> nameToIndex = new HashMap<String, Integer>();

            while (rawProperties.hasNext()) {
                Property p = rawProperties.next();
                if (p == null) {
                    continue;
                }
                String name = p.getName();
                if (isEmpty(name)) {
                    properties.add(p);
                    continue;
                }
                Integer index = nameToIndex.get(name);
                // With properties a, b and then a second a, the first slot gets the second a,
                // giving the order a, b.
                if (index == null) {
                    nameToIndex.put(name, properties.size());
                    properties.add(p);
                } else {
                    properties.set(index, p);
                }
            }
            for (Property p : properties) {
                Object value;
                {
                    try {
                        // Null values are skipped entirely, while a getter that throws shows
                        // "<unreadable>".
                        value = p.getValue(this);
                        if (value == null) {
                            continue;
                        }
                    } catch (Exception e) {
                        value = "<unreadable>";
                    }
                }
                // start marks the rollback point; if the value renders as nothing, the separator
                // or opening bracket and the name are deleted again, and when this was the first
                // property hasProperty is reset so the next property opens the bracket.
                boolean firstProperty = false;
                int start = sb.length();
                if (hasProperty) {
                    sb.append(", ");
                } else {
                    firstProperty = true;
                    hasProperty = true;
                    sb.append("[");
                }
                String name = p.getName();
                if (!isEmpty(name)) {
                    sb.append(name).append("=");
                }
                if (!append(sb, value)) {
                    sb.delete(start, sb.length());
                    if (firstProperty) {
                        hasProperty = false;
                    }
                }
            }
        }

        // The bracket is closed only if some property stayed in the output, so a DTO with no
        // rendered properties prints just its name.
        if (hasProperty) {
            sb.append("]");
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        // DataProviderData becomes "DataProvider", while a name without the suffix, such as DTO,
        // is kept whole.
        String defaultName = getClass().getSimpleName();
        String s = "Data";
        if (defaultName.endsWith(s)) {
            defaultName = defaultName.substring(0, defaultName.length() - s.length());
        }
        return toString(defaultName);
    }

    /**
     * Unchecked throwables are rethrown as they are, and checked ones are wrapped in
     * RuntimeException, so callers such as clone(T[]) need no throws clause.
     */
    protected static void throwRuntimeException(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        throw new RuntimeException(t);
    }

    /**
     * Copies the array with its runtime component type kept. Nested arrays are cloned recursively.
     * Other elements are replaced by the result of a public clone() method when the component type
     * has one; otherwise the copy shares the elements, as for an Object[], whose Object.clone is
     * not public.
     */
    protected static <T> T[] clone(T[] array) {
        if (array == null) {
            return null;
        }

        T[] r = Arrays.copyOf(array, array.length);
        final Class componentType = array.getClass().getComponentType();
        if (componentType.isArray()) {
            for (int i = r.length - 1; i >= 0; i--) {
                T t = r[i];
                if (t != null) {
                    r[i] = (T) clone((Object[]) t);
                }
            }
        } else {
            Method clone;

            try {
                clone = componentType.getMethod("clone");
            } catch (NoSuchMethodException e) {
                clone = null;
            }

            if (clone != null) {
                for (int i = r.length - 1; i >= 0; i--) {
                    T t = r[i];
                    if (t != null) {
                        try {
                            r[i] = (T) clone.invoke(t);
                        } catch (InvocationTargetException e) {
                            throwRuntimeException(e.getTargetException());
                        } catch (Exception e) {
                            throwRuntimeException(e);
                        }
                    }
                }
            }
        }
        return r;
    }

    /**
     * Returns a new Date with the same millisecond time, so changes to the copy do not reach the
     * source; null stays null.
     */
    protected static Date clone(Date nullableDate) {
        if (null != nullableDate) {
            return new Date(nullableDate.getTime());
        }
        return null;
    }

    /**
     * Boxes the value into a new Integer instance; null stays null.
     */
    protected static Integer clone(Integer nullableInt) {
        if (null != nullableInt) {
            return new Integer(nullableInt);
        }
        return null;
    }

    /**
     * Parses an enum name.
     * <p>
     * On the server-side, names for values that are not contained in the enum type that is defined by the server's library must be marked with the {@link UnsupportedEnumValueAllowed
     * @UnsupportedEnumValueAllowed} annotation. This is done, in order to allow for a robust communication between clients of different library versions.
     * <p>
     * On the client-side, names for values that are not contained in the enum type that is defined by the client's library will be mapped by this method to {@link #UNSUPPORTED_ENUM_VALUE "UNSUPPORTED_ENUM_VALUE"},
     * if such a value has been defined for the enum. Usually, this will only happen, if the server has a library of a newer version than the client's.
     *
     * @return an enum value with the given name; <code>null</code>, if the <code>value</code> parameter is <code>null</code>.
     */
    public static <E extends Enum<E>> E parseEnumValue(Class<E> enumType, boolean client, String value) {
        if (value == null) {
            return null;
        }

        final E enumValue;
        try {
            enumValue = Enum.valueOf(enumType, value);
        } catch (final IllegalArgumentException e) {
            // An unknown name falls back to UNSUPPORTED_ENUM_VALUE on the client, or on the server
            // when the enum is annotated; if the enum has no such constant, the original exception
            // is rethrown below.
            if (client || null != enumType.getAnnotation(UnsupportedEnumValueAllowed.class)) {
                try {
                    return Enum.valueOf(enumType, UNSUPPORTED_ENUM_VALUE);
                } catch (final IllegalArgumentException ignored) {
                    // no such value of the enum
                }
            }
            throw e;
        }

        // The server rejects an explicit UNSUPPORTED_ENUM_VALUE unless the enum is annotated, so
        // for example parsing "UNSUPPORTED_ENUM_VALUE" with client false on an unannotated enum
        // throws here.
        if (!client && (UNSUPPORTED_ENUM_VALUE.equals(enumValue.name())) && (null == enumType.getAnnotation(UnsupportedEnumValueAllowed.class))) {
            throw new IllegalArgumentException("Value \"" + UNSUPPORTED_ENUM_VALUE + "\" of enum \"" + enumType.getName() + "\" received by the server. " + "Older clients must not send objects with unsupported enum-values to the server.");
        }

        return enumValue;
    }

}
