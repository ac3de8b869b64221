package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.schemaservice.SchemaService;
import com.sytavia.sedna.clientimpl.model.workflow.TaskInt;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Base for wrappers that hold a Session. With the no-arg constructor, session stays null until
 * setSession is called.
 */
public abstract class BluelineObject { 

	protected Session session;
	
    private SchemaService sednaSchemaService = null;

    protected BluelineObject() {
    }

    protected BluelineObject(Session session) {
        this.session = session;
    }

    protected BluelineObject(ISession session) {
        // Any ISession other than Session fails this cast with a ClassCastException.
        this((Session)session);
    }

   	/**
	 * Checks whether session is a {@linkplain Session} object, casts otherwise and checks whether session is
	 * not {@code null}. Returns the inner-client session according to the sub type of session.
	 * Currently supported are {@linkplain Session}.
	 *
	 * @param session
	 *            the IECM-session which shall be used
	 * @return the IECM-session as inner-client session
	 * @throws NullPointerException
	 *             if {@code session == null}
	 * @throws ClassCastException
	 *             if {@code session} cannot be cast to a { Session}
	 */
	public static ISession checkSession(final ISession session) throws NullPointerException {
		return SednaUtil.checkSession(session);
	}

	/**
	 * Checks whether {@code parameter} is an object (<b>not</b>: primitive value) with non-{@code null}
	 * {@link Object#toString() stringer representation}. If not, an exception is thrown
	 *
	 * @param <T>
	 *        the type of the parameter (i.e., {@code parameter.getClass()})
	 * @param object
	 *        the object which is to be tested
	 * @param nameOfParameter
	 *        the human-readable name of the parameter used for the error message (use the name for the parameter's method)
	 * @return the parameter, if it is an object and {@link Object#toString()} returns a string
	 */
	public <T> T checkParameterNotNull(final T object, final String nameOfParameter) {
		return SednaUtil.checkParameterNotNull(object, nameOfParameter);
	}
	
    public SchemaService getSednaSchemaService() {
    	// Cached on first success and retried while no SEDNA session exists. Once cached, the
    	// service is kept even if setSession later changes the session.
    	if (sednaSchemaService == null && getSednaSession() != null) {
    		sednaSchemaService = getSednaSession().getSchemaService();
    	}
    	return sednaSchemaService;
    }

	public SEDNASession getSednaSession() {
		return session.getSednaSession();
	}

	public Session getSession() {
		return session;
	}
	
	public DocumentServer getServer() {
		// Unlike getSednaSession, this tolerates a missing session and returns null.
		if (session != null) {
			return session.getDocumentServer();
		}
		return null;
	}

	/**
	 * Sets the session for this object.
	 * 
	 * @param session - the session to set
	 */
	public void setSession(final Session session) {
		this.session = session;
	}
	
	protected <T> T checkSednaObjectNotNull(
		final String callerMethodName,
		final T object,
		final String objectName) throws NullPointerException {
		
		// Example message: objectName "task" and callerMethodName "save" give "task == null;
		// save() not possible!".
		return Objects.requireNonNull(object, objectName + " == null; " + callerMethodName + "() not possible!");
	}
	
	protected String getClassName() {
		return SednaUtil.getClassName(this);
	}
	
	/**
	 * Compares two CSB tasks.
	 * <p>
	 * CSB tasks don't implement {@code equals(Object)}.
	 * So, we need to write a new method in order to determine if 2 tasks refer to the same task (internally).
	 * 
	 * @param sednaTask1 - first task to compare
	 * @param sednaTask2 - second task to compare
	 * 
	 * @return {@code true} if both tasks refer to the same internal task, {@code false} otherwise
	 */
	protected boolean checkEquals(final Task sednaTask1, final Task sednaTask2) {
		// Only the second task is null-checked, so sednaTask1 must not be null.
		if (sednaTask2 == null) {
			return false;
		}
		
		final String thisVuuid = sednaTask1.getVUUID();
		// When both tasks have a VUUID, the numeric task IDs decide. The VUUID strings themselves
		// are not compared.
		if (thisVuuid != null) {
			final String vuuid = sednaTask2.getVUUID();
			if (vuuid == null) {
				return false;
			}
			return sednaTask1.getNumericTaskId() == sednaTask2.getNumericTaskId();
		}
		
		// Tasks without a VUUID are compared by temporary ID, which requires both to be TaskInt.
		final String thisTempId = ((TaskInt)sednaTask1).getTemporaryId();
		final String thatTempId = ((TaskInt)sednaTask2).getTemporaryId();
		if (thisTempId != null) {
			return thisTempId.equals(thatTempId);
		}
		
		assert false : "task must either have a VUUID or an temopraryId"; //$NON-NLS-1$
		
		return false;
	}
    
    /**
     * Checks if method with the given minimum CSB version is invoked on a compatible CSB version.
     * @param methodName
     * @param major
     * @param minor
     * @param patch
     * 
     * @throws BlueLineException
     *
     */
    protected void checkMethodAllowedSinceCsbVersion(String methodName, int major, int minor, int patch) {
        // Throws only when the server is older than the given version. An equal version passes.
        if (session.compareServerVersionTo(major, minor, patch) < 0)  {
            throw new BlueLineException(methodName + "() not supported for CSB version:" + 
                                        session.getDocumentServer().getServerInfo().getServerVersion() +
                                        "minimum supported version is: ", major, minor, patch );
        }
    }

    public <T> void modifyCollection(Collection<T> collection, Consumer<? super T> action) {
    	// The action runs over an array snapshot, so it may add to or remove from the collection
    	// while iterating.
    	Arrays.stream(collection.toArray()).forEach((Consumer<? super Object>) action);
    }

    public <T> void modifyCollection(Stream<T> stream, Consumer<? super T> action) {
    	// The stream is fully drained into an array before the action runs on any element.
    	Arrays.stream(stream.toArray()).forEach((Consumer<Object>) action);
    }
}
