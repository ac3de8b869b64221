package de.sytavia.doxis4.descriptor.bean;

import de.sytavia.doxis4.descriptor.exception.NotAllowedException;

import java.util.Arrays;
import java.util.List;

public class CompoundEntityInfoObject extends EntityInfoObject {

    public CompoundEntityInfoObject(Qualifier qualifier)
            throws NotAllowedException {
        super(qualifier);
        // The check can only run after super(), so the superclass constructor has already run even
        // when the qualifier is then rejected.
        if (!this.getAllowedQualifiers().contains(qualifier)) {
            throw new NotAllowedException("qualifier " + qualifier + " is not contained in allowedQualifiers: "
                    + this.getAllowedQualifiers());
        }
    }

    private List<Qualifier> getAllowedQualifiers() {
        // A new fixed-size list is built on every call.
        return Arrays.asList(Qualifier.F, Qualifier.I, Qualifier.R);
    }
}
