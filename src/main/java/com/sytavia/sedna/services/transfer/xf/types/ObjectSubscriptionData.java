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
 * @deprecated please use {@link ObjectSubscription2Data}.
 * @see ObjectSubscription2Data
 */
@Deprecated
public class ObjectSubscriptionData extends SubscriptionData {
	/**
	 * Same serialVersionUID as ObjectSubscription2Data. The streams still differ because the class
	 * name is written with the object.
	 */
	private static final long serialVersionUID = 4476482574177756112L;
	
	/**
	 * Null until setDetails is called. The object is kept by reference.
	 */
	private ObjectSubscriptionDetailsData details;
	
	public ObjectSubscriptionDetailsData getDetails() {
		return details;
	}
	
	public void setDetails(ObjectSubscriptionDetailsData d) {
		details = d;
	}
	
}
