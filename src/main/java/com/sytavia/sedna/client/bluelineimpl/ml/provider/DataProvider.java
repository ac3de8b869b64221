/*
 * Base for the providers, holding the Sedna-side provider that subclass constructors assign and
 * handing it out on request.
 */
package com.sytavia.sedna.client.bluelineimpl.ml.provider;

import com.sytavia.blueline.IDataProvider;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

/**
 * Abstract base data provider class.
 */
public abstract class DataProvider implements IDataProvider {

    protected com.sytavia.sedna.client.model.DataProvider sednaDataProvider;

    public com.sytavia.sedna.client.model.DataProvider getSednaObject() {
        // Null here means the subclass constructor did not create it, as with FulltextDataProvider
        // given a null session. This method throws rather than returning null.
        if(sednaDataProvider == null) {
            throw new SEDNABlueLineException("Could not retrieve Sedna Object " +
                    "because it was not initialized in constructor");
        }

        return sednaDataProvider;
    }

    @Override
    public abstract String toString();
}
