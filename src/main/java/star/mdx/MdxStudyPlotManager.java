/*
 * Manages the study plots of a design study: creating, removing and relinking them through server
 * commands, and presenting them as tree children. The mutating methods record a call with
 * methodToJournal and send a named command with a NeoProperty of arguments through execute. The
 * reference plots the study draws from live in a child group looked up by key, which the property
 * sheet edits as an object selector input. getChildren rebuilds the _children cache on each call,
 * listing plots flat when the study has at most one reference simulation and grouping them into
 * per-simulation folders otherwise.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Plots", hint = "Plots to be saved for each completed Design")
public class MdxStudyPlotManager extends ClientServerObjectManager<MdxStudyPlot> {
  /**
   * Key under which the reference plot group child is looked up by getReferencePlotGroup.
   */
  private static final String REFERENCE_PLOT_GROUP_KEY = "ReferencePlotGroup";

  /**
   * Cache of tree children rebuilt by refreshPlots; it mixes study plots and folder nodes, so
   * elements are typed as Object.
   */
  Vector<Object> _children = new Vector<Object>();

  public MdxStudyPlotManager(ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(
      display = "Plots",
      hint = "Select reference plots",
      index = 4
  )
  public ObjectSelectorInput getReferencePlotGroupInput() {
    // A new selector is built on each call, so it shows the group's current contents.
    return new ObjectSelectorInput(getReferencePlotGroup());
  }

  public void setReferencePlotGroupInput(ObjectSelectorInput selectorInput) {
    // Replaces the group's whole contents with the selection rather than adding to it.
    getReferencePlotGroup().setObjects(selectorInput.getSelectedInstances());
  }

  public MdxReferencePlotGroup getReferencePlotGroup() {
    return (MdxReferencePlotGroup) getClientServerObject(REFERENCE_PLOT_GROUP_KEY);
  }

  public boolean autoExpand() {
    return true;
  }

  public MdxDesignStudy getDesignStudy() {
    return (MdxDesignStudy) getParent();
  }

  public MdxStudyPlot getStudyPlot(String name) {
    return getObject(name);
  }

  public Collection<MdxStudyPlot> getStudyPlots() {
    return getObjects();
  }

  /**
   * When refPlot or its reference simulation is null, the matching argument is sent as an empty
   * string.
   */
  public MdxStudyPlot createStudyPlot(MdxReferencePlot refPlot) {

    NeoProperty args = new NeoProperty();
    String refPlotName = (refPlot != null) ? refPlot.getPresentationName() : "";
    args.put("RefPlotName", refPlotName);

    String simFile = "";
    if(refPlot != null) {
      MdxReferenceSimulation refSim = refPlot.getReferenceSimulation();
      simFile = (refSim != null) ? refSim.getSimFile() : "";
    }
    args.put("SimFile", simFile);

    // The server returns the new plot in the response under "MdxStudyPlot", resolved through the
    // object registry.
    NeoProperty response = execute("CreateStudyPlot", args);
    MdxStudyPlot studyPlot = (MdxStudyPlot) response.getObject("MdxStudyPlot", getObjectRegistry());

    NeoJournableArgument[] jArgs = new NeoJournableArgument[1];
    jArgs[0] = new NeoJournalObjectArg(refPlot);
    // Journaled after execute so that the created plot can be recorded as the call's result.
    methodToJournal("createStudyPlot", jArgs, studyPlot, MdxStudyPlot.class);
    return studyPlot;
  }


  /**
   * Copies the wildcard-typed collection into a list that removeStudyPlots accepts, then returns
   * true without further checks.
   */
  public boolean deleteChildren(Collection<? extends MdxStudyPlot> plots) {
    removeStudyPlots(new ArrayList<MdxStudyPlot>(plots));
    return true;
  }

  public void removeStudyPlot(MdxStudyPlot studyPlot) {
    removeStudyPlots(Collections.singleton(studyPlot));
  }

  public void removeStudyPlots(Collection<MdxStudyPlot> studyPlots) {
    // Journaled before the command is sent; the plots are copied into a list for the journal and
    // into a Vector for the command arguments.
    methodToJournal("removeStudyPlots",
                    new NeoJournableArgument[] {new NeoJournalObjectListArg(MdxStudyPlot.class,
                                                                            new ArrayList<MdxStudyPlot>(studyPlots))});

    NeoProperty args = new NeoProperty();
    Vector<MdxStudyPlot> studyPlotVec = new Vector<>(studyPlots);
    NeoCommandHelper.addClientServerObjectsTo(args, "MdxStudyPlots", studyPlotVec);
    execute("RemoveStudyPlots", args);
  }

  public void relinkStudyPlot(MdxStudyPlot studyPlot,
    MdxReferencePlot refReport) {
    NeoJournableArgument[] argsArray = new NeoJournableArgument[] {
      new NeoJournalObjectArg(studyPlot),
      new NeoJournalObjectArg(refReport)
    };
    methodToJournal("relinkStudyPlot", argsArray);

    NeoProperty args = new NeoProperty();
    args.put("MdxStudyPlot", studyPlot);
    args.put("MdxReferencePlot", refReport);
    execute("RelinkStudyPlot", args);
    // Rebuilds the cached tree children after the relink command.
    refreshPlots();
  }

  /**
   * A plot already in the group is skipped, so repeated calls add it once; after adding, the group
   * is written back through the selector setter.
   */
  public void addReferencePlot(MdxReferencePlot refPlot) {
    MdxReferencePlotGroup refPlotGroup = getReferencePlotGroup();
    if(!refPlotGroup.has(refPlot)) {
      refPlotGroup.add(refPlot);
      setReferencePlotGroupInput(new ObjectSelectorInput(refPlotGroup));
    }
  }

  public void refreshPlots() {
    _children.clear();
    MdxDesignStudy designStudy = getDesignStudy();
    // With zero or one reference simulation no folders are made, and every plot sits directly
    // under this node.
    if(designStudy.getReferenceSimulationGroup().getChildrenCount() <= 1) {
      _children.addAll(getStudyPlots());
    } else if (designStudy.getReferenceSimulationGroup().getChildrenCount() > 1) {
      // Groups plots by their reference simulation; the contains check keeps a plot from being
      // listed twice within one simulation.
      HashMap<MdxReferenceSimulation,Vector<Object>> simToPlots = new HashMap<>();
      for (MdxStudyPlot plot : getStudyPlots()) {
        MdxReferenceSimulation refSim = plot.getReferenceSimulation();
        //add plot to simulation vector of existing plots
        if(simToPlots.containsKey(refSim)) {
          if(!simToPlots.get(refSim).contains(plot)) {
            simToPlots.get(refSim).add(plot);
          }
        }
        else { //start new vector for new simulation
          Vector<Object> plots = new Vector<>();
          plots.add(plot);
          simToPlots.put(refSim,plots);
        }
      }

      // Example: plots p1 and p2 on simulation A, p3 on B, and p4 with none give folders A [p1,
      // p2] and B [p3] plus p4 at top level, in HashMap iteration order.
      for (Map.Entry<MdxReferenceSimulation, Vector<Object>> entry : simToPlots.entrySet()) {
        MdxReferenceSimulation refSim = entry.getKey();
        Vector<Object> plots = simToPlots.get(refSim);
        // Plots with no reference simulation stay at top level beside the folders.
        if (refSim == null) {
          _children.addAll(plots);
          continue;
        }
        MdxStudyPlotFolder plotFolder = new MdxStudyPlotFolder(refSim, designStudy);
        plotFolder.setChildren(plots);
        _children.add(plotFolder);
      }
    }
  }

  @Override
  public Collection<Object> getChildren() {
    // Recomputed on every call so the tree follows the current plots and simulation count; callers
    // receive the cache itself, not a copy.
    refreshPlots();
    return _children;
  }

  public Class<? extends ClientServerObject> getManagedType() {
    return MdxStudyPlot.class;
  }

  @Override
  public String journalChild(ClientServerObject child) {

    String j = asJournalSymbol() + ".";

    // The reference group is journaled through its getter; any other child uses the inherited
    // form, which replaces the prefix built above.
    if (child == getReferencePlotGroup()) {
      j += "getReferencePlotGroup()";
    }else {
      j = super.journalChild(child);
    }

    return j;
  }
}
