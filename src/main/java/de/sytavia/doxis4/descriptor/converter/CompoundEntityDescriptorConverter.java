/*
 * Converts compound-entity info objects for descriptors. No descriptor has its own case yet, so
 * after the null checks every call falls through the switch to the entity converter. The two
 * directions check different inputs: only convertToObject requires an archive configuration, and
 * only convertToLocal replaces a null result with an empty string.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.CompoundEntityInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;

class CompoundEntityDescriptorConverter extends EntityDescriptorConverter<CompoundEntityInfoObject> {

    CompoundEntityDescriptorConverter(ILocalConfiguration localConfiguration, IArchiveConfiguration archiveConfiguration, InternalDescriptorFactory factory) {
        super(localConfiguration, archiveConfiguration, factory);
    }

    @Override
    public Object convertToObject(CompoundEntityInfoObject info, InternalDescriptorName internalDescriptor) throws NotAllowedException {
        // Each check throws NotAllowedException before anything is delegated. Unlike
        // convertToLocal, this direction also fails when the converter has no archive
        // configuration.
        checkNull(info, "InfObjectInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");
        checkNull(getArchiveConfiguration(), IArchiveConfiguration.class.getSimpleName());
        Object converted;
        // The switch has only a default branch, so every descriptor goes to the superclass; a case
        // added here takes precedence over the inherited handling. The null check above must stay
        // first, because switching on a null enum throws.
        switch (internalDescriptor) {

        default:
            // Nicht gefunden oder IInfObject-Universaldeskriptor
            converted = super.convertToObject(info, internalDescriptor);
            break;
        }
        return converted;
    }

    @Override
    public String convertToLocal(CompoundEntityInfoObject info, InternalDescriptorName internalDescriptor)
            throws ConvertException, MatchNotFoundException, DescriptorNotDefinedException, NotAllowedException {
        checkNull(info, "CompoundEntityInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");
        String converted;
        switch (internalDescriptor) {

        default:
            // Nicht gefunden oder BasicObject-Universaldeskriptor
            converted = super.convertToLocal(info, internalDescriptor);
            break;
        }
        // A null from the superclass becomes "", so this method never returns null.
        return toEmptyIfNull(converted);
    }

}
