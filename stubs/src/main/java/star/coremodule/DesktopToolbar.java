// Stand-in for STAR-CCM+'s toolbar rows: the Design Manager's toolbar actions, each shown by its toolbar presenter.
package star.coremodule;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

import star.mdx.actions.*;
import star.mdx.actions.menu.*;

final class DesktopToolbar
{
  /** The rows: design stepping, animation, camera and view tools. */
  private static final List<List<Class<? extends SystemAction>>> ROWS = List.of(
      List.of(MdxSceneFirstAction.class, MdxScenePreviousAction.class, MdxSceneNextAction.class,
          MdxSceneLastAction.class, MdxResetCurrentDesignAction.class),
      List.of(MdxAnimationPlayAction.class, MdxAnimationStepBackwardAction.class,
          MdxAnimationStepForwardAction.class, MdxAnimationStopAction.class),
      List.of(MdxResetSceneViewAction.class, MdxSceneUndoViewAction.class, MdxSceneRedoViewAction.class,
          MdxSceneNavigateAction.class, MdxSceneRubberZoomAction.class, MdxSceneViewAction.class));

  private DesktopToolbar()
  {
  }

  static JPanel create()
  {
    JPanel rows = new JPanel(new GridLayout(0, 1));
    for (List<Class<? extends SystemAction>> row : ROWS)
    {
      JToolBar bar = new JToolBar();
      bar.setFloatable(false);
      for (Class<? extends SystemAction> type : row)
      {
        SystemAction action = SystemAction.get(type);
        Component button = ((Presenter.Toolbar) action).getToolbarPresenter();
        if (button instanceof JComponent && ((JComponent) button).getToolTipText() == null)
        {
          ((JComponent) button).setToolTipText(action.getName());
        }
        bar.add(button);
      }
      rows.add(bar);
    }
    return rows;
  }
}
