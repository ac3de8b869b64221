/*
 * Authentication styles as plain constants: password, Kerberos, any, and external variants.
 */
package com.sytavia.sedna.client.model;

public enum AuthenticationStyle {
    CRED_PASSWORD,
    SSO_KERBEROS,
    ANY,
    EXTERNAL,
    EXTERNAL_PASSWORD,
    EXTERNAL_KERBEROS,
    EXTERNAL_KERBEROS_PASSWORD;
}
