/*
 * Converter for folder-node info objects. Both methods check the info object and the descriptor,
 * then hand every descriptor to InternalDescriptorConverter, so folder nodes get only the common
 * descriptor handling.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.FolderNodeInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;

/**
 * This converter converts descriptors of QUALIFIER 'FolderNodeInformation'.
 */
public class FolderNodeConverter extends InternalDescriptorConverter<FolderNodeInfoObject> {

    /**
     * Package-private; created once by InternalDescriptorFactory for objects whose qualifier is
     * FN.
     */
    FolderNodeConverter(ILocalConfiguration localConfiguration, IArchiveConfiguration archiveConfiguration,
                        InternalDescriptorFactory factory) {
        super(localConfiguration, archiveConfiguration, factory);
    }

    @Override
    public Object convertToObject(FolderNodeInfoObject info, InternalDescriptorName internalDescriptor)
            throws NotAllowedException {
        checkNull(internalDescriptor, "InternalDescriptorName");
        checkNull(info, "InfObjectInformation");
        
        // The switch has only a default branch, so every descriptor, including entity ones, goes
        // to the superclass.
        switch (internalDescriptor) {
            default:
                return super.convertToObject(info, internalDescriptor);
        }
    }

    @Override
    public String convertToLocal(FolderNodeInfoObject info, InternalDescriptorName internalDescriptor)
            throws ConvertException, MatchNotFoundException, DescriptorNotDefinedException, NotAllowedException {
        checkNull(info, "FolderNodeInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");

        switch (internalDescriptor) {
            default:
                return super.convertToLocal(info, internalDescriptor);
        }
    }
}
