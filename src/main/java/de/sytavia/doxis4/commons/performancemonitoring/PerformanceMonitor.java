/*
 * Decides per layer whether operations are measured, and measures them through per-thread Context
 * objects. run() compares the layer's depth with the configured monitoring depth, then starts a
 * thread-bound context with an attribute setter followed by the global post-processor. It runs the
 * operation and stops the context with the success flag even when the operation throws.
 * createProxy() wraps an object in a dynamic proxy whose calls go through run(). Consumers of
 * finished operations are registered per layer, with a default consumer as the fallback, and are
 * exposed package-privately together with the consuming-depth check.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.Supplier1;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.lang3.ClassUtils;

public class PerformanceMonitor<ATTRIBUTE extends Enum<ATTRIBUTE>&Attribute,LAYER extends Enum<LAYER>&Layer<ATTRIBUTE>> {
  
  public interface ProxyAttributeSetter<ATTRIBUTE extends Enum<ATTRIBUTE>&Attribute> {
    void run(Method method, Object[] args, ModifiableAttributes<ATTRIBUTE> attributes) ;
  }

  final Class<ATTRIBUTE> attributeType;
  final int attributeCount;
  final Class<LAYER> layerType;

  final AtomicInteger operationCount = new AtomicInteger();


  /**
   * Holds at most one context per thread: getContext(true) creates or reuses the current thread's
   * entry, releaseContext() removes it, and setAttributes() only looks it up.
   */
  private final Map<Thread, Context<ATTRIBUTE, LAYER>> contexts = new ConcurrentHashMap<>();

  private volatile Consumer<Operation<ATTRIBUTE, LAYER>> defaultOperationConsumer;
  private final Map<LAYER, Consumer<Operation<ATTRIBUTE, LAYER>>> operationConsumers;
  private volatile Consumer<ModifiableAttributes<ATTRIBUTE>> attributePostProcessor;

  private volatile LAYER maxMonitoringLayer;
  /**
   * A depth of -1 switches monitoring off: isActive(layer) then fails for every layer of
   * non-negative depth, and isActive() returns false.
   */
  private volatile int maxMonitoringLayerDepth = -1;

  private volatile LAYER maxConsumingLayer;
  private volatile int maxConsumingLayerDepth = -1;


  public PerformanceMonitor(Class<ATTRIBUTE> attributeType, Class<LAYER> layerType) {
    this.attributeType = attributeType;
    attributeCount = attributeType.getEnumConstants().length;
    this.layerType = layerType;
    operationConsumers = Collections.synchronizedMap(new EnumMap<>(layerType));
  }

  public final LAYER getMaxMonitoringLayer() {
    return maxMonitoringLayer;
  }

  public void setMaxMonitoringLayer(LAYER layer) {
    this.maxMonitoringLayer = layer;
    // The depth is computed once here, so each isActive check is only a comparison.
    this.maxMonitoringLayerDepth = layer == null ? -1 : Layer.depth(layer);
  }

  public final LAYER getMaxConsumingLayer() {
    return maxConsumingLayer;
  }

  public void setMaxConsumingLayer(LAYER layer) {
    this.maxConsumingLayer = layer;
    this.maxConsumingLayerDepth = layer == null ? -1 : Layer.depth(layer);
  }

  boolean canConsume(LAYER layer) {
    return Layer.depth(layer) <= maxConsumingLayerDepth;
  }

  Consumer<Operation<ATTRIBUTE, LAYER>> getOperationConsumer(LAYER layer) {
    if (layer == null)
      return defaultOperationConsumer;
    else {
      Consumer<Operation<ATTRIBUTE, LAYER>> c = operationConsumers.get(layer);
      // A layer without its own consumer falls back to the default consumer, which may itself be
      // null.
      return c == null ? defaultOperationConsumer : c;
    }
  }

  public Consumer<Operation<ATTRIBUTE, LAYER>> setOperationConsumer(LAYER layer, Consumer<Operation<ATTRIBUTE, LAYER>> operationConsumer) {
    Consumer<Operation<ATTRIBUTE, LAYER>> prev;
    if (layer == null) {
      prev = this.defaultOperationConsumer;
      this.defaultOperationConsumer = operationConsumer;
    } else {
      // Map.put returns the consumer previously registered for this layer, or null.
      prev = operationConsumers.put(layer, operationConsumer);
    }
    return prev;
  }

  public boolean isActive() {
    // This requires any layer to be set, matching isActive(LAYER) which compares with <=.
    return maxMonitoringLayerDepth >= 0;
  }

  public boolean isActive(LAYER layer) {
    return Layer.depth(layer) <= maxMonitoringLayerDepth;
  }

  public void setAttributePostProcessor(Consumer<ModifiableAttributes<ATTRIBUTE>> attributePostProcessor) {
    this.attributePostProcessor = attributePostProcessor;
  }

  public Context<ATTRIBUTE, LAYER> getContext(boolean threadBound) {
    // Thread-bound contexts are shared by every call on the same thread until released, so nested
    // run() calls use one context, while unbound contexts are new on each call.
    return threadBound ? contexts.computeIfAbsent(Thread.currentThread(), k -> new Context<>(this, true)) : new Context<>(this, false);
  }

  void releaseContext() {
    contexts.remove(Thread.currentThread());
  }

  public <T, E extends Exception> T run(LAYER layer, Supplier1<T, E> operation, Consumer<ModifiableAttributes<ATTRIBUTE>> attributeSetter, BiConsumer<ModifiableAttributes<ATTRIBUTE>, T> setAttributesFromResult) throws E {
    if (isActive(layer)) {
      Context<ATTRIBUTE, LAYER> context = getContext(true);
      // If start declines, control falls through to the unmonitored call at the end.
      if (context.start(layer, attributes -> {
        if (attributeSetter != null)
          attributeSetter.accept(attributes);
        if (attributePostProcessor != null)
          attributePostProcessor.accept(attributes);
      })) {
        T t = null;
        boolean success = false;
        try {
          t = operation.get();
          success = true;
          return t;
        } finally {
          // Copies the result into an effectively final local for the lambda; it stays null when
          // the operation threw.
          T result = t;
          context.stop(success, attributes -> {
            if (setAttributesFromResult != null)
              setAttributesFromResult.accept(attributes, result);
            if (attributePostProcessor != null)
              attributePostProcessor.accept(attributes);
          });
        }
      }
    }
    return operation.get();
  }

  public <T, E extends Exception> T run(LAYER layer, Supplier1<T, E> operation, Consumer<ModifiableAttributes<ATTRIBUTE>> attributeSetter) throws E {
    return run(layer, operation, attributeSetter, null);
  }

  public void setAttributes(Consumer<ModifiableAttributes<ATTRIBUTE>> attributeSetter) {
    // Returns early when monitoring is off, skipping the lookup in the context map.
    if (maxMonitoringLayerDepth < 0)
      return;
    Thread currentThread = Thread.currentThread();
    Context<ATTRIBUTE, LAYER> context = contexts.get(currentThread);
    if (context == null)
      return;
    context.setAttributes(attributes -> {
      if (attributeSetter != null)
        attributeSetter.accept(attributes);
      if (attributePostProcessor != null)
        attributePostProcessor.accept(attributes);
    });
  }

  /**
   * Caches all interfaces per concrete class; the cache is static, so every monitor shares it.
   */
  private final static Map<Class<?>, Class<?>[]> allInterfaces = new ConcurrentHashMap<>();

  public <T> T createProxy(LAYER layer, T object, ProxyAttributeSetter<ATTRIBUTE> attributeSetter, Function<Object, Object> resultWrapperFactory) {
    Class<?> type = object.getClass();
    // When the object is itself a proxy, its handler is later called directly, with the object
    // passed as the proxy argument.
    InvocationHandler objectInvocationHandler = Proxy.isProxyClass(object.getClass()) ? Proxy.getInvocationHandler(object) : null;
    // The proxy implements every interface of the object's class and its superclasses, so the cast
    // only succeeds when T is one of those interfaces.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), allInterfaces.computeIfAbsent(type, k -> SERCollectionUtils.toArray(ClassUtils.getAllInterfaces(k), Class.class)), (proxy, method, args) -> {
      Supplier1<Object, Exception> op = () -> {
        return LangUtils.invoke(() -> {
          return objectInvocationHandler == null ? method.invoke(object, args) : objectInvocationHandler.invoke(object, method, args);
        });
      };
      // Activity is checked on each call, so changing the monitoring layer affects proxies that
      // already exist. The result wrapper is applied only on the monitored path.
      if (isActive(layer)) {
        return run(layer, () -> {
          Object result = op.get();
          return resultWrapperFactory == null ? result : resultWrapperFactory.apply(result);
        }, attributeSet -> {
          if (attributeSetter != null)
            attributeSetter.run(method, args, attributeSet);
        });
      } else
        return op.get();
    });
  }

  /**
   * Visits layers in enum declaration order. With includeOwn, the operation's own layer also
   * receives its ownDuration; for example, a sublayer entry of 40 plus an ownDuration of 10
   * reports 50 for that layer. Nothing is reported when the operation has no sublayer map.
   */
  public void forEachSublayerDuration(Operation<ATTRIBUTE, LAYER> operation, boolean includeOwn, BiConsumer<LAYER, Long> consumer) {
    Map<LAYER, Long> sublayerDurations = operation.sublayerDurations();
    if (sublayerDurations != null)
      for (LAYER layer : layerType.getEnumConstants()) {
        Long duration = sublayerDurations.get(layer);
        if (includeOwn && layer == operation.layer()) {
          duration = duration == null ? operation.ownDuration() : operation.ownDuration() + duration;
        }
        if (duration != null)
          consumer.accept(layer, duration);
      }
  }

  /**
   * Returns every layer except those at the smallest depth; with depths 0, 1, 1 and 2, the three
   * deeper layers are returned, and all layers tied at the minimum are left out.
   */
  public LAYER[] getSublayers() {
    int minDepth = Integer.MAX_VALUE;
    for (LAYER layer : layerType.getEnumConstants()) {
      int n = Layer.depth(layer);
      if (n < minDepth) {
        minDepth = n;
      }
    }
    List<LAYER> sublayers = new ArrayList<>();
    for (LAYER layer : layerType.getEnumConstants()) {
      if (Layer.depth(layer) != minDepth)
        sublayers.add(layer);
    }
    return SERCollectionUtils.toArray(sublayers, layerType);
  }

  public int getOperationCount() {
    return operationCount.get();
  }

  public void clearOperationCount() {
    operationCount.set(0);
  }
}
