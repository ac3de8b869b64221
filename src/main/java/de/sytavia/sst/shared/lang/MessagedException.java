package de.sytavia.sst.shared.lang;

import de.sytavia.sst.shared.lang.reflect.constants.NumericConstantSet;

import java.util.Locale;

/**
 * A checked exception whose text is a {@link Message} identified by a numeric constant of the owning class, e.g.
 * <code>TypeConversionException.NO_CONVERTER</code>. The texts lie beside the owner in
 * <code>&lt;simple name of the owner in lower case&gt;_msg.properties</code> under the number of the constant.
 */
public class MessagedException extends Exception {

	private static final long serialVersionUID = 2617790426049591311L;

	private final Message<MessageCode> message;

	/**
	 * @param owner the class declaring the code
	 * @param codes the codes declared by the owner, naming the code
	 * @param code the code
	 * @param arguments the parameters of the text, may be <code>null</code>
	 * @param cause the cause, may be <code>null</code>
	 */
	public MessagedException(final Class<?> owner, final NumericConstantSet codes, final int code, final Object[] arguments, final Throwable cause) {
		super(cause);
		this.message = new MessageImpl<>(new ConstantMessageCode(owner, codes.getName(code), code), arguments);
	}

	/**
	 * Returns the message in the default locale, preceded by the code.
	 */
	@Override
	public String getMessage() {
		return message.toString(Locale.getDefault());
	}
}
