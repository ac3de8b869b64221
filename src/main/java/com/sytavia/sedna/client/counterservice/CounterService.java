package com.sytavia.sedna.client.counterservice;

/**
 * Counters are keyed by a partition and an identifier. getValue returns a boxed Long so that null
 * can mean the counter does not exist, while getNextValue returns a primitive and always yields a
 * value, creating the counter if needed. For example, getNextValue(p, "x", 1, 1) returns 1 on the
 * first call and 2 on the next. The three delete overloads work by pair, by identifier across all
 * partitions, or by partition only.
 */
public interface CounterService {

    /**
     * Returns a counter's current value.
     * 
     * @param partition the partition
     * @param identifier the counter's identifier
     * @return the counter's current value, null if the specified counter doesn't exist.
     * @throws CounterServiceException as soon as an unexpected error occurs, f.e. server side exception
     **/
    Long getValue(long partition, String identifier) throws CounterServiceException;

    /**
     * Increments an existing counter's value by the specified increment and returns the result, or 
     * creates a new counter with the specified initial value and returns this value.
     * 
     * @param partition the partition
     * @param identifier the counter's identifier
     * @param initialValue the counter's initial value
     * @param increment the counter's increment
     * @return the counter's incremented value
     * @throws CounterServiceException as soon as an unexpected error occurs, f.e. server side exception
     **/
    long getNextValue(long partition, String identifier, long initialValue, long increment)
            throws CounterServiceException;

    /**
     * Deletes a specified counter and returns whether this counter has been deleted.
     * 
     * @param partition the partition
     * @param identifier the counter's identifier
     * @return true if the specified counter has been deleted by this call, false otherwise
     * @throws CounterServiceException as soon as an unexpected error occurs, f.e. server side exception
     **/
    boolean delete(long partition, String identifier) throws CounterServiceException;

    /**
     * Deletes all specified counter across all partitions, and returns the number of deleted counters.
     * 
     * @param identifier the counter's identifier
     * @return the number of deleted counters
     * @throws CounterServiceException as soon as an unexpected error occurs, f.e. server side exception
     **/
    int delete(String identifier) throws CounterServiceException;

    /**
     * Deletes all counters for a specified partition, and returns the number of deleted counters.
     * 
     * @param partition the partition
     * @return the number of deleted counters for a specified partition
     * @throws CounterServiceException as soon as an unexpected error occurs, f.e. server side exception
     **/
    int delete(long partition) throws CounterServiceException;

}
