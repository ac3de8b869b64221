/*
 * Resolves descriptor values held in a context, mostly string ids, into Blueline objects such as
 * users, roles, workbaskets, retention rules, classification schemes and nodes, decision
 * definitions, object classes, receivers and databases. Each find method reads the current value,
 * looks it up through the session that is the context's environment, writes the result back with
 * setValue and returns the same context. Several lookups cast that environment to Session to reach
 * its organisation cache or metadata service. The function table and the enum name registrations
 * are static and shared by every instance.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver;

import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineDisplayableClassAdapter;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineDisplayableReceiverAdapter;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineInformationObjectBaseAdapter;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineTaskAdapter;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ReleaseStatus;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.sytavia.doxis4.attribute.internal.converter.Context;
import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry;
import de.sytavia.doxis4.attribute.internal.converter.IContext;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BluelineContext extends Context<ISession> {

    /**
     * Flow type for contexts built from an InformationObjectAdapter value.
     */
    public static final IContext.FlowType WORKFLOW_INTERNAL_VALUES = new IContext.FlowType(false, false, false, true);
    /**
     * Flow type for contexts built from a String array value; it differs from the one above in its
     * first two flags.
     */
    public static final IContext.FlowType WORKFLOW_DOC_SERVER_RESOLVE = new IContext.FlowType(true, true, false, true);

    /**
     * Built once at class load by an instance made through the private constructor, and returned
     * to every instance by getFunction2Types. As a field initializer placed above the static
     * block, it runs before the enumClasses entries below are added.
     */
    private static Map<FunctionRegistry.FunctionKey, Object> types2Functions = new BluelineContext().buildFunction2Types();

    static {
        enumClasses.put("TaskStatus", TaskStatus.class);
        enumClasses.put("LifecycleState", LifecycleState.class);
        enumClasses.put("WorkflowType", WorkflowType.class);
        enumClasses.put("ReminderStatus", ReminderStatus.class);
        enumClasses.put("ReleaseStatus", ReleaseStatus.class);
        enumClasses.put("ContentLinkType", ContentLinkType.class);
        // The key RetentionHold is bound to DisposalStatus, so here the key and the class name
        // differ.
        enumClasses.put("RetentionHold", DisposalStatus.class);
    }

    @Override
    protected Map<FunctionRegistry.FunctionKey, Object> getFunction2Types() {
        return types2Functions;
    }

    private BluelineContext() {
    }

    public BluelineContext(DescriptorDefinitions definition, InformationObjectAdapter value, ISession session, ExtendedLocale configuration) {
        super(definition, value, session, configuration, WORKFLOW_INTERNAL_VALUES);
    }
    public BluelineContext(DescriptorDefinitions definition, String [] value, ISession session, ExtendedLocale configuration) {
        super(definition, value, session, configuration, WORKFLOW_DOC_SERVER_RESOLVE);
    }

    private static final Log LOG = LogFactory.getLog(BluelineContext.class);
    
    @Override
    public IContext<ISession> findUser(IContext<ISession> context) {
        // The id is read untyped and compared with equals against String ids. If no user matches,
        // setValue is never called and the value stays the raw id.
        context.get().ifPresent(id -> {
        	// the system user is not resolved to a user object
        	if(id != null)
	        	if(id.equals("00000000-0005-9000-0000-000000000000"))
	        	{
	        		// The return leaves only this lambda, and the method still returns the
	        		// context.
	        		context.setValue(null);
	        		LOG.debug("SystemUser found in Descriptor: " + context.getInternalDescriptor().name());
	        		return;
	        	}
        	// The environment must be a Session, or the cast throws ClassCastException. The scan
        	// is linear, and the first user whose ID or internal id equals the value wins.
        	List<IUser> allUsers = ((Session)context.getEnvironment()).getOrgaCache().getUsers(false);
        	for (IUser user: allUsers) {
        		if(id.equals(user.getID()) || id.equals(user.getInternalId()))
        		{
        			context.setValue(user);
        			return;
        		}
        	}
        });
        return context;
    }

    @Override
    public IContext<ISession> findRole(IContext<ISession> context) {
        // Role ids are matched against internal ids only, and whatever the cache returns, null
        // included, replaces the value.
        context.<String>get().ifPresent(id -> context.setValue(((Session)context.getEnvironment()).getOrgaCache().getRoleByInternalId(id)));
        return context;
    }

    @Override
    public IContext<ISession> findWorkbasket(IContext<ISession> context) {
        context.<String>get().ifPresent(id ->
                context.setValue(context.getEnvironment().getBpmService().getWorkbasket(id)));
        return context;
    }

    @Override
    public IContext<ISession> findTaskDefinition(IContext<ISession> context) {
        // Always throws, so this context cannot resolve descriptors of this kind.
        throw new UnsupportedOperationException("Operation findTaskDefinition is not supported.");
    }

    @Override
    public IContext<ISession> findRetentionRule(IContext<ISession> context) {
        context.<String>get().ifPresent(id -> context.setValue(((Session)context.getEnvironment()).getMetaDataService().getRetentionRule(id)));
        return context;
    }

    @Override
    public IContext<ISession> findDecisionDefinition(IContext<ISession> context) {
        // Both type checks test the value read before any setValue, so at most one branch applies.
        // A value of any other type is left unchanged.
        if (context.get().isPresent()) {
            Object value = context.get().get();
            if (value instanceof String) {
                context.setValue(context.getEnvironment().getBpmService().getDecisionDefinition((String) value));
            }
            if (value instanceof BluelineTaskAdapter) {
                context.setValue(((BluelineTaskAdapter)value).getDecisionDefinitionAdapter());
            }
        }
        return context;
    }

    @Override
    public IContext<ISession> findClassificationSchemeNode(IContext<ISession> context) {
        context.<String>get().ifPresent(id -> context.setValue(((Session)context.getEnvironment()).getMetaDataService().getClassificationSchemeNode(id)));
        return context;
    }

    @Override
    public IContext<ISession> findClassificationScheme(IContext<ISession> context) {
        context.<String>get().ifPresent(id -> context.setValue(((Session)context.getEnvironment()).getMetaDataService().getClassificationScheme(id)));
        return context;
    }

    @Override
    public IContext<ISession> findReceiver(IContext<ISession> context) {
        // No lookup happens here. The id is wrapped in an adapter that resolves it only when
        // getName or getDisplayString is called.
        context.<String>get().ifPresent(id -> context.setValue(new BluelineDisplayableReceiverAdapter(context.getEnvironment(),id)));
        return context;
    }

    @Override
    public IContext<ISession> findObjectClass(IContext<ISession> context) {
        // A String id becomes a class adapter that resolves on demand, and an information object
        // adapter gives its own class adapter. Other values are left as they are.
        if (context.get().isPresent()) {
            Object value = context.get().get();
            if (value instanceof String) {
                context.setValue(new BluelineDisplayableClassAdapter(context.getEnvironment(), (String) value));
            }
            if (value instanceof BluelineInformationObjectBaseAdapter) {
                context.setValue(((BluelineInformationObjectBaseAdapter)value).getClassAdapter());
            }
        }
        return context;
    }

    @Override
    public IContext<ISession> findDatabase(IContext<ISession> context) {
        context.<String>get().ifPresent(id -> context.setValue(((Session)context.getEnvironment()).getMetaDataService().getDatabase(id)));
        return context;
    }
}
