/*
 * Reports that a server-side lookup returned nothing, carrying the lookup method's name and the
 * descriptor it was made for, either as an InternalDescriptorName or as a plain string. Each
 * constructor sets at most one of the two descriptor fields. Only the three-argument constructors
 * set an exception message.
 */
package de.sytavia.doxis4.descriptor.exception;

import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;

public class MatchNotFoundException extends Exception {

    private static final long serialVersionUID = 494389186446976813L;
    private String methodeName;
    private InternalDescriptorName internalDescriptorName;
    private String descriptorName;

    public MatchNotFoundException() {
    }

    public MatchNotFoundException(String methodName) {
        this();
        this.methodeName = methodName;
    }

    public MatchNotFoundException(String methodName, InternalDescriptorName descriptorName) {
        this(methodName);
        this.internalDescriptorName = descriptorName;
    }

    public MatchNotFoundException(String message, String methodName, InternalDescriptorName descriptorName) {
        super(message);
        this.methodeName = methodName;
        this.internalDescriptorName = descriptorName;
    }

    /**
     * UserParameterConverter.checkMatch uses this form, passing the UserParameter's enum name as
     * the descriptor name.
     */
    public MatchNotFoundException(String message, String methodName, String descriptorName) {
        super(message);
        this.methodeName = methodName;
        this.descriptorName = descriptorName;
    }

    public String getMethodeName() {
        return methodeName;
    }

    public String getDescriptorName() {
        return descriptorName;
    }

    public InternalDescriptorName getInternalDescriptorName() {
        return internalDescriptorName;
    }
}
