package de.sytavia.doxis4.descriptor;

import de.sytavia.doxis4.descriptor.bean.BasicObjectInfo;
import de.sytavia.doxis4.descriptor.bean.InformationObjectInfo;
import de.sytavia.doxis4.descriptor.bean.LinkConfigurationInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;

/**
 * getConfiguration returns a mutable ILocalConfiguration whose setters adapt later conversions;
 * createLink builds a plain or clickable link to a document.
 */
public interface IInternalDescriptorConverter<T extends InformationObjectInfo> {

    /**
     * The function returns the local configuration.<br>
     * This can be used to adapt the converter to local needs.<br>
     * <br>
     * <code>
     * ILocalConfiguration cfg = converter.getConfiguration();<br>
     * cfg.setDateFormat("dd.MM.yyyy");<br>
     * </code>
     */
    public ILocalConfiguration getConfiguration();

    /**
     * Create a link to a doxis document.<br>
     * This can be a link or a clickable link.<br>
     *
     * @param informationObject
     * @param config
     * @throws NotAllowedException
     */
    public String createLink(BasicObjectInfo informationObject, LinkConfigurationInfoObject config) throws
            ConvertException,
            NotAllowedException;

    /**
     * Converts the given descriptor of the information object to its typed value, or null if it has only a text form.
     */
    public Object convertToObject(T informationObject, InternalDescriptorName descriptorName) throws
            NotAllowedException,
            ConvertException;

    /**
     * Converts the given descriptor of the information object to its local text form.
     */
    public String convertToLocal(T informationObject, InternalDescriptorName descriptorName) throws ConvertException,
            DescriptorNotDefinedException,
            MatchNotFoundException, NotAllowedException;

}
