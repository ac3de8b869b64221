/*
 * Holds a collection of objects together with a last deletion date, both given once to the
 * constructor and returned as the same references by the getters, with no null checks or copying.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.LastDeletionDateContainer;

import java.util.Collection;
import java.util.Date;

public class LastDeletionDateContainerImpl<T> implements LastDeletionDateContainer<T> {
	
	private Date lastDeletionDate;
	private Collection<T> objects;
	
	public LastDeletionDateContainerImpl(Collection<T> objects, Date lastDeletionDate) {
		this.objects = objects;
		this.lastDeletionDate = lastDeletionDate;
	}
	
	@Override
	public Date getLastDeletionDate() {
		return lastDeletionDate;
	}

	@Override
	public Collection<T> getObjects() {
		return objects;
	}

}
