/*
 * Pairs a relationship model object with a BlueLine State through StatefulBluelineObject, so that
 * the relationship's lifecycle can be tracked.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.bpm.State;
import com.sytavia.sedna.client.bluelineimpl.system.StatefulBluelineObject;
import com.sytavia.sedna.client.model.Relationship;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class StatefulRelationship extends StatefulBluelineObject {

    private static final long serialVersionUID = 8182580751394909526L;
    private Relationship sednaRelationship;
    
    public StatefulRelationship(Relationship sednaRelationship) {
        // Without an explicit state, a relationship is marked ADDED.
        this(sednaRelationship, State.ADDED);
    }

    public StatefulRelationship(Relationship sednaRelationship, State state) {
        super(null);
        this.sednaRelationship = sednaRelationship;
        // The state is set after the superclass constructor, which receives null.
        setState(state);
    }

    public Relationship getSednaRelationship() {
        return sednaRelationship;
    }

}
