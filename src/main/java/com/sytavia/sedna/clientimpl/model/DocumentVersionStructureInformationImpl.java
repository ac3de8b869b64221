/*
 * Client-side adapter over the kernel's DocumentVersionStructureInformation. It either wraps a
 * kernel object or parses a structure string into one, forwards count and default-number queries
 * to it, and wraps each kernel RepresentationStructureInformation in a
 * RepresentationStructureInformationImpl. Each call builds new wrapper objects, so callers never
 * share them.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.ParseException;
import com.sytavia.sedna.client.model.DocumentVersionStructureInformation;
import com.sytavia.sedna.client.model.RepresentationStructureInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for accessing document version structure informations
 */
public class DocumentVersionStructureInformationImpl implements DocumentVersionStructureInformation {

    /**
     * Every getter delegates to this object, which a constructor sets once.
     */
    private com.sytavia.sedna.kernel.document.utility.DocumentVersionStructureInformation serverDocumentVersionStructureInformation;

    public DocumentVersionStructureInformationImpl(com.sytavia.sedna.kernel.document.utility.DocumentVersionStructureInformation serverDocumentVersionStructureInformation) {
        this.serverDocumentVersionStructureInformation = serverDocumentVersionStructureInformation;
    }

    /**
     * A malformed string surfaces as ParseException from the kernel constructor.
     */
    public DocumentVersionStructureInformationImpl(String structureStr) throws ParseException {
        this.serverDocumentVersionStructureInformation = new com.sytavia.sedna.kernel.document.utility.DocumentVersionStructureInformation(structureStr);
    }

    public int getDefaultRepresentationNumber() {
        return serverDocumentVersionStructureInformation.getDefaultRepresentationNumber();
    }

    public int getNumberOfRepresentations() {
        return serverDocumentVersionStructureInformation.getNumberOfRepresentations();
    }

    public RepresentationStructureInformation getDefaultRepresentationStructureInformation() {
        return getRepresentationStructureInformation(serverDocumentVersionStructureInformation.getDefaultRepresentationStructureInformation());
    }

    /**
     * True when the declared count equals the number of entries; a count of 3 with two entries
     * gives false.
     */
    public boolean isComplete() {
        return getNumberOfRepresentations() == getRepresentationStructureInformations().size();
    }

    /**
     * Returns null when the kernel has no entry for that number.
     */
    public RepresentationStructureInformation getRepresentationStructureInformation(int representationNumber) {
        return getRepresentationStructureInformation(serverDocumentVersionStructureInformation.getRepresentationStructureInformation(representationNumber));
    }

    public List<RepresentationStructureInformation> getRepresentationStructureInformations() {
        List<com.sytavia.sedna.kernel.document.utility.RepresentationStructureInformation> serverRepresentationStructureInformations = serverDocumentVersionStructureInformation.getRepresentationStructureInformations();
        List<RepresentationStructureInformation> result = new ArrayList<>(serverRepresentationStructureInformations.size());

        for (com.sytavia.sedna.kernel.document.utility.RepresentationStructureInformation serverRepresentationStructureInformation : serverRepresentationStructureInformations) {
            result.add(getRepresentationStructureInformation(serverRepresentationStructureInformation));
        }

        return result;
    }

    /**
     * Maps null to null, so a missing default or number yields null rather than an empty wrapper.
     */
    private RepresentationStructureInformation getRepresentationStructureInformation(com.sytavia.sedna.kernel.document.utility.RepresentationStructureInformation serverRepresentationStructureInformation) {
        RepresentationStructureInformation result = null;

        if (serverRepresentationStructureInformation != null) {
            result = new RepresentationStructureInformationImpl(serverRepresentationStructureInformation);
        }

        return result;
    }

    /**
     * Calls each getter, so every call rebuilds the wrapper list and the default wrapper.
     */
    @Override
    public String toString() {
        return "DocumentVersionStructureInformationImpl{" +
                "defaultRepresentationNumber=" + getDefaultRepresentationNumber() +
                ", numberOfRepresentations=" + getNumberOfRepresentations() +
                ", defaultRepresentationStructureInformation=" + getDefaultRepresentationStructureInformation() +
                ", isComplete=" + isComplete() +
                ", representationStructureInformations=" + getRepresentationStructureInformations() +
                '}';
    }
}
