package com.sytavia.foldermanager.security;

/**
 * Right in the folder manager API.
 */
public interface IRight {

	long getBitField();
}
