/*
 * Fetches a data store ticket through the concrete SEDNASessionBean, because the ticket method is
 * called on that class. Any other session type, including null, is rejected with
 * SEDNABlueLineException, while a SessionServiceException from the bean propagates to the caller.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

class CSBWrapper {

    protected static String fetchDataStoreTicket(SEDNASession sednaSession, String dataStoreId,
            String applicationTicketName) throws SEDNABlueLineException, SessionServiceException {

        if (!(sednaSession instanceof SEDNASessionBean)) {
            throw new SEDNABlueLineException("Internal error: Invalid parameter sednaServer: " + sednaSession);
        }

        SEDNASessionBean sessionBean = (SEDNASessionBean) sednaSession;
        return sessionBean.getDataStoreTicket(dataStoreId, applicationTicketName);
    }

}
