/*
 * Lists the call identifiers for the counter service. Each constant is a ServiceMethod pairing
 * NAME with one method-name string.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public interface CounterServiceMapping
{
   /**
    * Service name
    */
   final String NAME = "CounterService";

   /**
    * Service methods
    */
   final ServiceMethod GET_VALUE = new ServiceMethod(NAME, "getCounterValue");
   final ServiceMethod GET_NEXT_VALUE = new ServiceMethod(NAME, "getNextCounterValue");
   /**
    * The three delete constants name three separate method strings, so picking one picks the
    * method.
    */
   final ServiceMethod DELETE = new ServiceMethod(NAME, "deleteCounter");
   final ServiceMethod DELETE_BY_ID = new ServiceMethod(NAME, "deleteCounterById");
   final ServiceMethod DELETE_BY_NAME = new ServiceMethod(NAME, "deleteCounterByName");
}
