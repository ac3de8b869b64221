package de.sytavia.doxis4.commons.info;

import de.sytavia.doxis4.commons.SystemPropertiesUtil;

import java.lang.management.ManagementFactory;
import java.lang.management.PlatformManagedObject;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanFeatureInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ReflectionException;
import javax.management.RuntimeMBeanException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tool to gather Runtime Information
 */
public final class InfoUtils {

    private static final Log LOG = LogFactory.getLog(InfoUtils.class);

    private static final String INPUT_ARGUMENTS = "InputArguments";
    private static final Set<String> BLACKLISTED_PROPERTY = new HashSet<>(Arrays.asList("SystemProperties",
            "ObjectName",
            INPUT_ARGUMENTS));

    // the key ends at the first '=' so that values containing '=' stay in the value part
    private static final Pattern SYSTEM_PROPERTY_PATTERN = Pattern.compile("^([^=]*)=(.*)$");

    /**
     * Get the available Runtime Information including the filtered input arguments
     *
     * @return the Map with property / values
     */
    @Nonnull
    public static Map<String, String> getRuntimeProperties() {


        final RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
        final Map<String, String> runtimeProperties = getPropertyStringMap(runtimeMXBean);

        // get and filter the input arguments like passwords
        List<String> inputArguments = new ArrayList<>(runtimeMXBean.getInputArguments());
        inputArguments.replaceAll(InfoUtils::filterInputArgument);
        runtimeProperties.put(INPUT_ARGUMENTS, inputArguments.toString());

        return runtimeProperties;
    }

    /**
     * Get the available Java System Properties
     *
     * @return the Map with property / values
     */
    @Nonnull
    public static Map<String, String> getSystemProperties() {
        final Properties properties = System.getProperties();
        return properties.stringPropertyNames()
                .stream()
                .collect(Collectors.toMap(Function.identity(),
                        e -> SystemPropertiesUtil.filterPasswordValues(e, properties.getProperty(e)),
                        (oldV, newV) -> newV,
                        TreeMap::new));
    }

    /**
     * Get the Runtime Information about the local Operating System
     *
     * @return the Map with property / values
     */
    @Nonnull
    public static Map<String, String> getOperatingSystemProperties() {
        return getPropertyStringMap(ManagementFactory.getOperatingSystemMXBean());
    }


    /**
     * Get the Runtime Information about the local Threading
     *
     * @return the Map with property / values
     */
    @Nonnull
    public static Map<String, String> getThreadingProperties() {
        return getPropertyStringMap(ManagementFactory.getThreadMXBean());
    }

    /**
     * Generic method to access all attributes of the Platform MXBean.<br/>
     * E.g. `runtime`, 'threading', 'OS'
     *
     * @return the Map with property / values
     */
    @Nonnull
    public static Map<String, String> getPropertyStringMap(final PlatformManagedObject mxBean) {
        try {
            final MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            final MBeanInfo mBeanInfo = mBeanServer.getMBeanInfo(mxBean.getObjectName());

            final MBeanAttributeInfo[] attributeInfos = mBeanInfo.getAttributes();

            return Arrays.stream(attributeInfos)
                    .filter(ai -> !BLACKLISTED_PROPERTY.contains(ai.getName()))
                    .collect(Collectors.toMap(MBeanFeatureInfo::getName,
                            ai -> getStringAttributeValue(mBeanServer,
                                    mxBean,
                                    ai.getName()),
                            (a, b) -> a,
                            TreeMap::new));

        } catch (InstanceNotFoundException | IntrospectionException | ReflectionException e) {
            LOG.debug("Exception in MBean Access", e);
            return Collections.emptyMap();
        }
    }

    /**
     * Simple transformation of the attribute value to string representation
     *
     * @param obj the attribute value
     * @return a string representation of the value
     */
    private static String toValueString(final Object obj) {
        if (obj != null) {
            if (obj instanceof String) {
                return (String) obj;
            } else if (obj instanceof int[]) {
                return Arrays.toString((int[]) obj);
            } else if (obj instanceof long[]) {
                return Arrays.toString((long[]) obj);
            } else if (obj instanceof Object[]) {
                return Arrays.toString((Object[]) obj);
            } else {
                return obj.toString();
            }
        }
        return "NULL";
    }

    private static String filterInputArgument(final String inputArgument) {
        final Matcher matcher = SYSTEM_PROPERTY_PATTERN.matcher(inputArgument);

        if (matcher.matches()) {
            String key = matcher.group(1);
            String value = matcher.group(2);

            value = SystemPropertiesUtil.filterPasswordValues(key, value);
            return key + '=' + value;
        }

        return inputArgument;
    }

    /**
     * Access the attribute value an transform it to the string representation
     *
     * @param mBeanServer   the server instance
     * @param mxBean        the MBean
     * @param attributeName the attribute to access
     * @return a string representation of the value
     */
    private static String getStringAttributeValue(final MBeanServer mBeanServer,
            final PlatformManagedObject mxBean,
            final String attributeName) {
        return toValueString(getAttributeValue(mBeanServer, mxBean, attributeName));
    }

    /**
     * Access the attribute on an MXBean for the given getter.
     *
     * @param mBeanServer   the MXBean server
     * @param mxBean        the MXBean
     * @param attributeName getter to query
     * @return the Attribute value or null in case of error
     */
    private static Object getAttributeValue(final MBeanServer mBeanServer,
            final PlatformManagedObject mxBean,
            final String attributeName) {
        Object obj = null;

        try {
            //CHECKSTYLE:OFF
            obj = mBeanServer.getAttribute(mxBean.getObjectName(), attributeName);
            //CHECKSTYLE:ON
        } catch (MBeanException | RuntimeMBeanException | AttributeNotFoundException | ReflectionException | InstanceNotFoundException e) {
            LOG.debug("Exception in MBean Access", e);
        }
        return obj;
    }

    public static Map<String, String> getEnvironment() {
        return System.getenv().entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> SystemPropertiesUtil.filterPasswordValues(e.getKey(), e.getValue()), (oldV, newV) -> newV, TreeMap::new));
    }

}
