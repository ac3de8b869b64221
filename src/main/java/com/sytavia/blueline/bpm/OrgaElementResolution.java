package com.sytavia.blueline.bpm;

/**
 * Values of the orga element resolution in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.OrganizationalElementResolution}, to which they are converted by
 * name.
 */
public enum OrgaElementResolution {

	ITSELF,
	MEMBERS,
	MEMBERS_TRANSITIVE
}
