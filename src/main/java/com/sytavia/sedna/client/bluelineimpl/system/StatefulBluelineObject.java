/*
 * A BluelineObject carrying a change state (added, modified, removed) whose transitions are
 * constrained by setState.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.bpm.State;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatefulBluelineObject extends BluelineObject {
		private static final long serialVersionUID = 8147262480961570462L;
		private static final Log log = LogFactory.getLog(StatefulBluelineObject.class);

		public StatefulBluelineObject(Session session) {
			super(session);
		}
		
		/**
		 * Starts null, so the first setState call stores any value.
		 */
		private State state = null;

		public State getState() {
			return state;
		}

		/**
		 * A null old or new state is stored directly. Otherwise only MODIFIED to REMOVED changes
		 * the state; every other pair leaves it as is, and some of them fail an assertion when
		 * assertions are enabled. For example, ADDED then MODIFIED stays ADDED, and REMOVED
		 * changes only when null is passed.
		 */
		public void setState(State newState) {
			if ((newState != null) && (state != null)) {
				switch (state) {
					case ADDED: {
						switch (newState) {
							case REMOVED:
								assert (false) : "switching state from ADDED to REMOVED should not occure";
						}
					}
					break;
					case MODIFIED: {
						switch (newState) {
							case ADDED:
								assert (
										false) : "switching state from MODIFIED to ADDED should not occure"; //NOI18N
								break;
							case REMOVED:
								log.debug("switching state from " + state + " to " + newState);
								state = State.REMOVED;
								break;
							default:
								break;
						}
					}
					break;
					case REMOVED:
						switch (newState) {
							case ADDED:
								assert (
										false) : "switching state from REMOVED to ADDED should not occure"; //NOI18N
								break;
							case MODIFIED:
								assert (
										false) : "switching state from REMOVED to MODIFIED should not occure"; //NOI18N
						}
				}
			} else {
				log.trace("switching state from " + state + " to " + newState);
				state = newState;
			}
		}
	}
