package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Extended ObjectSubscription-row with details for 
 * <ul>
 * <li>target object</li>
 * <li>target schema meta type</li>
 * <li>target source sub node</li>
 * <li>target content repository</li>
 * <li>notification events to trigger</li>
 * </ul>  
 *
 */
public class ObjectSubscription2Data extends SubscriptionData {
	private static final long serialVersionUID = 4476482574177756112L;
	
	/**
	 * Null until setDetails is called. No default instance is created, and the given object is
	 * kept by reference.
	 */
	private ObjectSubscriptionDetails2Data details;
	
	public ObjectSubscriptionDetails2Data getDetails() {
		return details;
	}
	
	public void setDetails(ObjectSubscriptionDetails2Data d) {
		details = d;
	}
	
}
