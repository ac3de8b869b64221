package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public interface CounterServiceWS extends SednaWS
{
  /**
   * Returns a primitive long, unlike getCounterValue's nullable Long, so it has no null result for
   * a missing counter.
   */
  public long getNextCounterValue(final String rSessionId, final long ownerTypeId, final String counterName, final long startValue, final long incrementValue) throws SednaWSException;
  
  /**
   * Gibt den aktuellen Wert des Zählers zurück, oder null, wenn der Zähler noch nicht existiert.
   * 
   * @param rSessionId
   * @param ownerTypeId
   * @param counterName
   * @return
   * @throws SednaWSException
   */
  @IgnoreWSCheck
  public Long getCounterValue(String rSessionId, long ownerTypeId, String counterName) throws SednaWSException;
  
  public boolean deleteCounter(String rSessionId, long ownerTypeId, String counterName) throws SednaWSException;
  /**
   * Deletes by ownerTypeId alone and returns an int, unlike deleteCounter's boolean;
   * deleteCounterByName keys on counterName alone.
   */
  public int deleteCounterById(String rSessionId, long ownerTypeId) throws SednaWSException;
  public int deleteCounterByName(String rSessionId, String counterName) throws SednaWSException;
}
