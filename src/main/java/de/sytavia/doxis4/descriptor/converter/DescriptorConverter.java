/*
 * Public converter that only delegates. Calls that carry an info object go to the internal
 * converter the factory picks for that object. Calls with a raw value and its data and value type
 * go to the factory's simple converter. User lookups go to its user-parameter converter. Every
 * constructor builds the factory from this instance's local configuration and archive
 * configuration, so all delegates share them.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.IDescriptorConverter;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.BasicObjectInfo;
import de.sytavia.doxis4.descriptor.bean.InformationObjectInfo;
import de.sytavia.doxis4.descriptor.bean.LinkConfigurationInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;
import de.sytavia.doxis4.descriptor.util.UserParameter;

import java.util.Locale;

class DescriptorConverter<T extends InformationObjectInfo> extends AbstractDescriptorConverter implements
        IDescriptorConverter<T> {

    /**
     * Set in each constructor after super(...), so that getConfiguration() already returns the
     * configuration the delegates must share.
     */
    private InternalDescriptorFactory factory;

    DescriptorConverter(IArchiveConfiguration archiveConfiguration) {
        // Both the locale and the archive configuration may be null here; the factory's internal
        // converters pass a null archive configuration.
        this((Locale) null, archiveConfiguration);
    }

    DescriptorConverter(Locale locale, IArchiveConfiguration archiveConfiguration) {
        super(locale, archiveConfiguration);
        // The factory gets the configuration the superclass just built from the locale, not a
        // separate copy.
        factory = new InternalDescriptorFactory(getConfiguration(), archiveConfiguration);
    }

    DescriptorConverter(ILocalConfiguration configuration, IArchiveConfiguration archiveConfiguration) {
        super(configuration, archiveConfiguration);
        // Same wiring as the locale constructor, but it reuses the given local configuration
        // instead of building one.
        factory = new InternalDescriptorFactory(getConfiguration(), archiveConfiguration);
    }

    @Override
    public String createLink(BasicObjectInfo info, LinkConfigurationInfoObject linkConfigurationInformation)
            throws ConvertException, NotAllowedException {
        // The converter that builds the link is picked by getInternalConverter from info; its
        // exceptions pass through unchanged.
        return factory.getInternalConverter(info).createLink(info, linkConfigurationInformation);
    }

    @Override
    public String convertToLocal(T info, InternalDescriptorName internalDescriptor) throws ConvertException,
            DescriptorNotDefinedException, MatchNotFoundException, NotAllowedException {
        // Dispatches on info the same way as createLink, so the null rules and fallbacks are those
        // of the chosen converter.
        return factory.getInternalConverter(info).convertToLocal(info, internalDescriptor);
    }

    @Override
    public Object convertToObject(T info, InternalDescriptorName internalDescriptor) throws NotAllowedException,
            ConvertException {
        // Same dispatch, returning the raw value rather than display text.
        return factory.getInternalConverter(info).convertToObject(info, internalDescriptor);
    }

    @Override
    public String convertToLocal(String value, AttributeDataType dataType, AttributeValueType valueType)
            throws ConvertException, DescriptorNotDefinedException {
        // The String and Object overloads both go to the simple converter, which needs no info
        // object.
        return factory.getSimpleConverter().convertToLocal(value, dataType, valueType);
    }

    @Override
    public String convertToLocal(Object value, AttributeDataType dataType, AttributeValueType valueType)
            throws ConvertException, DescriptorNotDefinedException {
        return factory.getSimpleConverter().convertToLocal(value, dataType, valueType);
    }

    @Override
    public String convertToLocal(String userId, UserParameter userParameter) throws ConvertException,
            DescriptorNotDefinedException, MatchNotFoundException {
        // Resolves the given user id for the requested user parameter through the factory's
        // user-parameter converter.
        return factory.getUserParameterConverter().convertToLocal(userId, userParameter);
    }

}
