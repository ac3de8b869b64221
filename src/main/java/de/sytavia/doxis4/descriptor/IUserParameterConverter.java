package de.sytavia.doxis4.descriptor;

import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.util.UserParameter;

/**
 * Converts a parameter string for a UserParameter into its display form; failures surface as
 * ConvertException, DescriptorNotDefinedException or MatchNotFoundException.
 */
public interface IUserParameterConverter {

    /**
     * Special function for the parameters:<br>
     * <br>
     * The function must be checked because resources are currently required.
     */
    public String convertToLocal(String parameter, UserParameter userParam) throws ConvertException,
            DescriptorNotDefinedException, MatchNotFoundException;

}
