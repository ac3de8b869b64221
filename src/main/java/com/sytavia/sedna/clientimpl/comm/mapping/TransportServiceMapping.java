/*
 * Holds ServiceMethod constants for the transport service's remote operations, all bound to NAME.
 * Most point at the "V2" variants of the server operations, while deleteTransportPackage,
 * getCompatibilityLevel and getRepositoriesWithTransportableObjects use unsuffixed names.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.transportservice.TransportService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class TransportServiceMapping {
    protected TransportServiceMapping() {
        // do nothing---to prevent instantiation
    }

    /** Remote-methods and service-class */

    public static final String NAME = TransportService.class.getSimpleName();

    /**
     * The second argument is the remote operation name, used verbatim; editing it changes which
     * server operation is called.
     */
    public final static ServiceMethod FINDTRANSPORTPACKAGE = new ServiceMethod(NAME, "findTransportPackageV2");

    public final static ServiceMethod FINDALLTRANSPORTPACKAGES = new ServiceMethod(NAME, "findAllTransportPackagesV2");

    public final static ServiceMethod FINDALLTRANSPORTPACKAGEDEFINITIOS = new ServiceMethod(NAME,
            "findAllTransportPackageDefinitionsV2");

    public final static ServiceMethod FINDALLTRANSPORTLOGS = new ServiceMethod(NAME, "findAllTransportLogsV2");

    public final static ServiceMethod DELETETRANSPORTPACKAGE = new ServiceMethod(NAME, "deleteTransportPackage");

    public final static ServiceMethod CREATETRANSPORTPACKAGE = new ServiceMethod(NAME, "createTransportPackageV2");

    public final static ServiceMethod UPDATETRANSPORTPACKAGE = new ServiceMethod(NAME, "updateTransportPackageV2");

    public final static ServiceMethod GETCOMPATIBILITYLEVEL = new ServiceMethod(NAME, "getCompatibilityLevel");

    public final static ServiceMethod GETREPOSITORIESWITHTRANSPORTABLEOBJECTS = new ServiceMethod(NAME,
            "getRepositoriesWithTransportableObjects");
}
