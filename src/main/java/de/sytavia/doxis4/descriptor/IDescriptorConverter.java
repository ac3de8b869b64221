package de.sytavia.doxis4.descriptor;

import de.sytavia.doxis4.descriptor.bean.InformationObjectInfo;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;

/**
 * Interface for the convert class for converting descriptors to values that can be displayed to the user and vice
 * versa.<br>
 * For example, converting class information (ClassInfoObject) to the name of the class (display without the user).
 */
public interface IDescriptorConverter<T extends InformationObjectInfo> extends ISimpleDescriptorConverter,
        IInternalDescriptorConverter<T>, IUserParameterConverter {

    /**
     * Do not use this interface function directly. But use
     * <code>
     * T informationObject;
     * <code>
     * <br>
     * String result = converter.convertToLocal(informationObject, InternalDescriptorName.CLASS_ID);
     * </code>
     * <br>
     * <br>
     * or<br>
     * <br>
     * <code>
     * T informationObject;
     * </code>
     * <br>
     * ClassInfoObject result = converter.convert(informationObject, InternalDescriptorName.CLASS_ID,
     * ClassInfoObject.class);
     * <code>
     * </code>
     *
     * @param informationObject
     * @param descriptorName
     * @throws NotAllowedException
     * @throws ConvertException
     */
    public Object convertToObject(T informationObject, InternalDescriptorName descriptorName) throws
            NotAllowedException,
            ConvertException;

    /**
     * Special function for information objects that are not derived from InformtationObjectInfo, such as system
     * descriptors.<br>
     * Do not use the interface function but<br>
     * <br>
     * <code>
     * T informationObject;
     * </code>
     * <br>
     * String result = converter.convertToLocal(informationObject, InternalDescriptorName.CLASS_ID);
     */
    public String convertToLocal(T informationObject, InternalDescriptorName descriptorName) throws ConvertException,
            DescriptorNotDefinedException,
            MatchNotFoundException, NotAllowedException;

}
