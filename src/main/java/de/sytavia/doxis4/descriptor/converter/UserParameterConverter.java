/*
 * Resolves a user id into one property of that user (the id itself, login name, surname, full name
 * or forename), chosen by a UserParameter value. It looks the user up through the archive
 * configuration inherited from AbstractDescriptorConverter. A blank id returns null before any
 * lookup. A lookup that returns null raises MatchNotFoundException through checkMatch before the
 * switch runs.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.IUserParameterConverter;
import de.sytavia.doxis4.descriptor.bean.UserInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.util.UserParameter;
import de.sytavia.doxis4.migration.commons.IdConverter;

import org.apache.commons.lang3.StringUtils;

public class UserParameterConverter extends AbstractDescriptorConverter
        implements IUserParameterConverter {

    protected UserParameterConverter(IArchiveConfiguration archiveConfiguration) {
        super(archiveConfiguration);
        assert null != archiveConfiguration;
    }
    
    public String convertToLocal(String userId, UserParameter userParameter)
            throws ConvertException, DescriptorNotDefinedException, MatchNotFoundException {
        assert null != getArchiveConfiguration();
        String val = null;
        // Null or blank ids give null without querying the archive configuration.
        if (StringUtils.isNotBlank(userId)) {
            UserInfoObject userInfo = getArchiveConfiguration().findUserById(userId);
            // This check must stay ahead of the switch, because every case except ID dereferences
            // userInfo; the exception records the lookup method and the parameter's enum name.
            checkMatch(userInfo, "findUserById", userParameter.name());
            switch (userParameter) {
                case ID:
                    // The ID case returns the id that was passed in, run through IdConverter, not
                    // a value read from userInfo; the lookup above still has to succeed first.
                    val = IdConverter.getInstance().convertToLegacyIdIfPossible(userId, 536870913L);
                    break;
                case LOGIN_NAME:
                    val = userInfo.getLoginName();
                    break;
                case SURNAME:
                    val = userInfo.getSurname();
                    break;
                case FULLNAME:
                    val = userInfo.getUserFullName();
                    break;
                case FORENAME:
                    val = userInfo.getForename();
                    break;
            }
        }
        return val;
    }

    void checkMatch(Object value, String methodName, String descriptorName)
            throws MatchNotFoundException {
        if (value == null) {
            throw new MatchNotFoundException(
                    "no match found on the server side", methodName, descriptorName);
        }
    }
}
