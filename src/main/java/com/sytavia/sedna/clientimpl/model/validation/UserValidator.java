/*
 * Validates users: name and login name must be non-blank, and a password is also required when the
 * authentication style is one that uses a password.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.AuthenticationStyle;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.clientimpl.model.UserImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class UserValidator implements Validator {

	@Override
	public boolean supports(Class clazz) {
		return UserImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object obj, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "name.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "loginName", "loginName.empty");

		User user = (User) obj;
		// Only these four styles demand a password. Any other style, including a null style, skips
		// the password check entirely.
		if (user.getAuthenticationStyle() == AuthenticationStyle.CRED_PASSWORD ||
			user.getAuthenticationStyle() == AuthenticationStyle.ANY || 
			user.getAuthenticationStyle() == AuthenticationStyle.EXTERNAL_PASSWORD || 
			user.getAuthenticationStyle() == AuthenticationStyle.EXTERNAL_KERBEROS_PASSWORD) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "password", "password.empty");
		}
	}

}
