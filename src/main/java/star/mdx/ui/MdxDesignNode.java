/*
 * Tree node for a single design that reflects the design's state in its icon and tooltip and
 * offers per-design actions. The constructor registers a listener on the design, so any property
 * change fires an icon change. Each icon request then recomputes both the icon and the short
 * description from the current design state in getUndecoratedIcon. Two design nodes count as
 * related when their designs belong to the same design study, reached through each design's
 * manager.
 */
package star.mdx.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.common.ui.PlotSubObjectNode;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStateEnum;
import star.mdx.MdxDesignStudy;
import star.mdx.actions.MdxDesignRerunAction;
import star.mdx.actions.MdxDesignSetsAction;
import star.mdx.actions.MdxDesignShowDetailsAction;
import star.mdx.actions.MdxDesignUpdateResultsAction;
import star.mdx.actions.MdxOpenDesignSimulationInPostAfterModeAction;
import star.mdx.actions.MdxOpenPlotSnapshotsAction;
import star.mdx.actions.MdxOpenSceneSnapshotsAction;

public class MdxDesignNode extends NamedObjectNode implements PlotSubObjectNode
{
  /**
   * Read by getUndecoratedIcon; getDesign reaches the same object through getClientServerObject
   * instead.
   */
  MdxDesign design = null;

  public MdxDesignNode(MdxDesign design) throws IntrospectionException
  {
    super(design, design);
    this.design = design;
    // The listener reacts to every property change of the design, not only to changes of its
    // state.
    design.addPropertyChangeListener(new DesignStateListener());
  }

  @Override
  protected SystemAction[] createActions()
  {
    // The null entries are separators that split the menu into details, snapshot and set actions,
    // post-processing and result update, and rerun.
    SystemAction[] actions = {
            SystemAction.get(MdxDesignShowDetailsAction.class),
            null,
            SystemAction.get(MdxOpenSceneSnapshotsAction.class),
            SystemAction.get(MdxOpenPlotSnapshotsAction.class),
            SystemAction.get(MdxDesignSetsAction.class),
            null,
            SystemAction.get(MdxOpenDesignSimulationInPostAfterModeAction.class),
            SystemAction.get(MdxDesignUpdateResultsAction.class),
            null,
            SystemAction.get(MdxDesignRerunAction.class)
    };

    return actions;
  }

  @Override
  protected Image getUndecoratedIcon(int type)
  {
    // The tooltip is set here so that it stays in step with the icon, since both come from the
    // same state each time the icon is requested.
    MdxDesignStateEnum designState = design.getDesignState();
    setShortDescription(designState.getHint(design));
    return designState.getIcon(design);
  }

  public MdxDesign getDesign()
  {
    return (MdxDesign) getClientServerObject();
  }
  
  private MdxDesignStudy getStudy()
  {
    return getDesign().getDesignManager().getDesignStudy();
  }
  
  @Override
  public boolean isRelatedTo(PlotSubObjectNode n)
  {
    // Relatedness compares the two design studies by identity, so two distinct but equal-looking
    // studies count as unrelated.
    return n instanceof MdxDesignNode && getStudy() == ((MdxDesignNode)n).getStudy();
  }

  /**
   * Turns any design property change into an icon refresh, which leads back into
   * getUndecoratedIcon.
   */
  private class DesignStateListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      // This will force the design icon to be repainted
      fireIconChange();
    }
  }

}
