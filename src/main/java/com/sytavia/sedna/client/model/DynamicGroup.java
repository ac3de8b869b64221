/*
 * Marker type that adds no members to OrganizationalElement; only its type tells it apart.
 */
package com.sytavia.sedna.client.model;

public interface DynamicGroup extends OrganizationalElement
{
}
