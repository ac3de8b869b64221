package com.sytavia.blueline;

/**
 * Like item in the Blueline API.
 */
public interface ILikeItem extends IAdditionalItem {
}
