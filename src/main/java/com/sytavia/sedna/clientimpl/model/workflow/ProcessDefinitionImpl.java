/*
 * Process definition built from ProcessDefinitionData plus a separately supplied root buildtime
 * task. Scalar accessors pass through the dto with setDirtyFlag on writes, and the status is
 * converted between the client and base enums. getTasks yields a lazy depth-first, pre-order walk
 * over the root task and the tasks of every nested process model. Receiver-related flags are
 * additional boolean properties, each with its own default when absent.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinitionStatus;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.ProcessDefinitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.AbstractIterator;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.collections4.CollectionUtils;

public class ProcessDefinitionImpl extends ProcessImpl<BuildtimeTask, ProcessDefinitionData> implements ProcessDefinition {

  private static final long serialVersionUID = 459836063368546927L;

  /**
   * Comes from the constructor, not from the dto, and has no setter here.
   */
  private BuildtimeTask rootTask;

  public ProcessDefinitionImpl(SEDNASessionBean session, ProcessDefinitionData dto, BuildtimeTask rootTask) {
    super(session, dto);
    this.rootTask = rootTask;
  }

  @Override
  public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
    super.attach(sednaSession, strategy, hash);
    // The root task is attached as well so its tree uses the same session as the definition.
    if (rootTask != null) {
      rootTask.attach(sednaSession, strategy, hash);
    }
  }

  @Override
  protected List<AdditionalItem> loadAdditionalItems(String attributeDefinitionId) throws BpmServiceException {
    // Additional items are always fetched through the BPM service for this definition and the
    // given attribute definition.
    return getSEDNASession().getBpmService().getAdditionalItems(this, attributeDefinitionId);
  }

  @Override
  public Date getActivationDate() {
    return dto.getActivationDate();
  }

  @Override
  public String getCode() {
    return dto.getCode();
  }

  @Override
  public void setCode(String code) {
    dto.setCode(code);
    setDirtyFlag(dto);
  }

  @Override
  public String getDescription() {
    return dto.getDescription();
  }

  @Override
  public void setDescription(String description) {
    dto.setDescription(description);
    setDirtyFlag(dto);
  }

  @Override
  public ProcessDefinitionStatus getStatus() {
    // Converts the dto's stored status to the client ProcessDefinitionStatus enum.
    return CommonUtils.safeValueOf(ProcessDefinitionStatus.class, dto.getStatus());
  }

  @Override
  public void setStatus(ProcessDefinitionStatus status) {
    // Converts the client status to the base enum type that the dto stores.
    dto.setStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.ProcessDefinitionStatus.class, status));
    setDirtyFlag(dto);
  }

  @Override
  public void setActivationDate(Date date) {
    dto.setActivationDate(date);
    setDirtyFlag(dto);
  }

  @Override
  public String getModificatorId() {
    return dto.getModificatorId();
  }

  @Override
  public BuildtimeTask getRootTask() {
    return rootTask;
  }

  @Override
  public Iterable<BuildtimeTask> getTasks() {
    // Each iterator() call builds a fresh traversal, so the returned Iterable can be walked more
    // than once.
    return new Iterable<BuildtimeTask>() {

      @Override
      public Iterator<BuildtimeTask> iterator() {
        return new AbstractIterator<BuildtimeTask>() {
          // Stays null until the first _next call. After that it holds one iterator per open
          // nesting level, with the deepest level on top.
          Stack<Iterator<BuildtimeTask>> stack;

          // Returns the task unchanged. When the task has a process model with a non-empty task
          // list, that list's iterator is pushed so the children come next.
          BuildtimeTask pushNext(BuildtimeTask task) {
            ProcessModel<BuildtimeTask> model = task.getProcessModel();
            if (model == null) {
              return task;
            }
            List<BuildtimeTask> tasks = model.getTasks();
            if (CollectionUtils.isEmpty(tasks)) {
              return task;
            }
            stack.push(tasks.iterator());
            return task;
          }

          @Override
          protected BuildtimeTask _next() {
            // Example: root R whose model holds [A, B], where A's model holds [A1]. Successive
            // calls yield R, A, A1, B. A1's exhausted iterator is popped, then B comes, then the
            // outer iterator is popped. The empty stack returns null to end the walk. A null root
            // returns null on the first call.
            while (true) {
              if (stack == null) {
                stack = new Stack<>();
                return getRootTask() == null ? null : pushNext(getRootTask());
              }

              if (stack.isEmpty()) {
                return null;
              }

              Iterator<BuildtimeTask> i = stack.peek();
              if (i.hasNext()) {
                BuildtimeTask task = i.next();
                return pushNext(task);
              }
              // An exhausted level is popped and the loop retries with the parent level's
              // iterator.
              stack.pop();
            }
          }
        };
      }
    };
  }

  @Override
  public boolean isReadyReceiverForCreateNecessary() {
    // Defaults to false when the property is absent. The setter below writes the same key.
    return dto.getAdditionalPropertyBoolean("00000029-0002-9000-0000-000000000059", false);
  }

  @Override
  public void setReadyReceiverForCreateNecessary(boolean isReadyReceiverForCreateNecessary) {
    dto.setAdditionalProperty("00000029-0002-9000-0000-000000000059", isReadyReceiverForCreateNecessary);
    setDirtyFlag(dto);
  }

  @Override
  public boolean isRootReceiverForCreateNecessary() {
    // Also defaults to false, and its setter writes the same key.
    return dto.getAdditionalPropertyBoolean("00000029-0002-9000-0000-00000000005A", false);
  }

  @Override
  public void setRootReceiverForCreateNecessary(boolean isRootReceiverForCreateNecessary) {
    dto.setAdditionalProperty("00000029-0002-9000-0000-00000000005A", isRootReceiverForCreateNecessary);
    setDirtyFlag(dto);
  }

  @Override
  public boolean getAutoDetermineReadyReceiver() {
    // The only flag here that defaults to true when the property is missing.
    return dto.getAdditionalPropertyBoolean("00000029-0002-9000-0000-000000000061", true);
  }

  @Override
  public void setAutoDetermineReadyReceiver(boolean autoDetermineReadyReceiver) {
    dto.setAdditionalProperty("00000029-0002-9000-0000-000000000061", autoDetermineReadyReceiver);
    setDirtyFlag(dto);
  }

  @Override
  public boolean getHideReadyReceiverSelection() {
    // Defaults to false. setHideReadyReceiverSelection writes the same key.
    return dto.getAdditionalPropertyBoolean("00000029-0002-9000-0000-000000000060", false);

  }

  @Override
  public void setHideReadyReceiverSelection(boolean hideReadyReceiverSelection) {
    dto.setAdditionalProperty("00000029-0002-9000-0000-000000000060", hideReadyReceiverSelection);
    setDirtyFlag(dto);
  }

}
