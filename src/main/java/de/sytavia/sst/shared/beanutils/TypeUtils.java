package de.sytavia.sst.shared.beanutils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

/**
 * Provides validation of types and converting between them.
 * @see #registerConverter(TypeConverter)
 */
public class TypeUtils {
	/**
	 * Identity converter for values already of, or extending, the destination type; never
	 * registered, only returned by getConverter.
	 */
	public final static TypeConverter NO_OP_CONVERTER = new TypeConverter() {
		public Class[] getSourceTypes() {
			return new Class[]{Object.class};
		}

		public Class getDestinationType() {
			return Object.class;
		}

		public Object convert(Object source)
				throws TypeConversionException {
			return source;
		}
	};

	/**
	 * a multi-map: each source type holds the converters, which can convert objects of that type
	 */
	private final static Map<Class, Set<TypeConverter>> srcType2Converter =
			new HashMap<>();
	/**
	 * Holds found converters per source and destination pair; misses are never stored and are
	 * searched again. Cleared on every registration.
	 */
	private final static Map<SourceAndDestType, TypeConverterInfo> srcDestCache =
			Collections.synchronizedMap(new HashMap<SourceAndDestType, TypeConverterInfo>());

	static {
		// Must stay below both maps, since static initializers run in text order. Number
		// converters are filed under Number, so Integer to Long is found via the superclass.
		registerConverter(new NumberToByte());
		registerConverter(new NumberToShort());
		registerConverter(new NumberToInteger());
		registerConverter(new NumberToLong());
		registerConverter(new NumberToFloat());
		registerConverter(new NumberToDouble());

		registerConverter(new DateToSqlDate());
		registerConverter(new DateToSqlTime());
		registerConverter(new DateToSqlTimestamp());

		registerConverter(new PatternToString());
	}

	/**
	 * Bidirectional so getPrimitiveType can map a wrapper back, e.g. Integer.class to int.class.
	 */
	private static final BidiMap<Class, Class> PRIMITIVE_TO_NONPRIMITIVE = (BidiMap) new DualHashBidiMap();
	static {
		PRIMITIVE_TO_NONPRIMITIVE.put(char.class, Character.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(byte.class, Byte.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(short.class, Short.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(int.class, Integer.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(long.class, Long.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(float.class, Float.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(double.class, Double.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(boolean.class, Boolean.class);
		PRIMITIVE_TO_NONPRIMITIVE.put(void.class, Void.class);
	}

	private static final Map<Class, Class> componentType2ArrayType;

	static {
		componentType2ArrayType = Collections.synchronizedMap(new HashMap<Class, Class>());
	}

	/**
	 * Returns cmponentType[].
	 *
	 * @param componentType a class-representation of a non-array (!) type.
	 * @return the type representation of the array-class of the given component type.
	 * @see Array#newInstance(Class, int)
	 */
	public static Class getArrayType(Class componentType) {
		Class cls;
		// A zero-length array only supplies its class, e.g. String.class gives String[].class; the
		// map is rechecked under the lock.
		if ((cls = componentType2ArrayType.get(componentType)) == null) synchronized (TypeUtils.class) // only ONE point of time, not the initial one
		{
			if ((cls = componentType2ArrayType.get(componentType)) == null) {
				Object array = Array.newInstance(componentType, 0);
				cls = array.getClass();
				componentType2ArrayType.put(componentType, cls);
			}
		}
		return cls;
	}

	/**
	 * Casts an array of objects of the type T into an array of elements of the type T2,
	 * declared by its component type. An array of T2 elements (T2[]) may be also given as an argument.
	 * If the the input array has the array type for T2's component type,
	 * it will directly be returned as a result. That means, it {@link Class#isAssignableFrom(Class) is
	 * assignable from} the expected type.
	 * <br>
	 * Otherwise, a new array will be created with the component type <code>componentType</code>.
	 * To distinct between true errors and empty arrays (size zero), no <code>ClassCastException</code>d is thrown immediatly.
	 * <br><br>
	 * The determination occurs by copying all elements in a new array of T2 instances,
	 * using the system-internal copy routines, which detects arycast errors.
	 * <br><br>
	 * Using <code>safeArrayCast</code> doesn't depend on the type T of the input array.
	 * It's Object[] callable.
	 *
	 * @param values       an array of elements of type T, or <code>null</code>.
	 * @param componentType a class represenation of the type T2.
	 * @return a shallow copy of the content of values, which is an array of the type (T2[]) (<code>Array.newInstance(componentType,0)</code>).
	 *         If values is <code>null</code>, <code>null</code> is also returned.
	 * @throws ClassCastException if some elements aren't of the destination type T2.
	 */
	public static Object[] safeArrayCast(Object[] values, Class componentType) {
		// The input itself is returned when it already fits: String[] values with componentType
		// Object come back unchanged, not copied.
		if ((values == null) || getArrayType(componentType).isAssignableFrom(values.getClass()))
			return values;

		Object[] result = (Object[])Array.newInstance(componentType, values.length);
		try {
			// A non-matching element raises ArrayStoreException, rethrown as ClassCastException;
			// null elements always fit.
			System.arraycopy(values, 0, result, 0, values.length);
			return result;
		} catch (ArrayStoreException e) {
			throw new ClassCastException("some elements of the source-array aren't of type \"" + componentType.getName() + "\"");
		}
	}

	// gibt den Level an, auf dem type höher steht, als cls, also: -1 bei type
	// nicht assignableFrom cls, 0 wenn type == cls, 1 wenn type == Obercls,
	// 2 wenn type == überObercls, ...
	public static int getTypeLevel(Class cls, Class type) {
		// Examples: getTypeLevel(Integer, Number) is 1, getTypeLevel(Integer, Object) is 2,
		// getTypeLevel(String, Number) is -1.
		if (type.equals(cls))
			return 0;
		if (!type.isAssignableFrom(cls))
			return -1;
		// For an interface, directly implemented interfaces are searched first and count one
		// level; the superclass path adds none.
		if (type.isInterface())
        {
        	int level;
            Class[] interfaces = cls.getInterfaces();
            for (Class anInterface : interfaces)
                if ((level = getTypeLevel(anInterface, type)) >= 0)
                    return level + 1;
            return getTypeLevel(cls.getSuperclass(), type);
        }
		return getTypeLevel(cls.getSuperclass(), type) + 1;
	}

	public static void registerConverter(TypeConverter converter) {
		Class[] sourceTypes = converter.getSourceTypes();

		// register an entry for every source-type
		for (int i = sourceTypes.length - 1; i >= 0; i--)
			registerConverter(sourceTypes[i], converter);

		// Clears cached lookups so pairs resolved before this registration are searched again.
		srcDestCache.clear();
	}

	public static Object convertType(Class destType, Object value)
			throws TypeConversionException {
		// null converts to null for every destination, primitive ones included.
		if (value == null) return null;

		TypeConverterInfo conv = getConverter(value.getClass(), destType);
		if (conv == null)
			throw new TypeConversionException(TypeConversionException.NO_CONVERTER, new Object[]{value.getClass().getName(), destType.getName()});
		return conv.converter.convert(value);
	}

	public static Object[] convertTypes(Class destType, Object[] values)
			throws TypeConversionException {
		if (values == null) return null;

		// destType must be a reference type: for int.class the new array is int[], which the
		// Object[] cast rejects.
		Object[] result = (Object[])Array.newInstance(destType, values.length);
		for (int i = values.length - 1; i >= 0; i--)
			result[i] = convertType(destType, values[i]);
		return result;
	}

	private static void registerConverter(Class sourceClass, TypeConverter converter) {
        synchronized (srcType2Converter) {
            Set<TypeConverter> convs = srcType2Converter.get(sourceClass);
            if (convs == null) {
                convs = new HashSet<>(2);
                srcType2Converter.put(sourceClass, convs);
            }

            convs.add(converter);
        }
    }

	static TypeConverterInfo getConverter(Class srcType, Class destType) {
		// Order: box primitives, identical types, subtype, converters under srcType, superclass,
		// interfaces last to first. Double to long becomes Double to Long, then Number to Long.
		SourceAndDestType key = new SourceAndDestType(srcType, destType);
		TypeConverterInfo conv = srcDestCache.get(key);
		if (conv != null) return conv;

		try {
			if (destType.isPrimitive())
				return conv = getConverter(srcType, getNonPrimitiveType(destType));
			else if (srcType.isPrimitive())
				return conv = getConverter(getNonPrimitiveType(srcType), destType);
			else if (destType.equals(srcType))
				return conv = new TypeConverterInfo(NO_OP_CONVERTER, 0, 0);


			int level;
			if ((level = getTypeLevel(srcType, destType)) > 0) // ein üblicher IsA-Flow
				return conv = new TypeConverterInfo(NO_OP_CONVERTER, 0, level);
			// 1. test if a converter registered for the source type can be found
			synchronized (srcType2Converter) {
                // The lock is reentrant, so the recursive lookups below re-enter it on the same
                // thread.
                Set<TypeConverter> convs = srcType2Converter.get(srcType);
                if (convs != null) {
                    // behavior: search for the shortest inheritance-way
                    TypeConverterInfo best = new TypeConverterInfo(null, 1, Integer.MAX_VALUE);
                    for (TypeConverter candidate : convs) {
                        if (((level = getTypeLevel(candidate.getDestinationType(), destType)) >= 0) && (level < best.inheritanceLevels)) {
                            best.inheritanceLevels = level;
                            best.converter = candidate;
                        }
                    }
                    if (best.inheritanceLevels != Integer.MAX_VALUE)
                        return conv = best;
                }

                // 2. now: test if something can be converted by
                // the assignable type (the superclass, maybe
                // some interfaces, and so on)
                Class superClass = srcType.getSuperclass();
                // Each step from srcType up to a superclass or interface adds one to
                // inheritanceLevels.
                if (superClass != null)
                    if ((conv = getConverter(superClass, destType)) != null) {
                        conv = new TypeConverterInfo(conv.converter, conv.conversionLevels, conv.inheritanceLevels + 1);
                        return conv;
                    }
                Class[] interfaces = srcType.getInterfaces();
                if (interfaces != null)
                    for (int i = interfaces.length - 1; i >= 0; i--)
                        if ((conv = getConverter(interfaces[i], destType)) != null) {
                            conv = new TypeConverterInfo(conv.converter, conv.conversionLevels, conv.inheritanceLevels + 1);
                            return conv;
                        }
            }

			return null;
		} finally {
			// Only found converters are cached, under the pair as asked, primitive types included.
			if (conv != null) srcDestCache.put(key, conv);
		}
	}

	public static Class getPrimitiveType(Class type) {
		if (type.isPrimitive())
			throw new IllegalArgumentException("non-primitive type expected (\"" + type + "\" is primitive)");

        return PRIMITIVE_TO_NONPRIMITIVE.getKey(type);
	}

	public static Class getNonPrimitiveType(Class primitiveType) {
		if (!primitiveType.isPrimitive())
			throw new IllegalArgumentException("primitive type expected (\"" + primitiveType.getName() + "\" isn't primitive)");

		return PRIMITIVE_TO_NONPRIMITIVE.get(primitiveType);
	}

	public static boolean isSequence(Class type) {
		return type.isArray() ||
				Collection.class.isAssignableFrom(type) ||
				Iterator.class.isAssignableFrom(type) ||
				Iterable.class.isAssignableFrom(type) ||
				Stream.class.isAssignableFrom(type);
	}

	/**
	 * conversionLevels is 0 when no conversion is needed and 1 for a registered converter.
	 */
	static class TypeConverterInfo {
        TypeConverter converter;
		int conversionLevels;
		int inheritanceLevels;
		public TypeConverterInfo(TypeConverter converter, int conversionLevels, int inheritanceLevels) {
			this.converter = converter;
			this.conversionLevels = conversionLevels;
			this.inheritanceLevels = inheritanceLevels;
		}
	}

	private static class SourceAndDestType {
        Class source;
		Class dest;
		public SourceAndDestType(Class source, Class dest) {
			this.source = source;
			this.dest = dest;
		}

		/**
		 * The product is symmetric, so A to B and B to A share a hash; equals still tells them
		 * apart.
		 */
		public int hashCode() {
			return source.hashCode() * dest.hashCode();
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof SourceAndDestType)) return false;
            SourceAndDestType other = (SourceAndDestType) obj;
            return other.source.equals(this.source)
                    && other.dest.equals(this.dest);
        }

        public String toString() {
            return source + "->" + dest;
        }

	}

}
