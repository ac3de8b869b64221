/*
 * Base of the info model; Jackson stores the concrete class name in @class so the right subtype
 * can be rebuilt.
 */
package de.sytavia.doxis4.commons.info.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "@class")
public abstract class InfoType implements Serializable {

    protected InfoType() {
    }

}
