/*
 * Builds client-side DMN definition objects bound to the factory's inherited session, either empty
 * or pre-filled with type, XML bytes and name.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.factory.DMNFactory;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNDefinitionType;
import com.sytavia.sedna.clientimpl.model.dmn.DMNDefinitionImpl;
import com.sytavia.sedna.services.transfer.xf.types.DMNDefinitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class DMNFactoryImpl extends AbstractFactory implements DMNFactory
{

    @Override
    public DMNDefinition createDMNDefinition(final DMNDefinitionType type, final byte[] xml, final String name)
    {
        DMNDefinitionData dmnDefinitionData = new DMNDefinitionData();

        // The client enum is converted to the service-layer DMNDefinitionType through
        // CommonUtils.safeValueOf before it is stored in the DTO.
        dmnDefinitionData.setDmnDefinitionType(
                CommonUtils.safeValueOf(com.sytavia.sedna.services.dmn.DMNDefinitionType.class, type));
        dmnDefinitionData.setXml(xml);
        dmnDefinitionData.setName(name);

        // The resource warning is suppressed because the object is returned to the caller instead
        // of being closed here.
        @SuppressWarnings("resource")
        DMNDefinitionImpl i = new DMNDefinitionImpl(session, dmnDefinitionData);

        return i;
    }

    @SuppressWarnings("resource")
    @Override
    public DMNDefinition createDMNDefinition()
    {
        DMNDefinitionData dmnDefinitionData = new DMNDefinitionData();
        return new DMNDefinitionImpl(session, dmnDefinitionData);
    }

}
