package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * How the stand-in for the server (used for tests and trials) handles the transfer DTOs as beans:
 * finding the DTO type of an operation, giving new DTOs their ids and dates, and applying an
 * update's changes (with their {@link TOState}s) to the stored DTO.
 */
final class Dtos {
  static final String TYPES_PACKAGE = "com.sytavia.sedna.services.transfer.xf.types";

  private Dtos() {}

  static boolean isTransfer(Class<?> type) {
    return type.getName().startsWith(TYPES_PACKAGE + ".") && !type.isEnum() && !Throwable.class.isAssignableFrom(type);
  }

  /** The transfer DTO classes by their simple names in lower case, for names that spell them differently. */
  private static Map<String, Class<?>> types;

  /** The transfer DTO class named {@code <name>Data} (in any case), or null. */
  static synchronized Class<?> typeNamed(String name) {
    if (types == null) {
      types = new HashMap<>();
      try {
        for (final Resource resource : new PathMatchingResourcePatternResolver()
            .getResources("classpath*:" + TYPES_PACKAGE.replace('.', '/') + "/*Data.class")) {
          final Class<?> type = Class.forName(TYPES_PACKAGE + "." + StringUtils.removeEnd(resource.getFilename(), ".class"));
          if (isTransfer(type)) types.put(type.getSimpleName().toLowerCase(Locale.ROOT), type);
        }
      } catch (final IOException | ClassNotFoundException e) {
        throw new IllegalStateException("the transfer DTO classes cannot be listed", e);
      }
    }
    return types.get((name + "Data").toLowerCase(Locale.ROOT));
  }

  /**
   * The DTO type that an operation name speaks of, from the longest leading part of the words
   * after the verb that names a DTO class, taken as it is or in its singular ("deleteNamespaces",
   * "deleteDocumentWithComment", "findAllMimeTypeIds"); or null.
   */
  static Class<?> typeOfName(String words) {
    final String[] parts = words.split("(?=[A-Z])");
    for (int k = parts.length; k > 0; k--) {
      final String candidate = String.join("", Arrays.copyOf(parts, k));
      for (final String name : new String[] {candidate, StringUtils.removeEnd(candidate, "s"), StringUtils.removeEnd(candidate, "es")}) {
        final Class<?> type = typeNamed(name);
        if (type != null) return type;
      }
    }
    return null;
  }

  /** The DTO type of a declared type: the type itself, its array component or its collection element. */
  static Class<?> elementType(Type type) {
    if (type instanceof Class) {
      final Class<?> c = (Class<?>) type;
      if (c.isArray()) return elementType(c.getComponentType());
      return isTransfer(c) ? c : null;
    }
    if (type instanceof GenericArrayType) return elementType(((GenericArrayType) type).getGenericComponentType());
    if (type instanceof ParameterizedType) {
      final ParameterizedType parameterized = (ParameterizedType) type;
      if (Collection.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
        return elementType(parameterized.getActualTypeArguments()[0]);
      }
    }
    return null;
  }

  /** The items in the form of the declared type: an array, a list, or the single item (or null). */
  static Object shaped(Class<?> declared, List<?> items) {
    if (declared.isArray()) {
      final Object array = Array.newInstance(declared.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++) {
        Array.set(array, i, items.get(i));
      }
      return array;
    }
    if (Collection.class.isAssignableFrom(declared)) {
      return Set.class.isAssignableFrom(declared) ? new java.util.LinkedHashSet<>(items) : new ArrayList<>(items);
    }
    return items.isEmpty() ? null : items.get(0);
  }

  static String id(Object dto) {
    return dto instanceof IdentifiableData ? ((IdentifiableData) dto).getId() : null;
  }

  static PropertyDescriptor[] properties(Class<?> type) {
    return BeanUtils.getPropertyDescriptors(type);
  }

  static BeanWrapper bean(Object dto) {
    return PropertyAccessorFactory.forBeanPropertyAccess(dto);
  }

  /** The values of a property value that holds DTOs: the DTO itself, or the DTOs of an array or collection. */
  static List<Object> nested(Object value) {
    if (value == null) return Collections.emptyList();
    final List<Object> result = new ArrayList<>();
    if (value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
      for (int i = 0; i < Array.getLength(value); i++) {
        final Object element = Array.get(value, i);
        if (element != null && isTransfer(element.getClass())) result.add(element);
      }
    } else if (value instanceof Collection) {
      for (final Object element : (Collection<?>) value) {
        if (element != null && isTransfer(element.getClass())) result.add(element);
      }
    } else if (isTransfer(value.getClass())) {
      result.add(value);
    }
    return result;
  }

  /**
   * Makes a DTO that a client sent for creation a stored one, with everything it holds: ids where
   * none are set (a new UUID; information objects also get their version id), creation and
   * modification dates, the owner where none is set, and no change states.
   */
  static void prepareNew(Object dto, String ownerId, Date now) {
    walk(dto, now, ownerId, true, Collections.newSetFromMap(new IdentityHashMap<>()));
  }

  /** Marks a stored DTO as changed now and clears the change states it holds. */
  static void touch(Object dto, Date now) {
    walk(dto, now, null, false, Collections.newSetFromMap(new IdentityHashMap<>()));
  }

  private static void walk(Object dto, Date now, String ownerId, boolean create, Set<Object> seen) {
    if (!seen.add(dto)) return;
    if (dto instanceof ModifiableData) ((ModifiableData) dto).setState(null);
    final BeanWrapper bean = bean(dto);
    if (create) {
      if (dto instanceof IdentifiableData && ((IdentifiableData) dto).getId() == null) ((IdentifiableData) dto).setId(Store.newId());
      if (dto instanceof InformationObjectData && ((InformationObjectData) dto).getVUUID() == null) {
        ((InformationObjectData) dto).setVUUID(Store.newId());
      }
      setIfNull(bean, "creationDate", now);
      if (ownerId != null) setIfNull(bean, "ownerId", ownerId);
    }
    if (bean.isWritableProperty("modificationDate")) bean.setPropertyValue("modificationDate", now);
    for (final PropertyDescriptor property : properties(dto.getClass())) {
      if (property.getReadMethod() == null || property.getWriteMethod() == null) continue;
      for (final Object child : nested(bean.getPropertyValue(property.getName()))) {
        walk(child, now, ownerId, create, seen);
      }
    }
  }

  private static void setIfNull(BeanWrapper bean, String property, Object value) {
    if (bean.isWritableProperty(property) && bean.isReadableProperty(property) && bean.getPropertyValue(property) == null) {
      bean.setPropertyValue(property, value);
    }
  }

  /**
   * Applies what an update carries to the stored DTO: every property the client sent (not null)
   * replaces the stored one, except arrays and lists of DTOs, whose elements are applied one by one
   * by their {@link TOState}: DELETE and REMOVE take the element out, every other element is
   * merged into the stored element of the same key or added. New elements get ids and dates.
   */
  static void merge(Object stored, Object received, String ownerId, Date now) {
    final BeanWrapper target = bean(stored);
    final BeanWrapper source = bean(received);
    for (final PropertyDescriptor property : properties(received.getClass())) {
      final String name = property.getName();
      if (property.getReadMethod() == null || property.getWriteMethod() == null || !target.isWritableProperty(name)) continue;
      final Object value = source.getPropertyValue(name);
      if (value == null || "state".equals(name)) continue;
      final Class<?> type = property.getPropertyType();
      final boolean dtoList = (type.isArray() || List.class.isAssignableFrom(type)) && elementType(property.getReadMethod().getGenericReturnType()) != null;
      if (dtoList) {
        final List<Object> merged = new ArrayList<>(nested(target.getPropertyValue(name)));
        for (final Object element : nested(value)) {
          final TOState state = element instanceof ModifiableData ? ((ModifiableData) element).getState() : null;
          final int index = indexOf(merged, key(element));
          if (state == TOState.DELETE || state == TOState.REMOVE) {
            if (index >= 0) merged.remove(index);
          } else if (index >= 0) {
            merge(merged.get(index), element, ownerId, now);
          } else {
            prepareNew(element, ownerId, now);
            merged.add(element);
          }
        }
        target.setPropertyValue(name, shaped(type, merged));
      } else {
        target.setPropertyValue(name, value);
      }
    }
    touch(stored, now);
  }

  /** A copy of a value with copies of the DTOs, arrays and collections it holds (other values shared). */
  static Object copy(Object value) {
    if (value == null) return null;
    if (value.getClass().isArray()) {
      final Object array = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
      for (int i = 0; i < Array.getLength(value); i++) {
        Array.set(array, i, copy(Array.get(value, i)));
      }
      return array;
    }
    if (value instanceof Collection) {
      final Collection<Object> collection = value instanceof Set ? new java.util.LinkedHashSet<>() : new ArrayList<>();
      for (final Object element : (Collection<?>) value) {
        collection.add(copy(element));
      }
      return collection;
    }
    if (!isTransfer(value.getClass())) return value;
    final Object dto = BeanUtils.instantiateClass(value.getClass());
    final BeanWrapper source = bean(value);
    final BeanWrapper target = bean(dto);
    for (final PropertyDescriptor property : properties(value.getClass())) {
      if (property.getReadMethod() != null && property.getWriteMethod() != null) {
        target.setPropertyValue(property.getName(), copy(source.getPropertyValue(property.getName())));
      }
    }
    return dto;
  }

  /**
   * What identifies an element of a DTO list: a document version's VUUID (all versions carry the
   * document's id), its id, an attribute's definition, or else the element itself.
   */
  private static Object key(Object element) {
    if (element instanceof DocumentVersionData && ((DocumentVersionData) element).getVUUID() != null) return ((DocumentVersionData) element).getVUUID();
    if (element instanceof IdentifiableData && ((IdentifiableData) element).getId() != null) return ((IdentifiableData) element).getId();
    if (element instanceof AttributeData) return ((AttributeData) element).getAttributeDefinitionId();
    return element;
  }

  private static int indexOf(List<Object> elements, Object key) {
    for (int i = 0; i < elements.size(); i++) {
      if (Objects.equals(key(elements.get(i)), key)) return i;
    }
    return -1;
  }
}
