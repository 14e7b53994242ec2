/*
 * Shows an MdxDesignStudy as a tree node whose icon badge and tooltip follow the study's run state
 * and validity. A property-change listener registered in the constructor and removed in finish()
 * reacts to study edits by refreshing the matching child manager nodes, the macro-file node under
 * the project root, property writability or validation data. The node's clipboard copy exposes the
 * study itself under DESIGN_STUDY_FLAVOR. Scenes, plots, reports and parameters pasted onto the
 * node are routed into the study's collections, but only when their reference simulation belongs
 * to the study's reference simulation group.
 */
package star.mdx.ui;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.util.ImageUtilities;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.base.neo.ui.ClientServerObjectNode;
import star.base.neo.ui.NamedObjectNode;
import star.common.ui.PlotDataProviderNode;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.RenameObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudy.StudyState;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxObjectErrorManager;
import star.mdx.MdxParameter;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.MdxReferencePlot;
import star.mdx.MdxReferenceReport;
import star.mdx.MdxReferenceScene;
import star.mdx.MdxReferenceSimulationGroup;
import star.mdx.actions.MdxCreateProjectPlotsComboAction;
import star.mdx.actions.MdxDesignSetOpenAction;
import star.mdx.actions.MdxDesignStudyAbortAction;
import star.mdx.actions.MdxDesignStudyClearAction;
import star.mdx.actions.MdxDesignStudyRunAction;
import star.mdx.actions.MdxDesignStudyStopAction;
import star.mdx.actions.MdxDesignStudyUpdateMetricsAction;
import star.mdx.actions.MdxDesignStudyUpdateResultsAction;
import star.mdx.actions.MdxDesignStudyValidateAction;
import star.mdx.actions.MdxHeedsPostExportAction;
import star.mdx.actions.MdxOpenStudyProjectPlotsAction;
import star.mdx.actions.MdxStudyViewLogAction;
import star.vis.EdtUtils;

public class MdxDesignStudyNode extends NamedObjectNode implements PlotDataProviderNode
{
  /**
   * Adding the listener before fillEMap matters only for events; the badge and hint maps must be
   * filled before applyIconDecoration looks up a state, so both run inside the constructor.
   */
  public MdxDesignStudyNode(MdxDesignStudy study) throws IntrospectionException
  {
    super(study, study);
    study.addPropertyChangeListener(studyPropertyChangeListener);
    updatePropertiesDisplay();
    fillEMap();
  }

  /**
   * Returns the wrapped object of this node.
   * 
   * @return the wrapped object of this node
   */
  public MdxDesignStudy getDesignStudy()
  {
    return (MdxDesignStudy) getObject();
  }

  @Override
  public void finish()
  {
    // The same listener instance registered in the constructor must be removed here, otherwise the
    // study keeps notifying a discarded node.
    getDesignStudy().removePropertyChangeListener(studyPropertyChangeListener);
    super.finish();
  }

  private void updatePropertiesDisplay()
  {
    // ResponseEvaluationMethod is editable only when the current study type can have responses;
    // the listener calls this again on every StudyType change so the flag follows the type.
    setPropertyWriteAllowed("ResponseEvaluationMethod", getDesignStudy().getStudyType()
        .canHaveResponses());
  }

  @Override
  protected SystemAction[] createActions()
  {
    // Menu entries in display order, with each null acting as a separator; the open-design-set
    // action is listed first and is also returned as the preferred action below.
    return new SystemAction[] 
        { 
          SystemAction.get(MdxDesignSetOpenAction.class),
          null,
          SystemAction.get(MdxDesignStudyRunAction.class),
          SystemAction.get(MdxDesignStudyStopAction.class),
          SystemAction.get(MdxDesignStudyAbortAction.class),
          SystemAction.get(MdxDesignStudyClearAction.class),
          SystemAction.get(MdxDesignStudyValidateAction.class),
          null,
          SystemAction.get(MdxDesignStudyUpdateResultsAction.class),
          SystemAction.get(MdxDesignStudyUpdateMetricsAction.class),
          null,
          getEditAction(),
          null,
          SystemAction.get(MdxStudyViewLogAction.class),
          null,
          SystemAction.get(MdxCreateProjectPlotsComboAction.class),
          SystemAction.get(MdxOpenStudyProjectPlotsAction.class),
          null,
          SystemAction.get(MdxHeedsPostExportAction.class),
          null,
          SystemAction.get(CopyAction.class),
          SystemAction.get(DeleteAction.class),
          SystemAction.get(RenameObjectAction.class), 
        };
  }

  @Override
  public Action getPreferredAction()
  {
    return SystemAction.get(MdxDesignSetOpenAction.class);
  }

  @Override
  public AggregationAllowed allowAggregation()
  {
    return AggregationAllowed.NOT_ALLOWED;
  }
  
  /**
   * Badge icon path per study state, filled by fillEMap and read by applyIconDecoration.
   */
  EnumMap<StudyState, String> eMap = new EnumMap<>(StudyState.class);
  /**
   * Tooltip text per study state, filled alongside eMap so each state has a badge and a matching
   * hint.
   */
  EnumMap<StudyState, String> eMapHint = new EnumMap<>(StudyState.class);

  @Override
  protected Image applyIconDecoration(Image icon)
  {
    // Picks the badge and tooltip for the current state; an invalid study overrides both with the
    // out-of-date badge and the setup-warnings hint, so warnings take precedence over any run
    // state.
    StudyState studyState = getDesignStudy().getStudyState();
    Image localBadge = ImageUtilities.loadImage(eMap.get(studyState));
    String tooltip = eMapHint.get(studyState);
    if (!getDesignStudy().isValid())
    {
      localBadge = getOutOfSyncBadge();
      tooltip = SETUP_WARNINGS_HINT;
    }
    // The badge is merged at offset 8,8, and the tooltip is set at the same time so icon and text
    // always describe the same condition.
    icon = ImageUtilities.mergeImages(icon, localBadge, 8, 8);
    setShortDescription(tooltip);
    return super.applyIconDecoration(icon);
  }

  private Image getOutOfSyncBadge()
  {
    String boBadge = OUT_OF_DATE_BADGE_BASE;
    return ImageUtilities.loadImage(boBadge);
  }

  private class StudyPropertyChangeListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
      // Every event is handed to EdtUtils.invokeLater, so the node-tree work below runs later in a
      // Runnable rather than inside the study's firing call.
      EdtUtils.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          if (evt.getPropertyName().equals("StudyParameters"))
          {
            refreshParameterNodes();
          }
          else if (evt.getPropertyName().equals("ReferenceSimulationGroup"))
          {
            // A new reference simulation group changes which parameters, reports, scenes and plots
            // are available, so all four child managers are rebuilt.
            refreshParameterNodes();
            refreshResponseNodes();
            refreshSceneNodes();
            refreshPlotNodes();
          }
          else if (evt.getPropertyName().equals("StudyType"))
          {
            // Changing the study type affects parameters, design sets, which properties are
            // writable, which children exist, validation and the macro-file list, so all of them
            // are refreshed.
            refreshParameterNodes();
            refreshDesignSetNodes();
            updatePropertiesDisplay();
            updateChildrenNodes();
            refreshValidationData();
            refreshMacroFileNodes();
          }
          else if (evt.getPropertyName().equals("StudyState"))
          {
            // Only the icon depends on the state; fireIconChange leads to applyIconDecoration
            // picking the new badge and tooltip.
            fireIconChange();
          }
          else if ("PresentationName".equals(evt.getPropertyName()))
          {
            refreshValidationData();
          }
          else if (evt.getPropertyName().equals("ResponseEvaluationMethod"))
          {
            updateChildrenNodes();
            refreshValidationData();
          }
        }
      });
    }

    /**
     * Rebuilds the design-set manager child and expands it; the node is cast and used without a
     * null check, so it is expected to exist.
     */
    private void refreshDesignSetNodes()
    {
      MdxDesignSetManagerNode designSetsNode = (MdxDesignSetManagerNode) getChildrenNodes().getNode(
          getDesignStudy().getDesignSets());
      designSetsNode.updateChildrenNodes();
      getRootObjectView().expandNode(designSetsNode, true);
    }

    private void refreshParameterNodes()
    {
      MdxStudyParameterManagerNode parametersNode = (MdxStudyParameterManagerNode) getChildrenNodes().getNode(
          getDesignStudy().getStudyParameters());
      parametersNode.updateChildrenNodes();
      getRootObjectView().expandNode(parametersNode, true);
    }

    private void refreshResponseNodes()
    {
      // The responses, scenes and plots managers may be absent from the children, so a null lookup
      // simply skips the refresh.
      MdxStudyResponseManagerNode responsesNode = (MdxStudyResponseManagerNode) getChildrenNodes().getNode(
          getDesignStudy().getStudyResponses());
      if(responsesNode != null)
      {
        responsesNode.updateChildrenNodes();
        getRootObjectView().expandNode(responsesNode, true);
      }
    }

    private void refreshSceneNodes()
    {
      MdxStudySceneManagerNode scenesNode = (MdxStudySceneManagerNode) getChildrenNodes().getNode(
          getDesignStudy().getStudyScenes());
      if(scenesNode != null)
      {
        scenesNode.updateChildrenNodes();
        getRootObjectView().expandNode(scenesNode, true);
      }
    }

    private void refreshPlotNodes()
    {
      MdxStudyPlotManagerNode plotsNode = (MdxStudyPlotManagerNode) getChildrenNodes().getNode(
          getDesignStudy().getStudyPlots());
      if(plotsNode != null)
      {
        plotsNode.updateChildrenNodes();
        getRootObjectView().expandNode(plotsNode, true);
      }
    }

    private void refreshMacroFileNodes()
    {
      MdxMacroFileManagerNode macrosNode = null;
      // The macro-file manager node is not a child of this node; it is searched under the
      // project's root process node, and nothing happens if either node cannot be found.
      RootProcessNode rootNode = RootProcessNodeManager.getSingleton().getRootProcessNode(getDesignStudy().getMdxProject());
      if(rootNode != null)
      {
        macrosNode = (MdxMacroFileManagerNode) StarBeanNode.getNode(rootNode, getDesignStudy().getStudySettings().getMacroFiles());
        if(macrosNode != null)
          macrosNode.updateChildrenNodes();
      }
    }

    private void refreshValidationData()
    {
      // Trigger Validation Check
      MdxProject project = getDesignStudy().getMdxProject();
      // Validation is rerun from the project's root process object with the project's error
      // manager, so the whole project is rechecked, not just this study.
      MdxObjectErrorManager errorManager = (MdxObjectErrorManager) project.getManagerManager().get(
          MdxObjectErrorManager.class);
      MdxProcessObject rootPO = project.getRootProcessObjectAs(MdxProcessObject.class);
      rootPO.refreshValidation(errorManager, false, false);
    }
  }

  /**
   * Fills one badge path and one hint per listed StudyState; a state added to the enum without an
   * entry here would yield null lookups in applyIconDecoration.
   */
  private void fillEMap()
  {
    eMap.put(StudyState.NotStarted, STATE_NOT_STARTED_BADGE);
    eMap.put(StudyState.Queued, STATE_QUEUED_BADGE);
    eMap.put(StudyState.Assigned, STATE_ASSIGNED_BADGE);
    eMap.put(StudyState.Started, STATE_STARTED_BADGE);
    eMap.put(StudyState.Running, STATE_RUNNING_BADGE);
    eMap.put(StudyState.Interrupted, STATE_INTERRUPTED_BADGE);
    eMap.put(StudyState.PartiallyFailed, STATE_PARTIAL_FAILED_BADGE);
    eMap.put(StudyState.Failed, STATE_FAILED_BADGE);
    eMap.put(StudyState.Completed, STATE_COMPLETED_BADGE);
    
    eMapHint.put(StudyState.NotStarted, STATE_NOT_STARTED_HINT);
    eMapHint.put(StudyState.Queued, STATE_QUEUED_HINT);
    eMapHint.put(StudyState.Assigned, STATE_ASSIGNED_HINT);
    eMapHint.put(StudyState.Started, STATE_STARTED_HINT);
    eMapHint.put(StudyState.Running, STATE_RUNNING_HINT);
    eMapHint.put(StudyState.Interrupted, STATE_INTERRUPTED_HINT);
    eMapHint.put(StudyState.PartiallyFailed, STATE_PARTIAL_FAILED_HINT);
    eMapHint.put(StudyState.Failed, STATE_FAILED_HINT);
    eMapHint.put(StudyState.Completed, STATE_COMPLETED_HINT);
  }

  /**
   * Classpath resource paths loaded through ImageUtilities.loadImage when the icon is decorated.
   */
  private static final String STATE_NOT_STARTED_BADGE = "star/coremodule/icons/NotStartedBadge.png";
  private static final String STATE_QUEUED_BADGE = "star/coremodule/icons/QueuedBadge.png";
  private static final String STATE_ASSIGNED_BADGE = "star/coremodule/icons/AssignedBadge.png";
  private static final String STATE_STARTED_BADGE = "star/coremodule/icons/StartedBadge.png";
  private static final String STATE_RUNNING_BADGE = "star/coremodule/icons/RunningBadge.png";
  private static final String STATE_INTERRUPTED_BADGE = "star/coremodule/icons/InterruptedBadge.png";
  private static final String STATE_PARTIAL_FAILED_BADGE = "star/coremodule/icons/PartialFailBadge.png";
  private static final String STATE_FAILED_BADGE = "star/coremodule/icons/FailedBadge.png";
  private static final String STATE_COMPLETED_BADGE = "star/coremodule/icons/CompletedBadge.png";
  private static final String OUT_OF_DATE_BADGE_BASE = "star/coremodule/icons/OutOfDateBadge.png";

  @StarField("This design study has not yet started to run.")
  private static final String STATE_NOT_STARTED_HINT = Localizer.getField("STATE_NOT_STARTED_HINT");
  @StarField("This design study is queued to run.")
  private static final String STATE_QUEUED_HINT = Localizer.getField("STATE_QUEUED_HINT");
  @StarField("This design study is assigned to run.")
  private static final String STATE_ASSIGNED_HINT = Localizer.getField("STATE_ASSIGNED_HINT");
  @StarField("This design study has started to run.")
  private static final String STATE_STARTED_HINT = Localizer.getField("STATE_STARTED_HINT");
  @StarField("This design study is running.")
  private static final String STATE_RUNNING_HINT = Localizer.getField("STATE_RUNNING_HINT");
  @StarField("This design study has been interrupted.")
  private static final String STATE_INTERRUPTED_HINT = Localizer.getField("STATE_INTERRUPTED_HINT");
  @StarField("This design study has partially failed.")
  private static final String STATE_PARTIAL_FAILED_HINT = Localizer.getField("STATE_PARTIAL_FAILED_HINT");
  @StarField("This design study has failed.")
  private static final String STATE_FAILED_HINT = Localizer.getField("STATE_FAILED_HINT");
  @StarField("This design study has completed successfully.")
  private static final String STATE_COMPLETED_HINT = Localizer.getField("STATE_COMPLETED_HINT");
  @StarField("This design study has setup warnings. See the warnings in Validation window.")
  private static final String SETUP_WARNINGS_HINT = Localizer.getField("SETUP_WARNINGS_HINT");
  
  StudyPropertyChangeListener studyPropertyChangeListener = new StudyPropertyChangeListener();

  @Override
  public boolean canDestroy()
  {
    return true;
  }

  @Override
  public void destroy() throws IOException
  {
    // Deletion goes through the project's design study manager, which removes the study as a
    // one-element list, instead of the node deleting the object itself.
    MdxDesignStudyManager studyManager = ((MdxProject) getRootObjectAs(MdxProject.class)).getDesignStudyManager();
    studyManager.removeStudies(Arrays.asList(getDesignStudy()));
  }

  @Override
  protected boolean canPaste(ClientServerObject csObj)
  {
    // Only a design study manager is accepted as a generic paste target; data providers are
    // handled separately by createPasteTypes.
    if (csObj instanceof MdxDesignStudyManager)
      return true;
    else
      return false;
  }

  /**
   * Paste action for one data provider, created by createPasteTypes only after the provider's
   * reference simulation has been checked against this study's group.
   */
  private class DataProviderPasteType extends PasteType
  {
    private final ClientServerObject dataProvider;

    public DataProviderPasteType(ClientServerObject cso)
    {
      dataProvider = cso;
    }

    @Override
    public Transferable paste() throws IOException
    {
      // Routes the provider to the matching study collection by runtime type; a type matching none
      // of the four branches is ignored.
      if (dataProvider instanceof MdxReferenceScene)
      {
        getDesignStudy().getStudyScenes().addReferenceScene((MdxReferenceScene) dataProvider);
      }
      else if (dataProvider instanceof MdxReferencePlot)
      {
        getDesignStudy().getStudyPlots().addReferencePlot((MdxReferencePlot) dataProvider);
      }
      else if (dataProvider instanceof MdxReferenceReport)
      {
        getDesignStudy().getStudyResponses().addReferenceReport((MdxReferenceReport) dataProvider);
      }
      else if (dataProvider instanceof MdxParameter)
      {
        getDesignStudy().getStudyParameters().addReferenceParameter((MdxParameter) dataProvider);
      }
      // Returning null from a PasteType leaves the clipboard contents unchanged after the paste.
      return null;
    }
  }

  public static final DataFlavor DESIGN_STUDY_FLAVOR = new DataFlavor(MdxDesignStudy.class, "MdxDesignStudy");

  @Override
  public Transferable clipboardCopy() throws IOException
  {
    // Keeps every flavor from the superclass copy and adds the study flavor, whose data is
    // produced only when requested.
    ExTransferable et = ExTransferable.create(super.clipboardCopy());
    et.put(new ExTransferable.Single(DESIGN_STUDY_FLAVOR)
    {
      @Override
      protected Object getData()
      {
        return getDesignStudy();
      }
    });
    
    // Adds the draggable plot-item flavor as well, so a copied study can also be dropped where
    // plot data providers are expected.
    addDraggablePlotItemFlavor(et);
    
    return et;
  }

  @Override
  protected void createPasteTypes(Transferable t, List<PasteType> pasteTypes)
  {
    // Superclass paste types are kept; a data-provider paste type is appended only when the
    // transferable carries a ClientServerObject.
    super.createPasteTypes(t, pasteTypes);

    try
    {
      if (t.isDataFlavorSupported(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR))
      {
        ClientServerObject cso = (ClientServerObject) t.getTransferData(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR);
        MdxReferenceSimulationGroup refSimGroup = getDesignStudy().getReferenceSimulationGroup();
        //can only copy and paste data providers of simulations in this study's reference simulation group
        if ((cso instanceof MdxReferenceScene && refSimGroup.has(((MdxReferenceScene) cso).getReferenceSimulation()))
            || (cso instanceof MdxReferencePlot && refSimGroup.has(((MdxReferencePlot) cso).getReferenceSimulation()))
            || (cso instanceof MdxReferenceReport && refSimGroup.has(((MdxReferenceReport) cso).getReferenceSimulation()))
            || (cso instanceof MdxParameter && refSimGroup.has(((MdxParameter) cso).getReferenceSimulation())))
        {
          pasteTypes.add(new DataProviderPasteType(cso));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure reading the transfer data is rethrown unchecked as NeoException instead of
      // being swallowed.
      throw new NeoException(e);
    }
  }
}
