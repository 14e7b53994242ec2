/*
 * Manages the study monitors of a design study and the group of reference monitors the study
 * analyzes. Most operations are delegated to server commands named "MdxMonitorCommands.*" through
 * execute, and their results are read back from the returned property by key. The relink and
 * remove operations first write a journal entry with methodToJournal and then run the command. The
 * reference monitor selector hides the default monitors when it is read and adds them back when it
 * is written, so users edit only the non-default part of the group.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Monitor manager.
 * It contains a folder of all the monitors and a reference monitor group.
 * It is a child object of MdxDesignStudy.
 */
@StarBean(display = "Monitors", hint = "Study monitor manager")
public class MdxStudyMonitorManager extends ClientServerObjectManager<MdxStudyMonitor>
{
  /**
   * Unique key for initialization.
   *
   * @param key
   */
  public MdxStudyMonitorManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /*--------
   - Methods
   ----------*/
  private Collection<MdxReferenceMonitor> getDefaultMonitors()
  {
    // Asks the server for the default reference monitors and resolves the returned keys through
    // the object registry.
    return execute("MdxMonitorCommands.GetDefaultMonitors")
            .getObjectVector("DefaultMonitors", getObjectRegistry());
  }

  public MdxStudyMonitor getDefaultXMonitor()
  {
    // Returns the monitor the server reports under "DefaultXMonitor", cast to a study monitor.
    return (MdxStudyMonitor) execute("MdxMonitorCommands.GetDefaultXMonitor")
            .getObject("DefaultXMonitor", getObjectRegistry());
  }

  @StarBeanProperty(display = "Monitors", hint = "Reference monitors used to analyze this Study", index = 2)
  public ObjectSelectorInput getReferenceMonitorGroupInput()
  {
    // remove default monitors
    Collection<MdxReferenceMonitor> monitors = getReferenceMonitorGroup().getObjects();
    // Default monitors are taken out of the preselection so the selector offers only the
    // user-chosen ones; the setter adds them back.
    monitors.removeAll(getDefaultMonitors());

    RootObject root = ApplicationManager.getSingleton().getRootObject(this);

    // Allows multiple selection, is preselected with the non-default monitors, and uses the
    // reference monitor group as its context.
    SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root, FilterModel.MdxReferenceMonitorsFilterModel).selectionType(ModelDescriptor.SelectionType.Multiple).selected(monitors)
      .context(new CsoKeyProvider[]{getReferenceMonitorGroup()}).build();
    return new ObjectSelectorInput(descriptor);
  }

  public void setReferenceMonitorGroupInput(ObjectSelectorInput tsi)
  {
    Collection<MdxReferenceMonitor> selectedMonitors = tsi.getSelectedInstances();
    // Defaults are added only when something was selected, so clearing the selection leaves the
    // group empty, defaults included.
    if (!selectedMonitors.isEmpty())
    {
      selectedMonitors.addAll(getDefaultMonitors());
    }

    getReferenceMonitorGroup().setObjects(selectedMonitors);
  }

  public MdxReferenceMonitorGroup getReferenceMonitorGroup()
  {
    return (MdxReferenceMonitorGroup) getClientServerObject(REFERENCE_MONITOR_GROUP_KEY);
  }

  /**
   * @return true, so the manager is expanded.
   */
  @Override
  public boolean autoExpand()
  {
    return true;
  }

  public Collection<MdxStudyMonitor> getStudyMonitors()
  {
    return getObjects();
  }

  /**
   * Relinks a study monitor to a reference monitor.
   *
   * @param studyMonitor: mdx study monitor to relink
   * @param mdxMonitor:   mdx reference monitor to link the study monitor to
   */
  public void relinkStudyMonitor(MdxStudyMonitor studyMonitor, MdxReferenceMonitor mdxMonitor)
  {
    // The call is journaled with both monitors before the server command runs.
    NeoJournableArgument[] argsArray = new NeoJournableArgument[]{new NeoJournalObjectArg(studyMonitor), new NeoJournalObjectArg(mdxMonitor)};
    methodToJournal("relinkStudyMonitor", argsArray);
    NeoProperty args = new NeoProperty();
    args.put("MdxStudyMonitor", studyMonitor);
    args.put("MdxReferenceMonitor", mdxMonitor);
    execute("MdxMonitorCommands.RelinkStudyMonitor", args);
  }

  @Override
  public boolean deleteChildren(Collection<? extends MdxStudyMonitor> monitors)
  {
    // Copies the collection because removeStudyMonitors takes Collection<MdxStudyMonitor>, not a
    // wildcard type; returns true whatever the server command did.
    removeStudyMonitors(new ArrayList<>(monitors));
    return true;
  }

  public void removeStudyMonitor(MdxStudyMonitor studyMonitor)
  {
    removeStudyMonitors(Collections.singleton(studyMonitor));
  }

  /**
   * This method removes the study monitors from this manager.
   *
   * @param studyMonitors: Collection of study monitors to be deleted
   */
  public void removeStudyMonitors(Collection<MdxStudyMonitor> studyMonitors)
  {
    // Journals a list copy of the monitors, then passes them as a Vector under "MonitorsToDelete"
    // to the server command.
    methodToJournal("removeStudyMonitors", new NeoJournableArgument[]{new
            NeoJournalObjectListArg(MdxStudyMonitor.class, new ArrayList<>(studyMonitors))});
    NeoProperty args = new NeoProperty();
    Vector<MdxStudyMonitor> studyMonitorVec = new Vector<>(studyMonitors);
    NeoCommandHelper.addClientServerObjectsTo(args, "MonitorsToDelete", studyMonitorVec);
    execute("MdxMonitorCommands.RemoveStudyMonitors", args);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return MdxStudyMonitor.class;
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";
    // Identity check: only the manager's own group gets the getReferenceMonitorGroup() accessor;
    // every other child takes the superclass path, whose result replaces the prefix built above.
    if (child == getReferenceMonitorGroup())
    {
      j += "getReferenceMonitorGroup()";
    }
    else
    {
      j = super.journalChild(child);
    }
    return j;
  }

  /*--------
   - Members
   ----------*/

  private static final String REFERENCE_MONITOR_GROUP_KEY = "ReferenceMonitorGroup";

  @Internal
  public MdxDesignStudy getDesignStudy()
  {
    // Assumes the parent is a design study; any other parent type throws ClassCastException.
    return (MdxDesignStudy) getParent();
  }
}
