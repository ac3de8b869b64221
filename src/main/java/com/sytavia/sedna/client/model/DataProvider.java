package com.sytavia.sedna.client.model;

/**
 * Provider, to retrieve information from  various parts of the CSB repository.
 * 
 */
public interface DataProvider {
	
}
