/*
 * Wraps a receiver id and resolves it on demand by passing a one-element array to
 * DocumentServer.replaceIDs.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.DisplayableAdapter;

public class BluelineDisplayableReceiverAdapter implements DisplayableAdapter<ISession> {
	
	private ISession iSession;
	private String value;

	public BluelineDisplayableReceiverAdapter(ISession iSession, String value) {
		this.iSession = iSession;
		this.value = value;
	}

	@Override
	public String getName() {
		// The two methods differ only in the session used, the stored one here and the caller's
		// below, and in the final flag, which is false here and true below.
		return ((DocumentServer)this.iSession.getDocumentServer()).replaceIDs(new String[] {this.value}, this.iSession, false);
	}

	@Override
	public String getDisplayString(ISession env) {
		return ((DocumentServer)env.getDocumentServer()).replaceIDs(new String[] {this.value}, env, true);
	}
}
