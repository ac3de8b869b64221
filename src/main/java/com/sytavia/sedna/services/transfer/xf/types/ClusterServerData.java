/*
 * Abstract, empty subtype that adds nothing to its nameable, access-controlled parent.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public abstract class ClusterServerData extends NameableAccessControlledData
{
}
