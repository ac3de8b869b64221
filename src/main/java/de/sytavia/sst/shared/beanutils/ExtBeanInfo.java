/*
 * Builds an extended java.beans BeanInfo for a class: it starts from what Introspector reports,
 * adds getters named "is"/"has" that return boolean or Boolean, and attaches to each property an
 * "accessor" attribute that reads or writes the value. Annotations found while walking the type
 * hierarchy then adjust flags, display texts and attributes, and IncludeProperties pulls the
 * properties of a property's own type into the bean, reached through a chain of readers. Results
 * are cached per class and interface flag behind get, which is the only way to create an instance.
 * A second, strong cache holds the names of public instance fields.
 */
package de.sytavia.sst.shared.beanutils;

import de.sytavia.sst.shared.beanutils.annotations.BeanDescription;
import de.sytavia.sst.shared.beanutils.annotations.FeatureDescription;
import de.sytavia.sst.shared.beanutils.annotations.FeatureDescriptionAttribute;
import de.sytavia.sst.shared.beanutils.annotations.IncludeProperties;
import de.sytavia.sst.shared.beanutils.annotations.PropertyDescription;
import de.sytavia.sst.shared.collections.CollectionUtils;
import de.sytavia.sst.shared.collections.CompoundIterable;
import de.sytavia.sst.shared.lang.Getter;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.RuntimeMaskedException;
import de.sytavia.sst.shared.lang.reflect.Accessor;
import de.sytavia.sst.shared.lang.reflect.ForEachSuperClass;
import de.sytavia.sst.shared.lang.reflect.MethodReader;
import de.sytavia.sst.shared.lang.reflect.MethodWriter;
import de.sytavia.sst.shared.lang.reflect.Reader;
import de.sytavia.sst.shared.lang.reflect.Writer;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.AbstractReferenceMap;
import org.apache.commons.collections4.map.ReferenceMap;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ExtBeanInfo extends SimpleBeanInfo {
	private static final Log log = LogFactory.getLog(ExtBeanInfo.class);
	/**
	 * Introspector itself only treats "is" as a getter prefix for primitive boolean, so "is"
	 * getters returning Boolean and any "has" getter are added by this class.
	 */
	private static final String[] BOOLEAN_PROPERTY_PREFIXES = {"is", "has"};
	/**
	 * Marker returned by getFeatureDescriptorAttributeValue when no value attribute is set; being
	 * a private fresh Object, it is equal to no other value.
	 */
	private static final Object DEFAULT_VALUE = new Object();
	private final PropertyDescriptor[] propertyDescriptors;
	private final BeanDescriptor beanDescriptor;

	/**
	 * Creates an instance of this class.
	 * @param considerSuperInterfaces <code>true</code> adds the properties of the provided class' super-interfaces to the result. 
	 */
	private ExtBeanInfo(Class<?> cls, boolean considerSuperInterfaces) throws IntrospectionException {
		// The descriptor from Introspector is copied into a new one, so later merges and applied
		// descriptions change this instance and not the descriptor Introspector returned.
		final BeanDescriptor shared = Introspector.getBeanInfo(cls).getBeanDescriptor();
		beanDescriptor = new BeanDescriptor(shared.getBeanClass(), shared.getCustomizerClass());
		beanDescriptor.setHidden(shared.isHidden());
		beanDescriptor.setExpert(shared.isExpert());
		beanDescriptor.setPreferred(shared.isPreferred());
		mergeFeatureDescriptors(beanDescriptor, shared);
		// A null prefix and a null parent reader mean the top-level properties are read straight
		// off the bean; passing the bean descriptor lets class-level annotations and MERGE
		// includes update it.
		propertyDescriptors = getPropertyDescriptors(cls, considerSuperInterfaces, null, beanDescriptor, null);
	}

	/**
	 * Assigns an accessor to the provided descriptor in a way that will chain eventually existing accessors at the same time.
	 */
	private static <T, B> void assignAccessor(final FeatureDescriptor descriptor, final Accessor<T, B> accessor) {
		// The new accessor goes first in the compound, so a property that gets a reader and then a
		// writer ends up with one accessor combining both.
		@SuppressWarnings("unchecked")
		Accessor<T, B> prev = (Accessor<T, B>) descriptor.getValue("accessor");
		descriptor.setValue("accessor", prev == null ? accessor : LangUtils.compoundAccessor(accessor, prev));
	}

	/** Retrieves the property-descriptors inclusive accessors of the provided class. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static PropertyDescriptor[] getPropertyDescriptors(final Class<?> cls, final boolean considerSuperInterfaces, final String propertyPrefix,
			final BeanDescriptor beanDescriptor, final Reader parentReader) throws IntrospectionException {
		// Keyed by the final, possibly prefixed, property name; every later step, annotation
		// lookup included, finds properties through this name.
		final Map<String, PropertyDescriptor> properties = new HashMap<>();
		final Iterable<PropertyDescriptor> descriptors;
		// Introspector does not report properties inherited from super-interfaces, so with the
		// flag set the root type and each interface above it are visited and their descriptor
		// lists are chained; a type reporting none leaves the chained value unchanged.
		if (considerSuperInterfaces) {
			descriptors = new ForEachSuperClass<Iterable<PropertyDescriptor>, IntrospectionException>(cls) {
				protected boolean accepts(final Class<?> type) throws IntrospectionException {
					return type.equals(rootType) || considerSuperInterfaces && type.isInterface();
				}

				@Override
				protected Iterable<PropertyDescriptor> get(final Class<?> type, final Iterable<PropertyDescriptor> previous, final int level)
						throws IntrospectionException {
					final PropertyDescriptor[] pda = Introspector.getBeanInfo(type).getPropertyDescriptors();
					if (pda == null || pda.length == 0)
						return previous;
					final Iterable<PropertyDescriptor> propertyDescriptors = Arrays.asList(pda);
					return previous == null ? propertyDescriptors : new CompoundIterable<>(propertyDescriptors, previous);
				}
			}.parentFirst(Collections.<PropertyDescriptor>emptyList());
		} else {
			// For a class, Introspector's result already includes properties of superclasses.
			descriptors = Arrays.asList(Introspector.getBeanInfo(cls).getPropertyDescriptors());
		}
		// The first descriptor seen for a name is cloned, so renaming and later changes do not
		// touch Introspector's own objects; a later duplicate only fills a missing read or write
		// method, e.g. getX from one interface and setX from another give one read-write property.
		for (final PropertyDescriptor p : descriptors) {
			final String name = propertyPrefix == null ? p.getName() : propertyPrefix + p.getName();
			PropertyDescriptor existing = properties.get(name);
			if (existing == null) {
				properties.put(name, existing = clone(p));
				existing.setName(name);
			} else {
				Method m;
				if (existing.getReadMethod() == null && (m = p.getReadMethod()) != null) {
					existing.setReadMethod(m);
				}
				if (existing.getWriteMethod() == null && (m = p.getWriteMethod()) != null) {
					existing.setWriteMethod(m);
				}
			}
		}
		// An interface scanned without the flag contributes only its own methods, matching the
		// Introspector call above; otherwise getMethods also yields inherited public methods.
		for (final Method m : cls.isInterface() && !considerSuperInterfaces ? cls.getDeclaredMethods() : cls.getMethods()) {
			final Class<?> r = m.getReturnType();
			// Only instance methods with no parameters and a return value can be getters.
			if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0 || r.equals(void.class))
				continue;
			final String name = m.getName();
			if (boolean.class.isAssignableFrom(r) || Boolean.class.isAssignableFrom(r)) {
				for (final String prefix : BOOLEAN_PROPERTY_PREFIXES) {
					final int n = prefix.length();
					// The letter after the prefix must be upper case: "hasChildren" (n = 3) gives
					// "children", while "island" is skipped because 'l' is lower case. A name
					// already known with a read method is left alone.
					if (name.length() > n && name.startsWith(prefix) && Character.isUpperCase(name.charAt(n))) {
						String propertyName = StringUtils.uncapitalize(name.substring(n));
						propertyName = propertyPrefix == null ? propertyName : propertyPrefix + propertyName;
						PropertyDescriptor p = properties.get(propertyName);
						if (p == null) {
							// Created read-only; a matching setter is not searched for here.
							p = new PropertyDescriptor(propertyName, m, null);
							properties.put(propertyName, p);
							break;
						}
						if (p.getReadMethod() == null) {
							p.setReadMethod(m);
							break;
						}
					}
				}
			}
		}
		// Each read or write method is wrapped in an accessor; with a parent reader the wrapper
		// first reads the nested object from the bean, e.g. property "address.city" reads
		// getAddress() on the bean and then getCity() on the result.
		for (final PropertyDescriptor p : properties.values()) {
			Method m;
			if ((m = p.getReadMethod()) != null) {
				final MethodReader<Object, Object> reader = new MethodReader<>(m);
				assignAccessor(p, parentReader == null ? reader : (Accessor) (Reader) bean -> reader.read(parentReader.read(bean)));
			}
			if ((m = p.getWriteMethod()) != null) {
				final MethodWriter<Object, Object> writer = new MethodWriter<>(m);
				assignAccessor(p,
						parentReader == null ? (Accessor) writer : (Accessor) (Writer) (bean, value) -> writer.write(parentReader.read(bean), value));
			}
		}
		//scan through the class hierarchy for description- and include-annotations
		Map<IncludeProperties, Iterable<PropertyDescriptor>> newProperties =
				new ForEachSuperClass<Map<IncludeProperties, Iterable<PropertyDescriptor>>, IntrospectionException>(cls) {
					// Visits the root type, every class above it, and interfaces only when the
					// flag is set.
					protected boolean accepts(final Class<?> type) throws IntrospectionException {
						return type.equals(rootType) || !type.isInterface() || considerSuperInterfaces;
					}

					// For one visited type this applies property annotations, collects
					// IncludeProperties results, then applies class-level annotations; the map it
					// returns is passed into the call for the next type.
					@Override
					protected Map<IncludeProperties, Iterable<PropertyDescriptor>> get(final Class<?> type, 
							Map<IncludeProperties, Iterable<PropertyDescriptor>> newProperties, final int level) throws IntrospectionException {
						// Resolves each annotation entry to a property of the bean being built,
						// throwing IllegalArgumentException for an unknown name, then applies the
						// action; a null array acts as empty.
						abstract class PropertyDescriptorPostProcessor<T> {
							final Iterable<T> data;
			
							protected PropertyDescriptorPostProcessor(final T[] data) {
								this.data = data == null ? Collections.<T>emptyList() : Arrays.asList(data);
							}
			
							abstract String getPropertyName(final T element);
			
							void proceed() throws IntrospectionException {
								for (final T t : data) {
									final String s = getPropertyName(t);
									final PropertyDescriptor pd = properties.get(s);
									if (pd == null)
										throw new IllegalArgumentException("inexistent property \"" + s + "\" referenced in the bean-description of the class \"" +
												type.getName() + "\"");
									proceed(pd, t);
								}
							}
			
							abstract void proceed(PropertyDescriptor pd, final T element) throws IntrospectionException;
						}
						// Variant for plain arrays of property names whose action needs only the
						// descriptor.
						abstract class SingleActionPropertyDescriptorPostProcessor extends PropertyDescriptorPostProcessor<String> {
							protected SingleActionPropertyDescriptorPostProcessor(final String[] propertyNames) {
								super(propertyNames);
							}

							@Override
							String getPropertyName(final String s) {
								return s;
							}

							@Override
							void proceed(final PropertyDescriptor pd, final String s) {
								proceed(pd);
							}
							
							abstract void proceed(final PropertyDescriptor pd);
						}
						// For a supertype its own cached ExtBeanInfo decides which properties it
						// declares, so the annotations are looked up relative to that type while
						// the changes go to the descriptor of the root class.
						for (final PropertyDescriptor pd : type.equals(cls) ? properties.values() :
								Arrays.asList(ExtBeanInfo.get(type, considerSuperInterfaces).getPropertyDescriptors())) {
							FeatureDescription featureDescription = BeanUtils.getUniqueDeclaredAnnotation(pd, FeatureDescription.class, type);
							PropertyDescription propertyDescription = BeanUtils.getUniqueDeclaredAnnotation(pd, PropertyDescription.class, type);
							IncludeProperties includeProperties = BeanUtils.getUniqueDeclaredAnnotation(pd, IncludeProperties.class, type);
							// Changes always land on the root's descriptor of the same name; a
							// name the root lacks is logged and skipped.
							final PropertyDescriptor currentProperty = properties.get(pd.getName());
							if (currentProperty == null) {
								log.warn("The property \"" + pd.getName() + "\" exists in \"" + type.getName()
										+ "\", but not in the subclass \"" + cls.getName()
										+ "\".This indicates possibly a violation of the java-bean-specification in the classes above.");
								continue;
							}
							if (featureDescription != null || propertyDescription != null) {
								applyDescription(featureDescription, propertyDescription, currentProperty, () -> "property \"" +
										pd.getName() + "\" of \"" + type.getName() + "\"");
							}
							if (includeProperties != null) {
								// Including needs a reader to fetch the nested object;
								// non-readable properties are rejected.
								final Accessor accessor = BeanUtils.getAccessor(pd);
								if (!(accessor instanceof Reader))
									throw new IllegalArgumentException("non-readable property \"" + pd.getName() + "\" annotated with \"" +
											IncludeProperties.class.getName() + "\"");
								final Reader parentReader = (Reader) accessor;
								final Class<?> t = currentProperty.getPropertyType();
								// A primitive value has no properties to include.
								if (t.isPrimitive())
									throw new IllegalArgumentException("property \"" + pd.getName() + "\" of primitive type annotated with \"" +
											IncludeProperties.class.getName() + "\"");
								// Recurses into the property's declared type with prefix "name."
								// when prefixed() is set; the null bean descriptor keeps the
								// nested type's class-level annotations away from this bean's
								// descriptor.
								PropertyDescriptor[] newPropertyArray = getPropertyDescriptors(t, considerSuperInterfaces,
										includeProperties.prefixed() ? currentProperty.getName() + "." : null, null, parentReader);
								if (ArrayUtils.isNotEmpty(newPropertyArray)) {
									// Keyed by annotation identity because annotation equals
									// compares values, so two equal IncludeProperties on different
									// properties would otherwise overwrite each other.
									if (newProperties == null) {
										newProperties = new IdentityHashMap<>();
									}
									newProperties.put(includeProperties, Arrays.asList(newPropertyArray));
								}
								final BeanInfo info = ExtBeanInfo.get(t, considerSuperInterfaces);
								// KEEP ignores the included type's bean descriptor; MERGE copies
								// what this bean lacks, and only at the top level, where a bean
								// descriptor exists.
								switch (includeProperties.beanDescriptorHandling()) {
								case KEEP:
									break;
								case MERGE:
									if (beanDescriptor != null) {
										merge(beanDescriptor, info.getBeanDescriptor());
									}
									break;
								default:
									throw new UnsupportedOperationException("unsupported handling \"" + includeProperties.beanDescriptorHandling()
											+ "\" at the bean \"" + t.getName() + "\"");
								}
							}
						}
						// Only the top-level call has a bean descriptor, so class-level
						// FeatureDescription annotations are applied only there.
						if (beanDescriptor != null) {
							FeatureDescription beanDescription = LangUtils.getDeclaredAnnotation(type, FeatureDescription.class);
							if (beanDescription != null) {
								applyDescription(beanDescription, beanDescriptor, () -> "bean-type: \"" + beanDescriptor.getBeanClass().getName() + "\"");
							}
						}
						BeanDescription beanDescription = LangUtils.getDeclaredAnnotation(type, BeanDescription.class);
						if (beanDescription != null) {
							// The expert, hidden and preferred lists only ever set flags, never
							// clear them.
							new SingleActionPropertyDescriptorPostProcessor(beanDescription.expertProperties()) {
								@Override
								void proceed(final PropertyDescriptor pd) {
									pd.setExpert(true);
								}
							}.proceed();
							new SingleActionPropertyDescriptorPostProcessor(beanDescription.hiddenProperties()) {
								@Override
								void proceed(final PropertyDescriptor pd) {
									pd.setHidden(true);
								}
							}.proceed();
							new SingleActionPropertyDescriptorPostProcessor(beanDescription.preferredProperties()) {
								@Override
								void proceed(final PropertyDescriptor pd) {
									pd.setPreferred(true);
								}
							}.proceed();
							new PropertyDescriptorPostProcessor<FeatureDescription>(beanDescription.propertyDescriptions()) {
								@Override
								String getPropertyName(final FeatureDescription featureDescription) {
									// The name is required here because it selects the property;
									// this is also why name is allowed in the call below.
									final String s = featureDescription.name();
									if (StringUtils.isEmpty(s))
										throw new IllegalArgumentException("a property-name must always be specified in the entries of @" +
												BeanDescription.class.getSimpleName() + ".propertyDescriptions");
									return s;
								}

								@Override
								void proceed(final PropertyDescriptor pd, final FeatureDescription featureDescription) {
									applyDescription(featureDescription, pd, true, () -> "bean-type: \"" + type.getName() + '"');
								}
							}.proceed();
							new PropertyDescriptorPostProcessor<PropertyDescription>(beanDescription.extPropertyDescriptions()) {
								@Override
								String getPropertyName(final PropertyDescription featureDescription) {
									final String s = featureDescription.name();
									if (StringUtils.isEmpty(s))
										throw new IllegalArgumentException("a property-name must always be specified in the entries of @" +
												BeanDescription.class.getSimpleName() + ".extPropertyDescriptions");
									return s;
								}

								@Override
								void proceed(final PropertyDescriptor pd, final PropertyDescription propertyDescription) throws IntrospectionException {
									// The null FeatureDescription makes only the
									// PropertyDescription part apply.
									applyDescription(null, propertyDescription, pd, () -> null);
								}
							}.proceed();
						}
						return newProperties;
					}
				}.parentFirst(null);
		// Included properties join after the whole scan; a new name is added, a clash follows
		// propertyHandling: KEEP keeps the existing descriptor, MERGE adds missing attributes and
		// chains the accessors, any other value replaces it.
		if (newProperties != null) {
			for (final Map.Entry<IncludeProperties, Iterable<PropertyDescriptor>> e : newProperties.entrySet()) {
				final IncludeProperties include = e.getKey();
				for (final PropertyDescriptor pd : e.getValue()) {
					final PropertyDescriptor prev = properties.get(pd.getName());
					if (prev == null) {
						properties.put(pd.getName(), pd);
						continue;
					}
					switch (include.propertyHandling()) {
					case KEEP:
						break;
					case MERGE:
						merge(prev, pd);
						break;
					default:
						properties.put(pd.getName(), pd);
					}
				}
			}
		}
		// The array order follows HashMap iteration, not declaration order.
		return CollectionUtils.toArray(properties.values(), PropertyDescriptor.class);
	}

	/** Clones the provided descriptor. */
	private static PropertyDescriptor clone(final PropertyDescriptor d) throws IntrospectionException {
		try {
			// Copies name and methods first, then every value PropertyDescriptor exposes as a
			// getter/setter pair, found through Introspector on PropertyDescriptor itself.
			final PropertyDescriptor clone = new PropertyDescriptor(d.getName(), d.getReadMethod(), d.getWriteMethod());
			for (final PropertyDescriptor p : Introspector.getBeanInfo(PropertyDescriptor.class).getPropertyDescriptors()) {
				final Method getter = p.getReadMethod(), setter = p.getWriteMethod();
				if (getter == null || setter == null)
					continue;
				try {
					setter.invoke(clone, getter.invoke(d));
				} catch (final InvocationTargetException e) {
					LangUtils.throwException(LangUtils.getTargetException(e));
				}
			}
			return clone;
		} catch (final IntrospectionException | RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			final IntrospectionException ex = new IntrospectionException(e.toString());
			ex.initCause(e);
			throw ex;
		}
	}

	/**
	 * Shortcut that rejects a name() in the description.
	 */
	private static void applyDescription(final FeatureDescription source, final FeatureDescriptor target,
			final Getter<String, RuntimeException> sourceDescription) {
		applyDescription(source, target, false, sourceDescription);
	}

	/** 
	 * Applies the provided descriptions to the provided target. 
	 * */
	private static void applyDescription(final FeatureDescription source1, final PropertyDescription source2, final PropertyDescriptor target,
			final Getter<String, RuntimeException> sourceDescription) throws IntrospectionException {
		if (source1 != null) {
			applyDescription(source1, target, false, sourceDescription);
		}
		if (source2 != null) {
			// readOnly removes the write method; category and password become descriptor
			// attributes, and an empty category sets nothing.
			if (source2.readOnly()) {
				target.setWriteMethod(null);
			}
			final String s;
			if (!StringUtils.isEmpty(s = source2.category())) {
				target.setValue("category", s);
			}
			if (source2.password()) {
				target.setValue("password", true);
			}
		}
	}

	/** 
	 * Applies the provided description to the provided target. 
	 * @param nameAllowed <code>false</code> rejects a description that specifies a name. */
	private static void applyDescription(final FeatureDescription source, final FeatureDescriptor target,
			final boolean nameAllowed, final Getter<String, RuntimeException> sourceDescription) {
		// Flags are OR-ed in, so a description can set hidden, expert or preferred but never clear
		// them.
		target.setHidden(target.isHidden() || source.hidden());
		target.setExpert(target.isExpert() || source.expert());
		target.setPreferred(target.isPreferred() || source.preferred());
		String s;
		// The source description supplier is only evaluated when the exception message is built.
		if (!nameAllowed && !StringUtils.isEmpty(s = source.name())) {
			throw new IllegalArgumentException("the attribute name() of " + FeatureDescription.class.getName() +
					" can and must not be used for modifying the name of the target feature (current value: \"" + s + "\", feature-name: \"" +
					target.getName() + "\"" + (sourceDescription == null ? "" : ", " + sourceDescription.get()) + ")");
		}
		// An empty display name or description leaves the target's current text.
		if (!StringUtils.isEmpty(s = source.displayName())) {
			target.setDisplayName(s);
		}
		if (!StringUtils.isEmpty(s = source.description())) {
			target.setShortDescription(s);
		}
		final FeatureDescriptionAttribute[] attributes = source.attributes();
		if (attributes != null) {
			for (final FeatureDescriptionAttribute attr : attributes) {
				final String targetPropertyName = attr.name();
				// With overwrite, or when the target has no value yet, the annotation value is
				// set; otherwise it is combined only if merge() is set and the old value is kept
				// if not.
				final Object prevValue = target.getValue(targetPropertyName);
				if (!attr.overwrite() && prevValue != null) {
					if (attr.merge()) {
						target.setValue(targetPropertyName, merge(prevValue, getFeatureDescriptorAttributeValue(attr, sourceDescription)));
					}
				} else {
					target.setValue(targetPropertyName, getFeatureDescriptorAttributeValue(attr, sourceDescription));
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Object merge(final Object object1, final Object object2) {
		// A null side yields the other. Without arrays, the second value wins, except that an
		// empty second String keeps the first.
		if (object1 == null)
			return object2;
		if (object2 == null)
			return object1;
		final Object[] objects = {object1, object2};
		int len = 0;
		boolean array = false;
		for (final Object o : objects) {
			// len counts array elements plus one per scalar, e.g. {"a","b"} and "c" give 3.
			if (o.getClass().isArray()) {
				array = true;
				len += Array.getLength(o);
			} else {
				++len;
			}
		}
		if (!array) {
			if (object1 instanceof String && object2 instanceof String) {
				return StringUtils.defaultIfEmpty((String) object2, (String) object1);
			}
			return object2;
		}
		Class<?> t = null;
		for (final Object o : objects) {
			Class<?> t2 = o.getClass();
			if (t2.isArray()) {
				t2 = t2.getComponentType();
			}
			if (t == null) {
				t = t2;
			} else if (!t2.equals(t)) {
				if (!t2.isAssignableFrom(t))
					throw new IllegalArgumentException("the type \"" + t2.getName() + "\" of the value \"" + o +
							"\" deviates from the current array-element-type \"" + t.getName() + "\"");
				t = t2;
			}
		}
		if (t == null)
			return object2;
		final Object[] newValue = (Object[]) Array.newInstance(t, len);
		int n = 0;
		// Elements of the first value come before those of the second, e.g. {"a","b"} and "c" give
		// {"a","b","c"}.
		for (final Object o : objects) {
			if (o.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(o); ++i) {
					newValue[n++] = Array.get(o, i);
				}
			} else {
				newValue[n++] = o;
			}
		}
		return newValue;
	}

	private static void mergeFeatureDescriptors(final FeatureDescriptor target, final FeatureDescriptor source) {
		final Enumeration<String> sourceNames = source.attributeNames();
		// Only attribute names the target lacks are copied; on a conflict the target's value wins.
		if (CollectionUtils.isNotEmpty(sourceNames)) {
			final Set<String> targetNames = new HashSet<>();
			CollectionUtils.addAllTyped(targetNames, target.attributeNames());
			while (sourceNames.hasMoreElements()) {
				final String s = sourceNames.nextElement();
				if (!targetNames.contains(s)) {
					target.setValue(s, source.getValue(s));
				}
			}
		}
		// Unset, the display name falls back to the name and the short description to the display
		// name, so the latter is checked before the display name changes.
		final boolean noShortDescription = StringUtils.equals(target.getShortDescription(), target.getDisplayName());
		if (StringUtils.equals(target.getDisplayName(), target.getName())) {
			target.setDisplayName(source.getDisplayName());
		}
		if (noShortDescription) {
			target.setShortDescription(source.getShortDescription());
		}
	}

	/**
	 * Copies non-conflicting items from <code>source</code> to <code>target</code>.
	 */
	@SuppressWarnings("unchecked")
	private static void merge(final PropertyDescriptor target, final PropertyDescriptor source) {
		// Unlike assignAccessor, the existing accessor stays first and the source's follows it.
		mergeFeatureDescriptors(target, source);
		final Accessor accessor = BeanUtils.getAccessor(source);
		final Accessor prev = (Accessor) target.getValue("accessor");
		target.setValue("accessor",
				prev == null ? accessor :
				LangUtils.compoundAccessor(prev, accessor));
	}

	/**
	 * Copies non-conflicting items from <code>source</code> to <code>target</code>.
	 */
	private static void merge(final BeanDescriptor target, final BeanDescriptor source) {
		mergeFeatureDescriptors(target, source);
	}

	private static Object getFeatureDescriptorAttributeValue(final FeatureDescriptionAttribute ann,
			final Getter<String, RuntimeException> location) {
		String lastSetProperty = null;
		Object value = null;
		// Scans the annotation's methods whose names end in "value" or "values" and returns the
		// single one that is set; none set gives DEFAULT_VALUE.
		for (final Method m : FeatureDescriptionAttribute.class.getDeclaredMethods()) {
			final String s = m.getName();
			if ((ArrayUtils.isEmpty(m.getParameterTypes()) && StringUtils.endsWithIgnoreCase(s, "value")) ||
					StringUtils.endsWithIgnoreCase(s, "values")) {
				final Class<?> t = m.getReturnType();
				Object o = null;
				try {
					o = m.invoke(ann);
				} catch (final InvocationTargetException e) {
					LangUtils.throwRuntimeException(LangUtils.getTargetException(e));
				} catch (final Exception e) {
					LangUtils.throwRuntimeException(e);
				}
				// An empty String, a Class equal to FeatureDescriptionAttribute itself, or an
				// empty array counts as not set.
				if (String.class.equals(t) && StringUtils.isEmpty((String) o) ||
						Class.class.equals(t) && FeatureDescriptionAttribute.class.equals(o) ||
						t.isArray() && Array.getLength(o) == 0) //default-value has to be matched against
					continue;
				// Two set value attributes throw, naming both and, if given, where the annotation
				// was found.
				if (lastSetProperty != null)
					throw new IllegalArgumentException("only one of the value-attributes of the annotation \"" +
							FeatureDescriptionAttribute.class.getName() + "\" can be " + "set (currently \"" + lastSetProperty + "\" is set to \"" +
							value + "\" and \"" + m.getName() + "\" is set to \"" + o + "\")" + (location == null ? "" : "; " + location.get()));
				lastSetProperty = m.getName();
				value = o;
			}
		}
		return value == null ? DEFAULT_VALUE : value;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return propertyDescriptors;
	}

	/**
	 * Cache of the identifiers of the public instance-fields per bean-class. 
	 */
	private static final Map<Class<?>, Set<String>> instanceFields = new HashMap<>();

	/**
	 * Extracts a set of identifiers of the public instance-fields of a provided bean-class. 
	 */
	public static synchronized Set<String> getPublicInstanceFields(final Class<?> beanType) {
		// The method is synchronized because the cache is a plain HashMap; getFields yields public
		// fields including inherited ones, so only static ones are filtered out, and the
		// unmodifiable set is cached for good.
		return instanceFields.computeIfAbsent(beanType, k -> {
									final Set<String> fields = new HashSet<>();
									final Field[] allFields = beanType.getFields();
									if (allFields != null) {
										for (final Field f : allFields) {
											final int m = f.getModifiers();
											if (Modifier.isPublic(m) && !Modifier.isStatic(m)) {
												fields.add(f.getName());
											}
										}
									}
									return Collections.unmodifiableSet(fields);
								});
	}

	/**
	 * indicates that cacheing of java-beans should be applied.
	 */
	private static final boolean CACHE_BEAN_INFO =
			LangUtils.getSystemProperty(LangUtils.getPackageName(ExtBeanInfo.class) + ".cacheBeanInfo", true);
	/**
	 * Soft keys and values let entries be dropped under memory pressure and rebuilt on demand; the
	 * map is not thread-safe, so get uses it only under the class lock.
	 */
	private static final Map<CacheKey, ExtBeanInfo> beanInfoCache = new ReferenceMap<>(AbstractReferenceMap.ReferenceStrength.SOFT,
			AbstractReferenceMap.ReferenceStrength.SOFT);

	private static class CacheKey {
		Class<?> type;
		boolean considerSuperinterfaces;

		private CacheKey(final Class<?> type, final boolean considerSuperinterfaces) {
			this.type = type;
			this.considerSuperinterfaces = considerSuperinterfaces;
		}

		@Override
		public int hashCode() {
			// The top bit carries the flag, e.g. hash 0x12345678 becomes 0x92345678 with the flag
			// and stays 0x12345678 without, so both keys of one class usually hash apart; equals
			// still compares class and flag.
			final int n = type.hashCode();
			if (considerSuperinterfaces)
				return n | 1 << (Integer.SIZE - 1);
			else
				return n & Integer.MAX_VALUE;
		}

		@Override
		public boolean equals(final Object obj) {
			return obj instanceof CacheKey && ((CacheKey) obj).type.equals(type) && ((CacheKey) obj).considerSuperinterfaces == considerSuperinterfaces;
		}
	}

	/**
	 * Retrieves or calculates an object that describes java-beans of the correspondent class.
	 * @param considerSuperInterfaces <code>true</code> adds the properties of the provided class' super-interfaces to the result.
	 */
	static ExtBeanInfo get(final Class<?> cls, final boolean considerSuperInterfaces) throws IntrospectionException {
		// Caching is on unless the system property "<package>.cacheBeanInfo" turns it off; without
		// it every call introspects anew.
		if (CACHE_BEAN_INFO) {
			try {
				// Java monitors are reentrant, so the nested get calls made while building
				// supertypes and included types run under the same lock.
				synchronized (ExtBeanInfo.class) {
					return beanInfoCache.computeIfAbsent(new CacheKey(cls, considerSuperInterfaces), k -> {
						try {
							// The checked IntrospectionException cannot leave the lambda, so
							// LangUtils.throwRuntimeException wraps it, and the throw after it
							// only gives the compiler a terminating statement.
							return new ExtBeanInfo(cls, considerSuperInterfaces);
						} catch (final IntrospectionException ex) {
							LangUtils.throwRuntimeException(ex);
							throw new AssertionError();
						}
					});
				}
			} catch (RuntimeMaskedException e) {
				// Restores the exception from the lambda as an IntrospectionException through
				// LangUtils.throwTyped; the AssertionError again only satisfies the compiler.
				LangUtils.throwTyped(e.getCause(), IntrospectionException.class);
				throw new AssertionError();
			}
		} else {
			return new ExtBeanInfo(cls, considerSuperInterfaces);
		}
	}
}
