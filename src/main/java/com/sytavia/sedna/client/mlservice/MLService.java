package com.sytavia.sedna.client.mlservice;

import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.searchservice.SearchServiceException;

/**
 * Provides ML Service functions.
 */
public interface MLService {

    /**
     * Get the status of the ML Engine
     * @param fulltextServer the FulltextServer
     * @param waitForAvailibility If true, then this method will wait (infinitely) until engine available.
     * @return the status of the ML engine
     * @throws MLServiceException if an error occurs
     */
    String getMLEngineStatus(FulltextServer fulltextServer, boolean waitForAvailibility) throws MLServiceException;

    /**
     * Executes the selected model to the selected DataProvider
     * @param className full class name of the model as given by the model definition
     * @param dataProvider the data provider
     * @param name the name of the model
     * @return result of the execution as a JSON
     * @throws SearchServiceException if an error occurs
     */
    String executeModel(String className, DataProvider dataProvider, String name) throws SearchServiceException;

    /**
     * Get the overall status of the Machine Learning part of the SEDNA System (use only as subsystem of MLServiceManagement)
     *
     * @param waitForAvailibility If true, then this method will wait (infinitely) until service is available.
     * @return The overall status of the system
     * @throws MLServiceException if an error occurs
     */
    String getMLStatus(boolean waitForAvailibility) throws MLServiceException;
}
