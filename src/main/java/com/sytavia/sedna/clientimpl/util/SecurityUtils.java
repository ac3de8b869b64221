package com.sytavia.sedna.clientimpl.util;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;

import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHParameterSpec;

import org.apache.commons.codec.binary.Base64;

public final class SecurityUtils extends SEDNAUtilsImpl {

	public static void checkPermissionInt(SEDNASession session, String securityObjectTypeId, String permissionId) throws NoPermissionException {
	 if (session != null && ((SEDNASessionBean)session).checkPermissions()) {
			  try {
			      // true means that the user is permitted, false means that the user has no valid grant.
					if (!session.getSecurityService().hasCreatePermission(securityObjectTypeId, permissionId)) {
						throw new  NoPermissionException(ErrorMessages.getString("Security.notGranted"));
					}
				} catch (RuntimeException e) {
					if (e.getCause() instanceof ServiceException)
						throw new  NoPermissionException(e);
					// exception already initialized with permission exception message ("No permission")
					
					if (e.getCause() instanceof NoPermissionException) {
						throw(NoPermissionException) e.getCause();
					}
					
					// some other exception. 
					throw e;
				}
		}
   	    
	}
		
	/**
	* Helper method to generate a client key pair for Diffie-Hellman variant of
	* the Sedna key sample.
	*
	* @return a client key pair
	*/
	public final static KeyPair getClientKeyPair() throws Exception {
	   /** Returns a standard Diffie Hellman group parameters specified in ASN.1 format */
	   final byte[] dhG512ParamsBytes = Base64.decodeBase64("MIGHAoGBAMi4pld918fPLDlHyAtb4R0lOLH6Mknl9V3Em5rnbG2w6OBC+6djyHfiHZwaKHCFBqMjt2E3aSb8qWGxiUYL1EZKRqg3Ob2YooI/G6PIFllOoJBYZqzcjCIVPMFvp61YyUu7NgQan8+naTSiLW3hEcBY+aKtkW/OOeda7NyyXVOvAgEF".getBytes());
		
	   // Get the DH parameter spec from AlgorithmParameters instance
	   AlgorithmParameters algParams = AlgorithmParameters.getInstance("DH");
	   algParams.init(dhG512ParamsBytes);
	   AlgorithmParameterSpec dhParamSpec = algParams.getParameterSpec(DHParameterSpec.class); 
	   
	   // Initialize the client side
	   KeyPairGenerator clientKpairGen = KeyPairGenerator.getInstance("DH");
	   clientKpairGen.initialize(dhParamSpec);
	   return clientKpairGen.generateKeyPair();
	}


	
	protected SecurityUtils() {
		super();
	}
}
