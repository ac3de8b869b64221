/*
 * Base class for factories that build client model objects bound to one user session. The session
 * and the Spring application context are injected through setters, and both must be set before the
 * other methods are used. getBean fetches beans from the context and hands the session to any that
 * are SessionDependentBean. The retrieve methods look up schema types through the session's schema
 * service. validateUserInput runs a Spring Validator and turns every field and global error into a
 * single IllegalArgumentException, and createAdditionalItem builds a new additional item marked
 * for creation.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.instance.AdditionalItemImpl;
import com.sytavia.sedna.clientimpl.util.SecurityUtils;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.validation.Validator;

public abstract class AbstractFactory implements SessionDependentBean, ApplicationContextAware {
	
	private static final Log LOG = LogFactory.getLog(AbstractFactory.class);
	
	/**
	 * Shared with subclasses and passed on to every bean returned by getBean and every item from
	 * createAdditionalItem; when it is null the retrieve methods return null instead of calling a
	 * service.
	 */
	protected SEDNASessionBean session;
	private ApplicationContext applicationContext;

	@Override
	public void setSession(SEDNASessionBean session) {
		this.session = session;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
	
	/**
	 * Checks the permission against this factory's session through SecurityUtils; a
	 * NoPermissionException from that check reaches the caller unchanged.
	 */
	protected void checkCreatePermission(String securityObjectTypeId, String permissionId) throws NoPermissionException {
		SecurityUtils.checkPermissionInt(session, securityObjectTypeId, permissionId);
	}
	
	/**
	 * All errors are gathered into one newline-separated message before anything is thrown, so the
	 * caller sees every problem at once. A validator that does not support the target's class is
	 * also an IllegalArgumentException, not a silent pass.
	 */
	protected void validateUserInput(Validator validator, Object target, String objectName) {
		if (validator.supports(target.getClass())) {
			BeanPropertyBindingResult bindingResults = new BeanPropertyBindingResult(target, objectName);
			validator.validate(target, bindingResults);
			StringBuilder buffer = new StringBuilder();
			boolean errorFound = false;
			for (FieldError error : bindingResults.getFieldErrors()) {
				String message = ErrorMessages.getString("Validation.valueNotAllowed");
				// A null rejected value is shown as the literal text "null" in the message.
				String value = "null";
				if (error.getRejectedValue() != null) {
					value = error.getRejectedValue().toString();
				}
				// The placeholders are replaced as plain text rather than formatted, so a rejected
				// value 42 on field "age" puts "42" in place of {0} and "age" in place of {1}.
				message = message.replace("{0}", value);
				message = message.replace("{1}", error.getField());
				buffer.append(message).append("\n");
				errorFound = true;
			}
			// Global errors add only their error code to the message, not a resolved text.
			for (ObjectError error : bindingResults.getGlobalErrors()) {
				buffer.append(error.getCode()).append("\n");
				errorFound = true;
			}
			if (errorFound) {
				throw new IllegalArgumentException(buffer.toString());
			}
		} else {
			String message = ErrorMessages.getString("Validation.validatorCannotValidate");
			message = message.replace("{0}", validator.getClass().getSimpleName());
			message = message.replace("{1}", target.getClass().getSimpleName());
			throw new IllegalArgumentException(message);
		}
	}
	
	/**
	 * With no args the context does the type check itself. With args the lookup is untyped, so the
	 * type is checked here and a mismatch throws IllegalArgumentException naming both classes. A
	 * null bean is returned as null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getBean(String beanId, Class<? extends T> type, Object ... args) {
		T t;
		if (ArrayUtils.isEmpty(args)) {
			t = applicationContext.getBean(beanId, type);
		} else {
			Object o = applicationContext.getBean(beanId, args);
			if (null != o && !type.isAssignableFrom((o.getClass()))) {
				throw new IllegalArgumentException("the bean with the id \""+beanId+"\" doesn't have the expected type \""+type.getName()+"\", but \""+o.getClass().getName()+"\"");
			}
			t = (T) o;
		}
		// Gives the factory's session to session-dependent beans before they are returned.
		if (t instanceof SessionDependentBean) {
			((SessionDependentBean) t).setSession(session);
		}
		return t;
	}
	
	/**
	 * Type-only lookup without constructor arguments; the session is handed on as in the other
	 * getBean.
	 */
	protected <T> T getBean(Class<? extends T> type) {
		T t = applicationContext.getBean(type);
		if (t instanceof SessionDependentBean) {
			((SessionDependentBean) t).setSession(session);
		}
		return t;
	}
	
	/**
	 * The new item is in state CREATE and carries a fresh random UUID as its correlation id, so
	 * two items for the same attribute definition still have different ids.
	 */
	public AdditionalItem createAdditionalItem(String attributeDefinitionId) {
		AdditionalItemData additionalItemData = new AdditionalItemData();
		additionalItemData.setState(TOState.CREATE);
		additionalItemData.setAttributeDefinitionId(attributeDefinitionId);
		additionalItemData.setCorrelationId(UUID.randomUUID().toString());
		
		return new AdditionalItemImpl(session, additionalItemData);
	}
	
	/**
	 * retrieves the document type with the specified sedna id.
	 * 
	 * @param documentTypeId the Sedna ID to determine the document type
	 */
	protected DocumentType retrieveDocumentType(String documentTypeId) {
		try {
			// With no session the schema service is not called and null is returned.
			if (session != null)
				return session.getSchemaService()
					.findDocumentType(documentTypeId);
			else
				return null;
		} catch (Exception e) {
			// Any exception from the lookup is logged at error level and swallowed, so the caller
			// gets null both here and when there is no session.
			if (LOG.isErrorEnabled()) {
				LOG
					.error(ErrorMessages.getString("Schema.documenttypeLoadFailed"), e);
			}
			return null;
		}
	}
	
	/**
	 * retrieves the information object type with the specified sedna id.
	 * 
	 * @param informationObjectTypeId the Sedna ID to determine the information object type
	 */
	protected InformationObjectType retrieveInformationObjectType(String informationObjectTypeId) {
		
		// Unlike retrieveDocumentType, a null id also returns null before the schema service is
		// called.
		if (session == null || informationObjectTypeId == null)
			return null;

		try {
			return session.getSchemaService()
				.findInformationObjectType(informationObjectTypeId);
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(ErrorMessages.getString("Schema.informationobjecttypeLoadFailed"),
					e);
			}
			return null;
		}
	}
	
}
