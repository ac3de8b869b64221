package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.IOidcAuthRequest;

/**
 * Implements the access object for returning OpenID connect authentication request
 * data.
 * 
 *
 */
public class OidcAuthRequest implements IOidcAuthRequest {

    private String authRequest;
    private byte[] rpToken;
    
    /**
     * create an object for returning a valid OpenID connect authentication request
     * @param authRequest the valid authentication request
     * @param rpToken the token that gets returned in the data response message
     */
    public OidcAuthRequest(String authRequest, byte[] rpToken) {
        this.authRequest = authRequest;
        // The array is stored as passed, so later changes by the caller show through. The getter
        // hands out copies.
        this.rpToken = rpToken;
    }
    
    @Override
    public String getAuthRequest() {
        return this.authRequest;
    }

    @Override
    public byte[] getRpToken() {
        // A null token yields an empty array rather than null. Every call returns a fresh clone,
        // so callers cannot alter the stored token.
        byte[] copy = new byte[0];
        if (null != this.rpToken) {
            copy = this.rpToken.clone();
        }
        
        return copy;
    }

}
