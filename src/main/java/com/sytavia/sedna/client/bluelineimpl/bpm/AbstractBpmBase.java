/*
 * Gives stateful process-side wrappers lazy access to the session's BPM factory and BPM service.
 * Each is fetched once from the Sedna session on first use and then kept in a field. The
 * constructor casts the given session to the concrete Session type, so callers must pass that
 * implementation.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.system.StatefulBluelineObject;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.factory.BpmFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <h1>AbstractBpmBase</h1>
 * <br>
 * This class is the base class for all 'stateful' Sedna-BPM-Classes. This class
 * contains basic methods.
 * 
 *
 * 
 */
abstract class AbstractBpmBase extends StatefulBluelineObject {
	private static final Log LOG = LogFactory.getLog(AbstractBpmBase.class);

	private static final long serialVersionUID = 5399459545481553483L;
	private BpmFactory sednaBpmFactory = null;

	private com.sytavia.sedna.client.workflow.BpmService sednaBpmService = null;

	public AbstractBpmBase(final ISession session) {
		super((Session) session);
	}

	/**
	 * Both getters cache only once a session is present. While getSednaSession() returns null they
	 * return null and try again on the next call.
	 */
	public BpmFactory getSednaBpmFactory() {
		if (this.sednaBpmFactory == null) {
			if (getSednaSession() != null) {
				this.sednaBpmFactory = getSednaSession().getBpmFactory();
			}
		}
		return this.sednaBpmFactory;
	}

	public com.sytavia.sedna.client.workflow.BpmService getSednaBpmService() {
		if (this.sednaBpmService == null) {
			if (getSednaSession() != null) {
				this.sednaBpmService = getSednaSession().getBpmService();
			}
		}
		return this.sednaBpmService;
	}

	@Override
	protected String getClassName() {
		return SednaUtil.getClassName(this);
	}
}
