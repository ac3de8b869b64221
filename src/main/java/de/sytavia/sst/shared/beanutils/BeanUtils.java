package de.sytavia.sst.shared.beanutils;

import de.sytavia.sst.shared.filter.Filter;
import de.sytavia.sst.shared.filter.FilterIterator;
import de.sytavia.sst.shared.lang.LangBaseUtils;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.reflect.Accessor;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility methods for bean access using the reflection API.
 */
public class BeanUtils extends TypeUtils {
	
	private static final Log log=LogFactory.getLog(BeanUtils.class);
	
	/**
	 * The name of the property descriptor feature attribute containing the property's accessor.
	 */
	static final String FEATURE_ATTRIBUTE_ACCESSOR="accessor";
	
	/**
	 * The name of the property descriptor feature attribute containing the property's category.
	 */
	static final String FEATURE_ATTRIBUTE_CATEGORY="category";
	
	/**
	 * This property descriptor attribute indicates that the property is a password.
	 */
	static final String FEATURE_ATTRIBUTE_PASSWORD="password";
	
	private static final Map<Class,Map<String,PropertyDescriptor>> PROPERTY_CACHE=new WeakHashMap<Class,Map<String,PropertyDescriptor>>();
	
	private static final Set<String> DEFAULT_HIDDEN_PROPERTIES=new HashSet<String>(Arrays.asList(new String[]{"class"}));
	
	private static final Set<Class> ELEMENTARY_TYPES;

	static {
		Set<Class> s=new HashSet<Class>();
		s.add(String.class);
		s.add(Number.class);
		s.add(Character.class);
		s.add(Boolean.class);
		s.add(Date.class);
		ELEMENTARY_TYPES=Collections.unmodifiableSet(s);
	}

	private static MethodArgumentInfo getMostFittingMethod(Iterator<? extends Executable> methodVariants, Class<?>[] actualArguments) throws AmbiguousMethodException {
		List<MethodArgumentInfo> candidates=null;
		while (methodVariants.hasNext()) {
			Class<?>[] methodArguments=methodVariants.next().getParameterTypes();
			if (methodArguments.length == actualArguments.length) {
				TypeConverterInfo cvi;
				TypeConverterInfo[] conversionInfos=new TypeConverterInfo[actualArguments.length];
				boolean convertible=true;
				for (int i=actualArguments.length-1; i >= 0 && convertible; i--) {
					if (actualArguments[i] == null) {
						// the parameter matches any signature
						continue;
					}
					cvi=getConverter(actualArguments[i], methodArguments[i]);
					if (cvi == null) {
						convertible=false;
						break;
					} else {
						conversionInfos[i]=cvi;
					}
				}
				if (convertible) {
					if (candidates == null) {
						candidates=new ArrayList<MethodArgumentInfo>();
					}
					candidates.add(new MethodArgumentInfo(methodArguments, conversionInfos));
				}
			}
		}
		MethodArgumentInfo first;
		if (candidates != null) {
			Collections.sort(candidates);
			first=candidates.get(0);
			if (candidates.size() > 1) {
				MethodArgumentInfo second=candidates.get(1);
				if (first.conversionLevelIndex == second.conversionLevelIndex && first.inheritanceLevelIndex == second.inheritanceLevelIndex) {
					throw new AmbiguousMethodException(first.arguments, second.arguments);
				} else {
					return first;
				}
			} else {
				return first;
			}
		} else {
			return null;
		}
	}

	public static Object invokeWithConversion(Object object, String methodName, Object[] arguments) throws AmbiguousMethodException,
			NoSuchMethodException, TypeConversionException, IllegalAccessException, InvocationTargetException {
		return invokeWithConversion(object.getClass(), object, methodName, false, arguments);
	}

	public static Object invokeStaticWithConversion(Class clazz, String methodName, Object[] arguments) throws AmbiguousMethodException,
			NoSuchMethodException, TypeConversionException, IllegalAccessException, InvocationTargetException {
		return invokeWithConversion(clazz, null, methodName, true, arguments);
	}

	/**
	 * Invokes the public method of the given class with the given name whose parameter types fit best
	 * to the given arguments, converting the arguments to the parameter types where
	 * <code>java.lang.reflect.Method.invoke(Object,Object[])</code> can't.
	 * 
	 * 
	 * @param clazz the class to examine, or to invoke the method on if <code>staticOnly</code>
	 * @param object the object to invoke the method on, ignored if <code>staticOnly</code>
	 * @param methodName the name of the method to invoke
	 * @param staticOnly whether only static methods are invoked
	 * @param arguments the arguments, whose types may differ from the real method signature
	 * @return the return value of the invoked method, or <code>null</code>
	 * @throws AmbiguousMethodException if there is no single method that can be uniquely found to represent the argument types
	 * @throws NoSuchMethodException if there is no method found that can represent the argument types, i.e. with which compatible converters can be found
	 * @throws TypeConversionException if any of the called converter fails
	 * @throws IllegalAccessException if said by <code>java.lang.reflect.Method.invoke(Object,Object[])</code>
	 * @throws InvocationTargetException if said by <code>java.lang.reflect.Method.invoke(Object,Object[])</code>
	 */
	@SuppressWarnings("unchecked")
	private static Object invokeWithConversion(Class clazz, Object object, String methodName, boolean staticOnly, Object[] arguments)
			throws AmbiguousMethodException, NoSuchMethodException, TypeConversionException, IllegalAccessException, InvocationTargetException {
		Class[] actualArgumentTypes=new Class[arguments.length];
		for (int i=arguments.length-1; i >= 0; i--) {
			actualArgumentTypes[i]=arguments[i] == null ? null : arguments[i].getClass();
		}
		MethodArgumentInfo argumentInfo=getMostFittingMethod(new MethodsByMethodname(Arrays.asList(clazz.getMethods()).iterator(), methodName, staticOnly), actualArgumentTypes);
		if (argumentInfo == null) {
			throw new NoSuchMethodException();
		}
		Method m=clazz.getMethod(methodName, argumentInfo.arguments);
		if (log.isDebugEnabled()) {
			log.debug("to the parameter-types (" + getHumanReadableSignatures(actualArgumentTypes) + ") most fitting method \""
					+ methodName + "\" is \"" + getHumanReadableSignature(m) + "\"");
		}
		Object[] convertedArguments=new Object[arguments.length];
		for (int i=arguments.length-1; i >= 0; i--) {
			// null arguments have no converter and are passed as they are
			convertedArguments[i]=argumentInfo.converters[i] == null ? null : argumentInfo.converters[i].converter.convert(arguments[i]);
		}
		return m.invoke(object, convertedArguments);
	}

	/**
	 * Tries to find a public constructor whose parameter types fit best to the given arguments,
	 * converting the arguments to the parameter types where necessary.
	 * 
	 * 
	 * @param clazz the class to instanciate
	 * @param arguments the argument values passed to the constructor
	 * @return the new instance
	 * @throws AmbiguousMethodException if there is no single constructor that can be uniquely found to represent the argument types
	 * @throws NoSuchMethodException if there is no constructor found that can represent the argument types, i.e. with which compatible converters can be found
	 * @throws TypeConversionException if any of the called converter fails
	 * @throws IllegalAccessException if said by <code>java.lang.reflect.Constructor.newInstance(Object[])</code>
	 * @throws InvocationTargetException if said by <code>java.lang.reflect.Constructor.newInstance(Object[])</code>
	 * @throws InstantiationException if said by <code>java.lang.reflect.Constructor.newInstance(Object[])</code>
	 */
	@SuppressWarnings("unchecked")
	public static Object newInstanceWithConversion(Class clazz, Object[] arguments) throws AmbiguousMethodException, NoSuchMethodException, TypeConversionException, IllegalAccessException,
			InvocationTargetException, InstantiationException {
		Class[] actualArgumentTypes=new Class[arguments.length];
		for (int i=arguments.length-1; i >= 0; i--) {
			actualArgumentTypes[i]=arguments[i] == null ? null : arguments[i].getClass();
		}
		MethodArgumentInfo argumentInfo=getMostFittingMethod(Arrays.asList(clazz.getConstructors()).iterator(), actualArgumentTypes);
		if (argumentInfo == null) {
			throw new NoSuchMethodException();
		}
		Constructor m=clazz.getConstructor(argumentInfo.arguments);
		if (log.isDebugEnabled()) {
			log.debug("to the parameter-types (" + getHumanReadableSignatures(actualArgumentTypes) + ") most fitting constructor is \""
					+ clazz.getName() + "(" + getHumanReadableSignatures(m.getParameterTypes()) + ")\"");
		}
		Object[] convertedArguments=new Object[arguments.length];
		for (int i=arguments.length-1; i >= 0; i--) {
			// null arguments have no converter and are passed as they are
			convertedArguments[i]=argumentInfo.converters[i] == null ? null : argumentInfo.converters[i].converter.convert(arguments[i]);
		}
		return m.newInstance(convertedArguments);
	}

	/**
	 * Returns a human readable unique signature of a type.
	 * 
	 * 
	 * @param cls the class to describe
	 * @return the name
	 */
	public static String getHumanReadableSignature(Class cls) {
		StringBuffer sb=new StringBuffer();
		getHumanReadableSignature(cls, sb);
		return sb.toString();
	}
	
	/**
	 * Returns a human readable unique signature of a type.
	 * 
	 * 
	 * @param cls the class to describe
	 * @param sb the builder to add the signature to
	 */
	public static void getHumanReadableSignature(Class cls, StringBuffer sb) {
		if (cls.isArray()) {
			getHumanReadableSignature(cls.getComponentType(), sb);
			sb.append("[]");
		} else {
			sb.append(cls.getName());
		}
	}

	/**
	 * Returns a human readable unique comma separated list of signatures of types.
	 * 
	 * 
	 * @param argumentTypes the types
	 * @return the list
	 */
	public static String getHumanReadableSignatures(Class[] argumentTypes) {
		StringBuffer sb=new StringBuffer();
		getHumanReadableSignatures(argumentTypes, sb);
		return sb.toString();
	}
	
	/**
	 * Adds a human readable unique comma separated list of signatures of types
	 * to the given string builder.
	 * 
	 * 
	 * @param argumentTypes the types
	 * @param sb the builder to add the list to
	 */
	public static void getHumanReadableSignatures(Class[] argumentTypes, StringBuffer sb) {
		for (int i=0; i < argumentTypes.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			if (argumentTypes[i] == null) {
				sb.append("*");
			} else {
				getHumanReadableSignature(argumentTypes[i], sb);
			}
		}
	}

	/**
	 * Returns a human readable unique signature of a method.
	 * 
	 * 
	 * @param method the method to describe
	 * @return the signature
	 */
	public static String getHumanReadableSignature(Method method) {
		return getHumanReadableMethodSignature(method.getName(), method.getParameterTypes(), method.getReturnType());
	}
	
	/**
	 * Builds a human readable unique signature of a method into the given string builder.
	 * 
	 * 
	 * @param method the method to describe
	 * @param sb the builder to add the signature to
	 */
	public static void getHumanReadableSignature(Method method, StringBuffer sb) {
		getHumanReadableMethodSignature(method.getName(), method.getParameterTypes(), method.getReturnType(), sb);
	}

	/**
	 * Returns a human readable unique signature of a method.
	 * 
	 * 
	 * @param methodName the name of the method
	 * @param argumentTypes the argument types
	 * @param returnType the optional return type, <code>null</code> if there is none
	 * @return the signature, e.g. <code>"java.lang.String mymethod(int[],double)"</code>
	 */
	public static String getHumanReadableMethodSignature(String methodName, Class[] argumentTypes, Class returnType) {
		StringBuffer sb=new StringBuffer();
		getHumanReadableMethodSignature(methodName, argumentTypes, returnType, sb);
		return sb.toString();
	}
	
	/**
	 * Builds a human readable unique signature of a method and adds it to the given string buffer.
	 * 
	 * 
	 * @param methodName the name of the method
	 * @param argumentTypes the argument types
	 * @param returnType the optional return type, <code>null</code> if there is none
	 * @param sb the builder to add the signature to
	 */
	public static void getHumanReadableMethodSignature(String methodName, Class[] argumentTypes, Class returnType, StringBuffer sb) {
		if (returnType != null) {
			sb.append(getHumanReadableSignature(returnType)).append(" ");
		}
		sb.append(methodName).append("(");
		getHumanReadableSignatures(argumentTypes, sb);
		sb.append(")");
	}

	public static Object newInstance(String className, Class requiredType, ClassLoader classLoader) throws Exception {
		Class cls;
		try {
			cls=Class.forName(className, true, classLoader);
		} catch (ClassNotFoundException e) {
			throw new ClassNotFoundException("class \""+className+"\" not found"+
					(classLoader instanceof URLClassLoader?" in "+Arrays.asList(((URLClassLoader)classLoader).getURLs()):""),e);
		}
		Constructor ctor;
		try {
			ctor=cls.getConstructor();
		} catch (Exception e) {
			throw new Exception("class \""+className+"\" doesn't have a public parameterless constructor");
		}
		Object o;
		try {
			o=ctor.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("failed to instanciate \""+className+"\"", (e instanceof InvocationTargetException)?((InvocationTargetException)e).getCause():e);
		}
		if (!requiredType.isAssignableFrom(o.getClass())) {
			throw new IllegalArgumentException("\""+className+"\" isn't a "+requiredType.getName());
		}
		return o;
	}

	/**
	 * Returns a bean information describing the properties of the given class,
	 * not considering the events inherited from super interfaces.
	 * 
	 * 
	 * @param clazz the class whose properties are requested
	 * @return an information representing the class's properties
	 * @throws IntrospectionException if the class can't be introspected
	 */
	public static BeanInfo getBeanInfo(Class clazz) throws IntrospectionException {
		return ExtBeanInfo.get(clazz, false);
	}

	/**
	 * Returns a bean information describing the properties of the given class.
	 * 
	 * 
	 * @param clazz the class whose properties are requested
	 * @param considerSuperInterfaces true iff the events inherited from super interfaces
	 * should be considered, too
	 * @return an information representing the class's properties
	 * @throws IntrospectionException if the class can't be introspected
	 */
	public static BeanInfo getBeanInfo(Class clazz, boolean considerSuperInterfaces) throws IntrospectionException {
		return ExtBeanInfo.get(clazz, considerSuperInterfaces);
	}
	
	/**
	 * Returns the get/set-method-combination wrapped by this property descriptor.
	 * 
	 * 
	 * @param propertyDescriptor the property descriptor
	 * @return the get/set-method-combination
	 */
	@SuppressWarnings("unchecked")
	public static Accessor<?,?> getAccessor(final PropertyDescriptor propertyDescriptor) {
		return (Accessor<?,?>)propertyDescriptor.getValue(FEATURE_ATTRIBUTE_ACCESSOR);
	}
	
	/**
	 * Returns the category of this property, or <code>null</code> if there is none.
	 * 
	 * 
	 * @param descriptor the property descriptor
	 * @return the category
	 */
	public static String getCategory(final PropertyDescriptor descriptor) {
		return (String)descriptor.getValue(FEATURE_ATTRIBUTE_CATEGORY);
	}
	
	/**
	 * Returns whether the property is marked as a password.
	 * 
	 * 
	 * @param descriptor the property descriptor
	 * @return true iff the property is a password
	 */
	public static boolean isPassword(final PropertyDescriptor descriptor) {
		final Boolean b=(Boolean)descriptor.getValue(FEATURE_ATTRIBUTE_PASSWORD);
		return b != null && b;
	}
	
	/**
	 * Returns the annotations of the given type declared by the getter and the setter of
	 * the given property descriptor.
	 * 
	 * 
	 * @param propertyDescriptor the property descriptor to retrieve the annotation instance from
	 * @param annotationType the class of the annotation to check
	 * @param unique whether the annotation may be declared by only one of getter and setter
	 * @return the annotations or <code>null</code> if neither the getter nor the setter declares the annotation
	 * @throws IllegalArgumentException if <code>unique</code> and both getter and setter declare the annotation
	 */
	public static <A extends Annotation> A[] getDeclaredAnnotation(PropertyDescriptor propertyDescriptor, Class<A> annotationType, boolean unique) {
		return getDeclaredAnnotation(propertyDescriptor, annotationType, null, unique);
	}
	
	/**
	 * Returns the annotations of the given type declared by the getter and the setter of
	 * the given property descriptor.
	 * 
	 * 
	 * @param propertyDescriptor the property descriptor to retrieve the annotation instance from
	 * @param annotationType the class of the annotation to check
	 * @param declaringClass the optional class that must declare the getter or setter
	 * to be considered, or <code>null</code> if there is no restriction
	 * @param unique whether the annotation may be declared by only one of getter and setter
	 * @return the annotations or <code>null</code> if neither the getter nor the setter declares the annotation
	 * @throws IllegalArgumentException if <code>unique</code> and both getter and setter declare the annotation
	 */
	public static <A extends Annotation> A[] getDeclaredAnnotation(PropertyDescriptor propertyDescriptor, Class<A> annotationType, Class declaringClass, boolean unique) {
		A readAnnotation=null, writeAnnotation=null;
		Method m;
		if ((m=propertyDescriptor.getReadMethod())!=null && (declaringClass==null || declaringClass.equals(m.getDeclaringClass()))) {
			readAnnotation=LangUtils.getDeclaredAnnotation(m, annotationType);
		}
		if ((m=propertyDescriptor.getWriteMethod())!=null && (declaringClass==null || declaringClass.equals(m.getDeclaringClass()))) {
			if (readAnnotation==null) {
				readAnnotation=LangUtils.getDeclaredAnnotation(m, annotationType);
			} else if (( writeAnnotation=LangUtils.getDeclaredAnnotation(m, annotationType)) != null && unique) {
				throw new IllegalArgumentException("both the getter and the setter of the property \""+propertyDescriptor.getName()+"\" of the class \""+m.getDeclaringClass().getName()+"\" is annotated with \""+annotationType.getName()+"\"");
			}
		}
		if (readAnnotation==null) {
			return null;
		} else {
			A[] r=(A[])Array.newInstance(annotationType, writeAnnotation==null?1:2);
			r[0]=readAnnotation;
			if (writeAnnotation!=null) {
				r[1]=writeAnnotation;
			}
			return r;
		}
	}
	
	/**
	 * Returns the annotation of the given type declared by either the getter or the setter of
	 * the given property descriptor.
	 * 
	 * 
	 * @param propertyDescriptor the property descriptor to retrieve the annotation instance from
	 * @param annotationType the class of the annotation to check
	 * @param declaringClass the optional class that must declare the getter or setter
	 * to be considered, or <code>null</code> if there is no restriction
	 * @return the annotation or <code>null</code> if neither the getter nor the setter declares it
	 * @throws IllegalArgumentException if both getter and setter declare the annotation
	 */
	public static <A extends Annotation> A getUniqueDeclaredAnnotation(PropertyDescriptor propertyDescriptor, Class<A> annotationType, Class declaringClass) {
		A[] a=getDeclaredAnnotation(propertyDescriptor, annotationType, declaringClass,true);
		return (a==null||a.length==0)?null:a[0];
	}
	
	private static class IntrospectionExceptionWithCause extends IntrospectionException {
		@SuppressWarnings("synthetic-access")
		private IntrospectionExceptionWithCause(String message, Throwable cause) {
			super(message);
			initCause(cause);
		}
	}
	
	/**
	 * Sets a beans property using a cache of the property descriptors of the beans
	 * runtime type.
	 * 
	 * 
	 * @param bean the bean to set the property of
	 * @param propertyName the name of the property
	 * @param value the property's value
	 * @see #setBeanProperty(Object,String,Object,boolean)
	 * @throws IntrospectionException if said by {@link #getBeanInfo(Class)}, if the property doesn't exist,
	 * if the property is read-only, or if said by the property's write method
	 */
	public static void setBeanProperty(Object bean, String propertyName, Object value) throws IntrospectionException {
		setBeanProperty(bean, propertyName, value, false);
	}
	
	/**
	 * Sets a beans property using a cache of the property descriptors of the beans
	 * runtime type.
	 * 
	 * 
	 * @param bean the bean to set the property of
	 * @param propertyName the name of the property
	 * @param value the property's value
	 * @param ignoreReadOnlyProperty whether it is just ignored if the property doesn't have a write method
	 * @see #setBeanProperty(Object,String,Object)
	 * @throws IntrospectionException if said by {@link #getBeanInfo(Class)}, if the property doesn't exist,
	 * if the property is read-only and <code>ignoreReadOnlyProperty</code> is set to <code>false</code>,
	 * or if said by the property's write method
	 */
	public static void setBeanProperty(Object bean, String propertyName, Object value, boolean ignoreReadOnlyProperty) throws IntrospectionException {
		Class cls=bean.getClass();
		Map<String,PropertyDescriptor> properties;
		synchronized (BeanUtils.class) {
			properties=PROPERTY_CACHE.get(cls);
		}
		if (properties==null) {
			synchronized (BeanUtils.class) {
				if ((properties=PROPERTY_CACHE.get(cls))==null) {
					BeanInfo i=getBeanInfo(cls);
					properties=new HashMap<String,PropertyDescriptor>();
					for (PropertyDescriptor pd:i.getPropertyDescriptors()) {
						properties.put(pd.getName(),pd);
					}
					PROPERTY_CACHE.put(cls,properties);
				}
			}
		}
		PropertyDescriptor pd=properties.get(propertyName);
		if (pd==null) {
			throw new IntrospectionException("no such property \""+propertyName+"\" in \""+cls.getName()+"\"");
		}
		Method m=pd.getWriteMethod();
		if (m==null) {
			if (ignoreReadOnlyProperty) {
				return;
			} else {
				throw new IntrospectionException("read-only property \""+propertyName+"\" in \""+cls.getName()+"\"");
			}
		}
		try {
			m.invoke(bean,value);
		} catch (IllegalAccessException e) {
			throw new IntrospectionExceptionWithCause("failed to set the property \""+propertyName+"\" in \""+cls.getName()+"\": "+e,e);
		} catch (InvocationTargetException e) {
			throw new IntrospectionExceptionWithCause("failed to set the property \""+propertyName+"\" in \""+cls.getName()+"\": "+e,e);
		}
	}

	/**
	 * Populates a bean with the given set of properties.
	 * 
	 * 
	 * @param bean the bean to populate
	 * @param properties the properties to set using {@link #setBeanProperty(Object,String,Object,boolean)}
	 * @param ignoreReadOnlyProperties whether to ignore properties that have no set method
	 * @throws IntrospectionException if said by {@link #setBeanProperty(Object,String,Object,boolean)}
	 */
	public static void populate(Object bean, Map<String,Object> properties, boolean ignoreReadOnlyProperties) throws IntrospectionException {
		if (properties!=null) {
			for (Map.Entry<String,Object> e:properties.entrySet()) {
				setBeanProperty(bean,e.getKey(),e.getValue(),ignoreReadOnlyProperties);
			}
		}
	}
	
	/**
	 * Reads a beans properties.
	 * 
	 * @param bean the bean to read the properties from
	 * @param propertyFilter the optional filter specifying whether a property should be retrieved
	 * @return the retrieved properties
	 * @throws IntrospectionException if said by {@link #getBeanInfo(Class)}, or said by the beans read methods
	 */
	public static Map<String,Object> getProperties(Object bean, Filter<PropertyDescriptor> propertyFilter) throws IntrospectionException {
		Class beanType=bean.getClass();
		BeanInfo i=getBeanInfo(beanType);
		PropertyDescriptor[] pds=i.getPropertyDescriptors();
		if (pds==null) {
			return Collections.unmodifiableMap(Collections.EMPTY_MAP);
		}
		Map<String,Object> properties=new HashMap<String,Object>();
		for (PropertyDescriptor pd:pds) {
			Method m=pd.getReadMethod();
			if (m!=null && (propertyFilter==null || propertyFilter.accepts(pd))) {
				String propertyName=pd.getName();
				Object value;
				try {
					value=m.invoke(bean);
				} catch (Throwable e) {
					Throwable cause=e;
					if (cause instanceof InvocationTargetException) {
						cause=((InvocationTargetException)cause).getTargetException();
					}
					throw new IntrospectionExceptionWithCause("failed to read the property \""+propertyName+"\" from the bean \""+bean+"\" of the type \""+
							beanType.getName()+"\": "+cause,cause);
				}
				properties.put(pd.getName(),value);
			}
		}
		return properties;
	}

	/**
	 * Returns a list of the name-value pairs of the bean's readable properties and public instance fields
	 * in the format <code>property-name="property-value"</code>, separated by the given separator,
	 * omitting the given properties.
	 * 
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @param hiddenProperties a set of the names of the properties to omit, or <code>null</code>
	 * @param skipNulls whether <code>null</code> valued properties should be skipped
	 * @param separator the separator between the listed properties
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>
	 * 
	 * @see #describeBean(Object)
	 * @see #describeBean(Object,Set)
	 */
	public static String describeBean(Object bean, Set<String> hiddenProperties, boolean skipNulls, String separator) {
		return describeBean(bean, name->(hiddenProperties==null||!hiddenProperties.contains(name)),skipNulls,separator);
	}

	/**
	 * Returns a list of the name-value pairs of the bean's readable properties and public instance fields
	 * in the format <code>property-name="property-value"</code>, separated by the given separator,
	 * omitting the given properties.
	 * 
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @param hiddenProperties a set of the names of the properties to omit, or <code>null</code>
	 * @param separator the separator between the listed properties
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>
	 * @see #describeBean(Object,Set,boolean,String)
	 */
	public static String describeBean(Object bean, Set<String> hiddenProperties, String separator) {
		return describeBean(bean, hiddenProperties, false, separator);
	}

	/**
	 * Returns a list of the name-value pairs of the bean's readable properties and public instance fields
	 * in the format <code>property-name="property-value"</code>, separated by the given separator.
	 * 
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @param propertyNameFilter a filter specifying whether a property should be considered
	 * @param skipNulls whether <code>null</code> valued properties should be skipped
	 * @param separator the separator between the listed properties
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>
	 * 
	 * @see #describeBean(Object,Filter,boolean,boolean,String)
	 */
	public static String describeBean(Object bean, Filter<String> propertyNameFilter, boolean skipNulls, String separator) {
		return describeBean(bean, propertyNameFilter, skipNulls, false, separator);
	}
	
	/**
	 * Returns a list of the name-value pairs of the bean's readable properties and public instance fields
	 * in the format <code>property-name="property-value"</code>, separated by the given separator.
	 * The values are converted to strings using {@link TypeUtils#convertType(Class,Object)} if possible.
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @param propertyNameFilter a filter specifying whether a property should be considered
	 * @param skipNulls whether <code>null</code> valued properties should be skipped
	 * @param skipDeprecated whether properties with a deprecated getter should be skipped
	 * @param separator the separator between the listed properties
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>,
	 * or <code>"&lt;not accessible as bean&gt;"</code> if the bean can't be introspected
	 * @see #describeBean(Object,Filter,boolean,String)
	 */
	public static String describeBean(Object bean, Filter<String> propertyNameFilter, boolean skipNulls, boolean skipDeprecated, String separator) {
		StringBuilder sb=new StringBuilder();
		final Class beanType=bean.getClass();
		try {
			BeanInfo info=getBeanInfo(beanType);
			PropertyDescriptor[] pda=info.getPropertyDescriptors();
			for (int i=pda.length-1; i>= 0; i--) {
				if (propertyNameFilter.accepts(pda[i].getName())) {
					final Method getter=pda[i].getReadMethod();
					if (getter!=null && (!skipDeprecated || getter.getAnnotation(Deprecated.class)==null)) {
						new PropertyValueAppender() {
							@Override
							Object read(Object bean, String propertyName) throws Exception {
								return getter.invoke(bean, ArrayUtils.EMPTY_OBJECT_ARRAY);
							}
						}.append(sb, bean, pda[i].getName(), skipNulls, separator);
					}
				}
			}
		} catch (IntrospectionException e) {
			log.warn((Throwable)null,e);
			return "<not accessible as bean>";
		}
		Set<String> publicInstanceMembers=ExtBeanInfo.getPublicInstanceFields(beanType);
		if (publicInstanceMembers!=null) {
			for (final String m:publicInstanceMembers) {
				new PropertyValueAppender() {
					@SuppressWarnings("synthetic-access")
					@Override
					Object read(Object bean, String propertyName) throws Exception {
						return beanType.getField(propertyName).get(bean);
					}
				}.append(sb, bean, m, skipNulls, separator);
			}
		}
		return sb.toString();
	}
	
	private static abstract class PropertyValueAppender {
		abstract Object read(Object bean, String propertyName) throws Exception;
		void append(StringBuilder sb, Object bean, String propertyName, boolean skipNulls, String separator) {
			Object value;
			try {
				value=read(bean,propertyName);
				if (value==null) {
					if (skipNulls) {
						return;
					}
					value="null";
				} else {
					try {
						value=TypeUtils.convertType(String.class, value);
					} catch (TypeConversionException e) {
						// no such converter
					}
					value="\""+value+"\"";
				}
			} catch (Exception e) {
				value="<not readable>";
				log.warn((Throwable)null,(e instanceof InvocationTargetException)?((InvocationTargetException)e).getTargetException():e);
			}
			if (sb.length()>0) {
				sb.append(separator);
			}
			sb.append(propertyName);
			sb.append("=");
			sb.append(value);
			
		}
	}

	/**
	 * Returns a comma separated list of the name-value pairs of the bean's readable properties
	 * and public instance fields except those whose names are listed in the given set of hidden properties,
	 * in the format <code>property-name="property-value"</code>.
	 * 
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @param hiddenProperties a set of the names of the properties to omit, or <code>null</code>
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>
	 * 
	 * @see #describeBean(Object)
	 */
	public static String describeBean(Object bean, Set<String> hiddenProperties) {
		return describeBean(bean, hiddenProperties, ", ");
	}

	/**
	 * Returns a comma separated list of the name-value pairs of the bean's readable properties
	 * and public instance fields except the given one,
	 * in the format <code>property-name="property-value"</code>.
	 * 
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @param hiddenProperty the name of a single property to omit
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>
	 * 
	 * @see #describeBean(Object)
	 * @see #describeBean(Object,Set)
	 */
	public static String describeBean(Object bean, String hiddenProperty) {
		return describeBean(bean, new HashSet<String>(Arrays.asList(new String[]{hiddenProperty})), ", ");
	}

	/**
	 * Returns a comma separated list of the name-value pairs of the bean's readable properties
	 * and public instance fields except the given ones,
	 * in the format <code>property-name="property-value"</code>.
	 * 
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @param hiddenProperties an array of the names of the properties to omit
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>
	 * 
	 * @see #describeBean(Object)
	 * @see #describeBean(Object,Set)
	 */
	public static String describeBean(Object bean, String[] hiddenProperties) {
		return describeBean(bean, new HashSet<String>(Arrays.asList(hiddenProperties)), ", ");
	}

	/**
	 * Returns a comma separated list of the name-value pairs of the bean's readable properties
	 * except <code>class</code> and of its public instance fields,
	 * in the format <code>property-name="property-value"</code>.
	 * 
	 * @param bean the bean to evaluate the attributes from
	 * @return the evaluated string representation, e.g. <code>parent="true", data=null</code>
	 * @see #describeBean(Object,Set,String)
	 */
	public static String describeBean(Object bean) {
		return describeBean(bean, DEFAULT_HIDDEN_PROPERTIES, ", ");
	}
	
	private static final ThreadLocal<Set<Object>> inToString=new ThreadLocal<Set<Object>>(){
		@Override
		protected Set<Object> initialValue() {
			return Collections.newSetFromMap(new IdentityHashMap<Object,Boolean>());
		}
	};

	/**
	 * Returns a string representation of the bean using <code>", "</code> as separator.
	 * 
	 * 
	 * @param bean the bean to describe
	 * @return the string representation, e.g. <code>MyBean[parent="true", data=null]</code>
	 * @see #toString(Object,boolean,String)
	 */
	public static String toString(Object bean) {
		return toString(bean, false, ", ");
	}

	/**
	 * Returns the standard string representation of strings, numbers, characters, booleans and dates,
	 * otherwise the short class name of the bean followed by the name-value pairs of its properties
	 * except <code>class</code> within brackets, in the format <code>property-name="property-value"</code>.
	 * If the bean has no such properties, its own string representation is returned,
	 * or, on recursion, its class name and identity hash code.
	 * 
	 * 
	 * @param bean the bean to describe
	 * @param skipNulls whether <code>null</code> valued properties should be skipped
	 * @param separator the separator between the listed properties
	 * @return the string representation, e.g. <code>MyBean[parent="true", data=null]</code>
	 * @see #describeBean(Object,Set)
	 * @see #describeBean(Object,Set,boolean,String)
	 */
	public static String toString(Object bean, boolean skipNulls, String separator) {
		if (bean==null) {
			return "<null>";
		}
		// an explicit list of types gets prioritized
		Class t=bean.getClass();
		if (ELEMENTARY_TYPES.contains(t)) {
			return bean.toString();
		} else { // perhaps its a derived type providing a special to string method
			for (Class c:ELEMENTARY_TYPES) {
				if (c.isAssignableFrom(t)) {
					return bean.toString();
				}
			}
		}
		String s=describeBean(bean, DEFAULT_HIDDEN_PROPERTIES, skipNulls, separator);
		if (StringUtils.isEmpty(s)) {
			// try to call the overriden toString method
			boolean r=inToString.get().add(bean);
			if (r) {
				try {
					return bean.toString();
				} finally {
					inToString.get().remove(bean);
				}
			} else {
				// in to string for this bean, i.e. its a recursion
				return bean.getClass().getName()+"@"+System.identityHashCode(bean);
			}
		} else {
			return LangUtils.getShortClassName(bean.getClass())+"["+s+"]";
		}
	}
	
	public static void closeQuietly(XMLEncoder e) {
		if (e!=null) {
			try {
				e.close();
			} catch (Throwable t) {
				log.warn(t,t);
			}
		}
	}
	
	public static void closeQuietly(XMLDecoder d) {
		if (d!=null) {
			try {
				d.close();
			} catch (Throwable t) {
				log.warn(t,t);
			}
		}
	}
	
	public static void xmlEncode(OutputStream output, ClassLoader classLoader, Object o) {
		xmlEncode(()->new XMLEncoder(output),classLoader,o);
	}
	
	public static void xmlEncode(Supplier<XMLEncoder> xmlEncoderFactory, ClassLoader classLoader, Object o) {
		LangBaseUtils.withContextClassLoader(() -> {
			try (XMLEncoder e=xmlEncoderFactory.get()) {
				e.writeObject(o);
			}
			return null;
		}, classLoader==null?o.getClass().getClassLoader():classLoader);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T xmlDecode(Supplier<XMLDecoder> xmlDecoderFactory, ClassLoader classLoader, Class<T> expectedType) {
		return (T) LangBaseUtils.withContextClassLoader(() -> {
			try (XMLDecoder d=xmlDecoderFactory.get()) {
				Object o=d.readObject();
				if (o==null) {
					return null;
				} else if (!expectedType.isAssignableFrom(o.getClass())) {
					throw new RuntimeException("unexpected object of the type \""+o.getClass().getName()+"\" (expected \""+expectedType.getName()+"\")");
				} else {
					return o;
				}
			}
		}, classLoader);
	}
	
	public static <T> T xmlDecode(InputStream input, ClassLoader classLoader, Class<T> expectedType) {
		return xmlDecode(()->new XMLDecoder(input),classLoader,expectedType);
	}
	
	/**
	 * Iterates the methods with the given name, optionally only the static ones.
	 */
	private static class MethodsByMethodname extends FilterIterator<Method> {
		private final String methodName;
		private final boolean staticOnly;
		
		public MethodsByMethodname(Iterator<Method> allMethods, String methodName, boolean staticOnly) {
			super(allMethods,false);
			this.methodName=methodName;
			this.staticOnly=staticOnly;
			// filtering starts only once the criteria are set
			init();
		}
		
		@Override
		public boolean accepts(Method m) {
			return (!staticOnly || Modifier.isStatic(m.getModifiers())) && m.getName().equals(methodName);
		}
	}
	
	/**
	 * A candidate signature together with the converters for the actual arguments
	 * and the summed up conversion and inheritance levels of these converters.
	 */
	private static class MethodArgumentInfo implements Comparable {
		Class[] arguments;
		TypeConverterInfo[] converters;
		int conversionLevelIndex=0;
		int inheritanceLevelIndex=0;
		
		public MethodArgumentInfo(Class[] arguments, TypeConverterInfo[] converters) {
			this.arguments=arguments;
			this.converters=converters;
			for (int i=converters.length-1; i >= 0; i--) {
				// null arguments have no converter
				if (converters[i] != null) {
					conversionLevelIndex+=converters[i].conversionLevels;
					inheritanceLevelIndex+=converters[i].inheritanceLevels;
				}
			}
		}
		
		@Override
		public int compareTo(Object o) {
			MethodArgumentInfo other=(MethodArgumentInfo)o;
			int n=other.conversionLevelIndex-conversionLevelIndex;
			if (n != 0) {
				return n;
			}
			return other.inheritanceLevelIndex-inheritanceLevelIndex;
		}
	}
	
}
