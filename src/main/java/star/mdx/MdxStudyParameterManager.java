/*
 * Manages the study parameters of a design study and builds the tree used to display them. Create,
 * remove, relink and unlink calls each send a named server command with NeoProperty arguments, and
 * most also record a journal entry. Lookups first check that the reference parameter is in the
 * reference parameter group, then scan the managed objects. For display, refreshParameters
 * rebuilds _children by grouping parameters under reference simulation nodes and reference folder
 * nodes; parameters without a simulation stay at the top level. getChildren calls it each time,
 * and folder nodes are reused from one refresh to the next.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.common.FilterModel;
import star.common.Units;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ApplicationManager;
import star.coremodule.StarBeanNode;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display="Input Parameters", hint="Input parameters of design study")
public class MdxStudyParameterManager extends ClientServerObjectManager<MdxStudyParameterBase> {

  /**
   * Key under which getClientServerObject stores the group of reference parameters that this study
   * controls.
   */
  private static final String REFERENCE_PARAMETER_GROUP_KEY="ReferenceParameterGroup";

  
  /**
   * Top-level display nodes filled by refreshParameters: study parameters,
   * MdxStudyReferenceSimulation nodes or MdxStudyParameterFolder nodes. getChildren returns it and
   * getContextFor searches it, so both see the result of the last refresh.
   */
  Vector<Object> _children = new Vector<>();
  
  public MdxStudyParameterManager(ClientServerObjectKey key) {
    super(key);
  }
  
  public MdxReferenceParameterGroup getReferenceParameterGroup() {
    return (MdxReferenceParameterGroup) getClientServerObject(REFERENCE_PARAMETER_GROUP_KEY);
  }
  
  @StarBeanProperty(display = "Parameters", hint = "Reference parameters controlled by this Study", index = 0)
  public ObjectSelectorInput getReferenceParameterGroupInput() {
      return new ObjectSelectorInput(getReferenceParameterGroup());
  }

  public void setReferenceParameterGroupInput(ObjectSelectorInput tsi) {
      // Replaces the group contents with the selector's selected instances; addReferenceParameters
      // also uses this path to apply its merged selection.
      getReferenceParameterGroup().setObjects(tsi.getSelectedInstances());
  }
  
  public boolean autoExpand() {
    return true;
  }
  
  public MdxDesignStudy getDesignStudy() {
    return (MdxDesignStudy) getParent();
  }

  @Deprecated
  public MdxStudyParameter getStudyParameter(String name) {
    return (MdxStudyParameter) getStudyParameterBase(name);
  }
  
  public MdxStudyParameterBase getStudyParameterBase(String name) {
    return (MdxStudyParameterBase) getObject(name);
  }
  
  @Deprecated
  public MdxStudyParameter getStudyParameter(MdxParameter refParam, boolean isComponent, int component) {
   return (MdxStudyParameter) getStudyParameterBase(refParam, isComponent, component);
  }
  
  /**
   * Returns null when refParam is null or not in the reference group. For a vector parameter,
   * group membership is tested on the component at the given index, not on the vector itself. The
   * scan then compares references by identity. With isComponent false, the first study parameter
   * on refParam is returned whatever its component. With isComponent true, the component flag and
   * index must also match. Example: vector V with component 2 in the group, isComponent true,
   * component 2 returns the study parameter for V component 2.
   */
  public MdxStudyParameterBase getStudyParameterBase(MdxParameter refParam, boolean isComponent, int component) {
    if (refParam != null) {
      boolean inGroup = false;
      if (refParam instanceof MdxVectorParameter) {
        MdxVectorParameter vectorParam = (MdxVectorParameter) refParam;
        MdxVectorComponentParameter compParam = vectorParam.getComponent(component);
        // A null component counts as not being in the group, so the method returns null.
        inGroup = compParam != null && getReferenceParameterGroup().has(compParam);
      } else {
        inGroup = getReferenceParameterGroup().has(refParam);
      }
      if (!inGroup) {
        return null;
      }
      for (MdxStudyParameterBase studyParam : getStudyParameterBaseCollection()) {
        if (studyParam.getReferenceParameter() == refParam) {
          if (isComponent) {
            if (studyParam.getIsComponent() && studyParam.getComponent() == component) {
              return studyParam;
            }
          } else {
            return studyParam;
          }
        }
      }
    }
    return null;
  }

  @Deprecated
  public Collection<MdxStudyParameter> getStudyParameters() {
    // Keeps only the MdxStudyParameter subtype, so file path parameters and other kinds are left
    // out of this collection.
    return getStudyParameterBaseCollection().stream()
            .filter(p -> p instanceof MdxStudyParameter)
            .map(p -> (MdxStudyParameter)p)
            .collect(Collectors.toCollection(Vector::new));
  }
  
  public Collection<MdxStudyParameterBase> getStudyParameterBaseCollection() {
    return getObjects();
  }

  @Deprecated
  public Collection<MdxStudyParameter> getValidStudyParameters() {
    return getValidStudyParameterBaseCollection().stream()
            .filter(p -> p instanceof MdxStudyParameter)
            .map(p -> (MdxStudyParameter)p)
            .collect(Collectors.toCollection(Vector::new));
  }
  
  /**
   * Returns a new Vector, in the manager's order, that holds only the parameters whose reference
   * parameter is not null; unlinked parameters are left out.
   */
  public Collection<MdxStudyParameterBase> getValidStudyParameterBaseCollection() {
    Vector<MdxStudyParameterBase> validParameters = new Vector<>();
    Collection<? extends MdxStudyParameterBase> studyParameters = getStudyParameterBaseCollection();
    for (MdxStudyParameterBase parameter : studyParameters) {
      if (parameter.getReferenceParameter() != null) {
        validParameters.add(parameter);
      }
    }
    return validParameters;
  }

  public MdxStudyParameter createStudyParameter(MdxParameter refParam, boolean isComponent, int component, String name) {
    NeoProperty args = new NeoProperty();
    // The server finds the reference by three strings: its presentation name, its parent folder's
    // name and its simulation's file. A null refParam sends empty strings for all three.
    String refParamName = (refParam != null) ? refParam.getPresentationName() : "";
    args.put("RefParamName", refParamName);
    // The parent must be an MdxReferenceParameterFolder, otherwise this cast throws
    // ClassCastException.
    String folderName = (refParam != null) ? ((MdxReferenceParameterFolder)refParam.getParent()).getPresentationName() : "";
    args.put("FolderName", folderName);
    String simFile = "";
    if (refParam != null) {
      MdxReferenceSimulation refSim = refParam.getReferenceSimulation();
      simFile = ( refSim != null ? refSim.getSimFile() : "");
    }
    args.put("SimFile", simFile);
    args.put("IsComponent", isComponent);
    args.put("Component", component);
    args.put("ParameterName", name);
    
    // The command runs before the journal entry is recorded, because the journal entry needs the
    // created object r as its result.
    NeoProperty response = execute("CreateStudyParameter", args);
    // The created parameter is read from the response under the "MdxStudyParameter" key and
    // resolved through the object registry.
    MdxStudyParameter r = (MdxStudyParameter) response.getObject("MdxStudyParameter", getObjectRegistry());
    
    NeoJournableArgument jArgs[] = new NeoJournableArgument[]{
      new NeoJournalObjectArg(refParam),
      new NeoBoolArg(isComponent),
      new NeoIntArg(component),
      new NeoStringArg(name)};
    
    methodToJournal("createStudyParameter",  jArgs, r, MdxStudyParameter.class);
    return r;
  }
  
  /**
   * Same flow as createStudyParameter, but no component information is sent, and a different
   * command and response key are used.
   */
  public MdxStudyFilePathParameter createStudyFilePathParameter(MdxParameter refParam, String name) {
    NeoProperty args = new NeoProperty();
    String refParamName = (refParam != null) ? refParam.getPresentationName() : "";
    args.put("RefParamName", refParamName);
    String folderName = (refParam != null) ? ((MdxReferenceParameterFolder)refParam.getParent()).getPresentationName() : "";
    args.put("FolderName", folderName);
    String simFile = "";
    if (refParam != null) {
      MdxReferenceSimulation refSim = refParam.getReferenceSimulation();
      simFile = ( refSim != null ? refSim.getSimFile() : "");
    }
    args.put("SimFile", simFile);
    args.put("ParameterName", name);
    
    NeoProperty response = execute("CreateStudyFilePathParameter", args);
    MdxStudyFilePathParameter r = (MdxStudyFilePathParameter) response.getObject("MdxStudyFilePathParameter", getObjectRegistry());
    
    NeoJournableArgument jArgs[] = new NeoJournableArgument[]{
      new NeoJournalObjectArg(refParam),
      new NeoStringArg(name)};
    
    methodToJournal("createStudyFilePathParameter",  jArgs, r, MdxStudyFilePathParameter.class);
    return r;
  }
  
  @Deprecated
  public MdxStudyParameter createStudyParameter(MdxParameter refParam, boolean isComponent, int component, Units units, String name) {
    NeoProperty args = new NeoProperty();
    String refParamName = (refParam != null) ? refParam.getPresentationName() : "";
    args.put("RefParamName", refParamName);
    String folderName = (refParam != null) ? ((MdxReferenceParameterFolder)refParam.getParent()).getPresentationName() : "";
    args.put("FolderName", folderName);
    String simFile = "";
    if (refParam != null) {
      MdxReferenceSimulation refSim = refParam.getReferenceSimulation();
      simFile = ( refSim != null ? refSim.getSimFile() : "");
    }
    args.put("SimFile", simFile);
    args.put("IsComponent", isComponent);
    args.put("Component", component);
    args.put("Units", units);
    args.put("ParameterName", name);
    
    NeoProperty response = execute("CreateStudyParameter", args);
    MdxStudyParameter r = (MdxStudyParameter) response.getObject("MdxStudyParameter", getObjectRegistry());

    return r;
  }

  public boolean deleteChildren(Collection<? extends MdxStudyParameterBase> parameters) {
    // Copies the collection before removing; always reports true.
    removeStudyParameters(new ArrayList<>(parameters));
    return true;
  }
  
  public void removeStudyParameter(MdxStudyParameterBase studyParameter) {
    removeStudyParameters(Collections.singleton(studyParameter));
  }
  
  public void removeStudyParameters(Collection<? extends MdxStudyParameterBase> studyParameters) {
    // Journals before executing, using its own ArrayList copy; the server command gets a separate
    // Vector copy of the same parameters.
    methodToJournal("removeStudyParameters",
            new NeoJournableArgument[]{new NeoJournalObjectListArg(MdxStudyParameterBase.class, new ArrayList<>(studyParameters))});
    NeoProperty args = new NeoProperty();
    Vector<MdxStudyParameterBase> studyParameterVec = new Vector<>(studyParameters);
    NeoCommandHelper.addClientServerObjectsTo(args, "MdxStudyParameters", studyParameterVec);
    execute("RemoveStudyParameters", args);
  }

  public void relinkStudyParameter(MdxStudyParameterBase studyParameter, MdxParameter mdxParameter) {
    NeoJournableArgument argsArray[] = new NeoJournableArgument[]{
      new NeoJournalObjectArg(studyParameter),
      new NeoJournalObjectArg(mdxParameter)};
    methodToJournal("relinkStudyParameter", argsArray);
    NeoProperty args = new NeoProperty();
    args.put("MdxStudyParameterBase", studyParameter);
    args.put("MdxParameter", mdxParameter);
    // executeAndWait makes sure the relink has finished before the tree is regrouped. The new
    // reference decides the simulation and folder the parameter is grouped under.
    executeAndWait("RelinkStudyParameter", args);
    refreshParameters();
  }

  public void unlinkStudyParameter(MdxStudyParameterBase studyParameter) {
    NeoJournableArgument argsArray[] = new NeoJournableArgument[]{
      new NeoJournalObjectArg(studyParameter)};
    methodToJournal("unlinkStudyParameter", argsArray);
    NeoProperty args = new NeoProperty();
    args.put("MdxStudyParameterBase", studyParameter);
    executeAndWait("UnlinkStudyParameter", args);
    // Fires a change notification rather than rebuilding _children; the tree is regrouped on the
    // next getChildren call.
    getChangedObservable().notifyObservers();
  }
  
  public void addReferenceParameter(MdxParameter refParameter) {
    List<MdxParameter> refParams = new ArrayList<>();
    refParams.add(refParameter);
    addReferenceParameters(refParams);
  }

  /**
   * Merges new parameters into the current group selection. A reference vector parameter adds its
   * components that are not yet in the group, never the vector itself. Other parameters are
   * skipped if already present. Example: group {A} plus [A, B] grows from 1 to 2, and the group is
   * set to {A, B}. Adding [A] alone changes nothing and makes no call.
   */
  public void addReferenceParameters(List<MdxParameter> refParams) {
    if (refParams.isEmpty()) {
      return;
    }

    MdxReferenceParameterGroup refParameterGroup = getReferenceParameterGroup();
    // New entries are appended to the collection getObjects returned; that collection then becomes
    // the full selection passed to the selector.
    Collection<MdxParameter> allParams = refParameterGroup.getObjects();
    int originalCount = allParams.size();

    for (MdxParameter refParam : refParams) {
      if (refParam instanceof MdxReferenceVectorParameter) {
        ((MdxReferenceVectorParameter) refParam).getChildManager().getObjects().stream().filter(vComp -> !refParameterGroup.has(vComp)).forEach(allParams::add);
      } else {
        if (refParameterGroup.has(refParam)) {
          continue;
        }
        allParams.add(refParam);
      }
    }

    // The selector is rebuilt and applied only if something was added, so a call that changes
    // nothing has no effect.
    if (originalCount != allParams.size()) {
      SelectorDescriptor descriptor = new SelectorDescriptor.Builder(getDesignStudy().getMdxProject(), FilterModel.MdxReferenceParametersFilterModel)
              .selectionType(ModelDescriptor.SelectionType.Multiple)
              .selected(allParams)
              .context(new CsoKeyProvider[]{this}).build();
      
      setReferenceParameterGroupInput(new ObjectSelectorInput(descriptor));
    }
  }
  
  /**
   * Reuses an earlier folder node that matches both the reference folder and the study, and
   * removes it from existingStudyFolders. After all lookups, that list holds only folders no
   * longer in use. A new folder node is created when none matches.
   */
  private MdxStudyParameterFolder getStudyParameterFolder(Vector<MdxStudyParameterFolder> existingStudyFolders, MdxReferenceParameterFolder refFolder, MdxDesignStudy study) {
    MdxStudyParameterFolder studyFolder = null;
    for (MdxStudyParameterFolder folder : existingStudyFolders) {
      if (folder.getReferenceParameterFolder().equals(refFolder) && folder.getDesignStudy().equals(study)) {
        studyFolder = folder;
        break;
      }
    }
    if (studyFolder == null) {
      studyFolder = new MdxStudyParameterFolder(refFolder, study);
    } else {
      existingStudyFolders.remove(studyFolder);
    }
    return studyFolder;
  }
  
  private synchronized void synchronizeStudyParameters(HashMap<MdxReferenceSimulation, Vector<MdxReferenceParameterFolder>> simToFolder, HashMap<MdxReferenceParameterFolder, Vector<Object>> folderToParameters, Vector<MdxStudyParameterFolder> existingStudyFolders) {
    // Simulation nodes are used when parameters come from more than one reference simulation, or
    // when the study's reference simulation group has more than one child. Example: one simulation
    // holding parameters but two in the group still gives simulation nodes.
    boolean hasSimFolder = simToFolder.size() > 1 || getDesignStudy().getReferenceSimulationGroup().getChildrenCount() > 1;
    
    // get study for refSim and study folder from ref folder or just directly create the study param list from the ref folder list
    MdxDesignStudy designStudy = getDesignStudy();

    for (final Map.Entry<MdxReferenceSimulation, Vector<MdxReferenceParameterFolder>> entry : simToFolder.entrySet()) {
      MdxReferenceSimulation refSim = entry.getKey();
      Vector<MdxReferenceParameterFolder> folders = simToFolder.get(refSim); // all ref folders
      // Folder nodes are used only when this simulation's parameters fall into more than one
      // reference folder; with a single folder, the parameters sit directly under the simulation
      // node or at the top level.
      boolean hasParamFolder = folders.size() > 1;

      if (hasSimFolder) {
        // A new simulation node is created on every refresh, whereas folder nodes are reused
        // through getStudyParameterFolder.
        MdxStudyReferenceSimulation studyRefSim = new MdxStudyReferenceSimulation(refSim, designStudy);

        Vector<Object> studyParamFolders = new Vector<>();
        for (MdxReferenceParameterFolder folder : folders) {
          if (hasParamFolder) {
            MdxStudyParameterFolder studyFolder = getStudyParameterFolder(existingStudyFolders, folder, designStudy);
            studyFolder.setChildren(folderToParameters.get(folder)); // folderToParameters contains all parameters corresponding to the ref folder
            studyParamFolders.add(studyFolder);
          } else {
            Vector<Object> parameters = new Vector<>(folderToParameters.get(folder));
            // This branch only runs when the simulation has a single folder, so the loop passes
            // once and this assignment replaces the empty list with a copy of that folder's
            // parameters.
            studyParamFolders = (Vector<Object>) parameters.clone();
          }
        }
        studyRefSim.setChildren(studyParamFolders);
        _children.add(studyRefSim);
      } else {
        for (MdxReferenceParameterFolder folder : folders) {
          if (hasParamFolder) {
            MdxStudyParameterFolder studyFolder = getStudyParameterFolder(existingStudyFolders, folder, designStudy);
            studyFolder.setChildren(folderToParameters.get(folder)); // folderToParameters contains all parameters corresponding to the ref folder
            _children.add(studyFolder);
          } else {
            // No simulation or folder nodes here: a copy of the single folder's parameters goes
            // straight into the top level.
            _children.addAll((Vector<Object>)folderToParameters.get(folder).clone());
          }
        }
      }
    }
    // clear the folders that are no longer in use
    for (MdxStudyParameterFolder studyFolder : existingStudyFolders) {
      studyFolder.clearChildren();
    }
    
  }
  
  // Rebuilds the child list, grouping the study parameters by reference simulation and folder
  public synchronized void refreshParameters() {
    // Folder nodes from the previous refresh are collected before _children is cleared, so
    // getStudyParameterFolder can reuse them.
    Vector<MdxStudyParameterFolder> existingStudyFolders = new Vector<>();
    for (Object child : _children) {
      if (child instanceof MdxStudyParameterFolder) {
        existingStudyFolders.add((MdxStudyParameterFolder)child);
      }
    }
    
    _children.clear();
    HashMap<MdxReferenceSimulation, Vector<MdxReferenceParameterFolder>> simToFolder = new HashMap<>();
    HashMap<MdxReferenceParameterFolder, Vector<Object>> folderToParameters = new HashMap<>();
    
    // Builds two maps in one pass: each simulation to its distinct folders, in first-seen order,
    // and each folder to its parameters, in manager order. Example: p1 and p2 in folder F of
    // simulation S give S→[F] and F→[p1, p2].
    for (MdxStudyParameterBase parameter : getStudyParameterBaseCollection()) {
      MdxReferenceSimulation refSim = parameter.getReferenceSimulation();
      if (refSim == null) {
        // Parameters without a reference simulation go straight to the top level and are never put
        // in a folder.
        _children.add(parameter);
        continue;
      }
      MdxReferenceParameterFolder folder = parameter.getReferenceParameterFolder();
      
      // map the ref simulation to its ref folders
      if (simToFolder.containsKey(refSim)) {
        if (!simToFolder.get(refSim).contains(folder)) {
          simToFolder.get(refSim).addElement(folder);
        }
      } else {
        Vector<MdxReferenceParameterFolder> folders = new Vector<>();
        folders.addElement(folder);
        simToFolder.put(refSim, folders);
      }

      // map the ref folder to its parameters
      if (folderToParameters.containsKey(folder)) {
        folderToParameters.get(folder).add(parameter);
      } else {
        Vector<Object> parameters = new Vector<>();
        parameters.add(parameter);
        folderToParameters.put(folder, parameters);
      }
    }
    synchronizeStudyParameters(simToFolder, folderToParameters, existingStudyFolders);
  }
  
  @Override
  public Collection<Object> getChildren() {
    // Every call regroups the tree. The live _children vector is returned, not a copy, so the next
    // refresh clears and refills what the caller holds.
    refreshParameters();
    // update the reference archive size anytime the study parameter list gets expanded...
    MdxDesignStudy study = getDesignStudy();
    study.getStudyType().adjustArchiveSize(study);
    return _children;
  }
  
  @Override
  public String journalChild(ClientServerObject child) {
    // The reference group is journaled as this manager's symbol plus its accessor. For any other
    // child, the prefix is discarded and the superclass result is used instead.
    String j = asJournalSymbol() + ".";
    
    if (child == getReferenceParameterGroup()) {
      j += "getReferenceParameterGroup()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }

  public Class<? extends ClientServerObject> getManagedType() {
    return MdxStudyParameterBase.class;
  }
 
  @Internal
  public StarBeanNode getNode() {
    StarBeanNode node = null;
    // Returns null when no root process node exists for this object's root object.
    RootProcessNode rootNode = RootProcessNodeManager.getSingleton().getRootProcessNode(ApplicationManager.getSingleton().getRootObject(this));
    if (rootNode != null) {
      node = StarBeanNode.getNode(rootNode, this);
    }
    return node;
  }
  
  @Internal
  public Object getContextFor(MdxStudyParameterBase studyParameter) {
    // Returns the top-level folder node whose children contain the parameter, or null if there is
    // none. Only folders directly in _children are searched, based on the last refresh.
    for (Object managerChild : _children) {
      if (managerChild instanceof MdxStudyParameterFolder) {
        Collection<Object> contextChildren = ((MdxStudyParameterFolder)managerChild).getChildren();
        if (contextChildren.contains(studyParameter)) {
          return managerChild;
        }
      }
    }    
    return null;
  }
}
