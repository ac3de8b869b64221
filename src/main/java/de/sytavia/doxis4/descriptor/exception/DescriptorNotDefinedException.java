/*
 * Signals that a descriptor could not be resolved, keeping whichever context the thrower had: an
 * attribute data type, a descriptor type, or an internal descriptor name together with a class.
 * Each constructor fills only its own fields, so getters for the other contexts return null. The
 * overloaded static toMessage helpers reduce every context to a name and an optional type name,
 * then append them to the base message.
 */
package de.sytavia.doxis4.descriptor.exception;

import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;
import de.sytavia.doxis4.descriptor.util.DescriptorType;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;

import org.apache.commons.lang3.StringUtils;

public class DescriptorNotDefinedException extends Exception {

    private static final long serialVersionUID = 494389186446976813L;
    private AttributeDataType attDescriptorType;
    private DescriptorType descriptorType;
    private InternalDescriptorName internalDescriptor;
    private Class   typedClazz;

    /**
     * DescriptorType.toDescriptorType uses this form when no constant matches, so only
     * getAttDescriptorType is set and getAttributeDataType stays null.
     */
    public DescriptorNotDefinedException(String msg, AttributeDataType descriptorType) {
        super(toMessage(msg,descriptorType));
        this.attDescriptorType = descriptorType;
    }

    public DescriptorNotDefinedException(String msg, DescriptorType descriptorType) {
        super(toMessage(msg, descriptorType));
        this.descriptorType = descriptorType;
    }

    public DescriptorNotDefinedException(String msg, InternalDescriptorName descriptorName, Class   typedClazz) {
        super(toMessage(msg, descriptorName, typedClazz));
        this.internalDescriptor = descriptorName;
        this.typedClazz = typedClazz;
    }

    /**
     * @return the attDescriptorType
     */
    public AttributeDataType getAttDescriptorType() {
        return attDescriptorType;
    }

    public InternalDescriptorName getInternalDescriptor() {
        return internalDescriptor;
    }
    
    public Class getTypedClazz() {
        return typedClazz;
    }

    /**
     * Derived from the stored DescriptorType, so it is null unless the DescriptorType constructor
     * was used; it is distinct from getAttDescriptorType.
     */
    public AttributeDataType getAttributeDataType() {
        return descriptorType != null ? descriptorType.getDataType()    : null;
    }

    public AttributeValueType getAttributeValueType() {
        return descriptorType != null ? descriptorType.getValueType()   : null;
    }
    
    private static String toMessage(String msg, AttributeDataType descriptorType) {
        // Passes no type name, so the message never gets a " for" part.
        return toMessage(msg, descriptorType != null ? descriptorType.name() : null, null);
    }

    private static String toMessage(String msg, DescriptorType descriptorType) {
        return toMessage(msg, descriptorType != null ? descriptorType.name() : null, null);
    }

    private static String toMessage(String msg, InternalDescriptorName descriptorName, Class typedClazz) {
        return toMessage(msg, 
                descriptorName != null ? descriptorName.name() : null, 
                typedClazz != null ? typedClazz.getName() :  null);
    }
    
    /**
     * Blank parts are skipped. For example, ("unknown descriptor", "STRING", null) gives "unknown
     * descriptor STRING", and a type name "java.lang.String" would add " for java.lang.String"; a
     * null msg is appended as the text "null".
     */
    private static String toMessage(String msg, String name, String typeName) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(msg);
        if (StringUtils.isNotBlank(name)) {
            sbuf.append(" ").append(name);
        }
        if (StringUtils.isNotBlank(typeName)) {
            sbuf.append(" for ").append(typeName);
        }
        return sbuf.toString();
    }

}
