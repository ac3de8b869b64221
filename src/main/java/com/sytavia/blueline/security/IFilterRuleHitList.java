package com.sytavia.blueline.security;

/**
 * Filter rule hit list in the Blueline API.
 */
public interface IFilterRuleHitList {
}
