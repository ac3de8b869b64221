package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.IdentifiableObject;

/**
 * Tagging interface to declare objects which can be attached to a {@link Receivers} instance without the need to construct special-purpose message transfer object (for instance to carry the integer ID).
 */
public interface ReceiverCandidate extends IdentifiableObject {
}
