package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IOrgaElement;
import java.util.Set;

/**
 * Resolvable orga element in the Blueline API.
 */
public interface IResolvableOrgaElement {

	IOrgaElement getOrgaElement();

	Set<OrgaElementResolution> getResolutions();
}
