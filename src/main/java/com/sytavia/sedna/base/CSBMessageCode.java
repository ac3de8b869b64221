/*
 * Marks message codes whose level defaults to ERROR unless an implementing code overrides level().
 */
package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;
import de.sytavia.sst.shared.lang.MessageLevel;

public interface CSBMessageCode extends MessageCode {

    default MessageLevel level() {return MessageLevel.ERROR;}
}
