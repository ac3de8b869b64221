/*
 * Exposes a server-side representation structure record through the client interface. Each getter
 * reads directly from the wrapped server object. The meta type is translated from the server enum
 * to the client enum by constant name. toString calls every getter, so it shows current values and
 * also sees any failure those getters raise.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RepresentationMetaType;
import com.sytavia.sedna.client.model.RepresentationStructureInformation;

/**
 * Represents the meta data of a {@link Representation} object.
 */
public class RepresentationStructureInformationImpl implements RepresentationStructureInformation {

    /**
     * Set once in the constructor and never replaced. There is no null check, so every getter
     * dereferences it directly.
     */
    private com.sytavia.sedna.kernel.document.utility.RepresentationStructureInformation serverRepresentationStructureInformation;

    /**
     * Constructor.
     *
     * @param serverRepresentationStructureInformation Server-side representation structure information object.
     */
    public RepresentationStructureInformationImpl(com.sytavia.sedna.kernel.document.utility.RepresentationStructureInformation serverRepresentationStructureInformation) {
        this.serverRepresentationStructureInformation = serverRepresentationStructureInformation;
    }

    @Override
    public String getFD() {
        return serverRepresentationStructureInformation.getFD();
    }

    @Override
    public boolean getHasAnnotationLayers() {
        return serverRepresentationStructureInformation.getHasAnnotationLayers();
    }

    @Override
    public boolean getHasSignatureLayers() {
        return serverRepresentationStructureInformation.getHasSignatureLayers();
    }

    @Override
    public String getID() {
        return serverRepresentationStructureInformation.getID();
    }

    @Override
    public String getMIMEType() {
        return serverRepresentationStructureInformation.getMIMEType();
    }

    @Override
    public int getNumber() {
        return serverRepresentationStructureInformation.getNumber();
    }

    @Override
    public int getNumberOfContentObjects() {
        return serverRepresentationStructureInformation.getNumberOfContentObjects();
    }

    @Override
    public RepresentationMetaType getRepresentationMetaType() {

        // Stays null when the server reports no meta type.
        RepresentationMetaType result = null;

        com.sytavia.sedna.base.document.RepresentationMetaType serverRepresentationMetaType = serverRepresentationStructureInformation.getRepresentationMetaType();
        if (serverRepresentationMetaType != null) {
            // Matches the two enums by constant name: RepresentationMetaType.valueOf throws
            // IllegalArgumentException if the client enum has no constant with the server
            // constant's name.
            result = RepresentationMetaType.valueOf(serverRepresentationMetaType.name());
        }

        return result;
    }

    @Override
    public String getType() {
        return serverRepresentationStructureInformation.getType();
    }

    @Override
    public String toString() {
        // Includes the translated meta type, so the valueOf failure described above can also be
        // thrown from here.
        final StringBuilder sb = new StringBuilder("RepresentationStructureInformationImpl{");
        sb.append("ID='").append(getID()).append('\'');
        sb.append(", number=").append(getNumber());
        sb.append(", type='").append(getType()).append('\'');
        sb.append(", representationMetaType=").append(getRepresentationMetaType());
        sb.append(", MIMEType='").append(getMIMEType()).append('\'');
        sb.append(", FD='").append(getFD()).append('\'');
        sb.append(", hasAnnotationLayers=").append(getHasAnnotationLayers());
        sb.append(", hasSignatureLayers=").append(getHasSignatureLayers());
        sb.append(", numberOfContentObjects=").append(getNumberOfContentObjects());
        sb.append('}');
        return sb.toString();
    }
}
