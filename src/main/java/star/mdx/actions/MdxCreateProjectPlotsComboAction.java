/*
 * Groups the plot-creation actions into one submenu whose entries depend on the selected design
 * studies. getActions rebuilds the list on each call and adds an action only when every selected
 * study supports it. The menu and popup presenters both build a JMenu from that list and push this
 * action's enabled state onto the submenu and onto each item.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ComboAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;

@StarAction(display = "Create Plot")
public class MdxCreateProjectPlotsComboAction extends ComboAction {

  @Override
  protected CallableSystemAction [] getActions() {

    final List<CallableSystemAction> actions = new ArrayList<>();

    final Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);

    // With no studies selected the list stays empty, so the submenu has no items.
    if(!studies.isEmpty()) {
      // The performance plot requires every study type to allow a stepping parameter.
      if (studies.stream().allMatch(study -> study.getStudyType().canHaveSteppingParameter())) {
        actions.add(SystemAction.get(MdxCreatePerformancePlotAction.class));
      }

      actions.add(SystemAction.get(MdxCreateDesignStatusPieChartAction.class));
      actions.add(SystemAction.get(MdxCreateHistoryPlotAction.class));

      // The response-based plots, and the Pareto, surrogate and sensitivity checks nested below,
      // all require every study type to allow responses.
      if (studies.stream().allMatch(study -> study.getStudyType().canHaveResponses())) {
        actions.add(SystemAction.get(MdxCreateParameterVsResponsePlotAction.class));
        actions.add(SystemAction.get(MdxCreateResponseVsResponsePlot.class));
        actions.add(SystemAction.get(MdxCreateBubblePlotAction.class));
        actions.add(SystemAction.get(MdxCreateParallelPlotAction.class));

        if (studies.stream().allMatch(study -> study.getStudyType().isParetoType(study))) {
          actions.add(SystemAction.get(MdxCreateParetoPlotAction.class));
        }

        actions.add(SystemAction.get(MdxCreateProbabilityPlotAction.class));
        actions.add(SystemAction.get(MdxCreateMonitorPlotAction.class));

        if (studies.stream().allMatch(study -> study.getSurrogates().getChildren().size() > 0 && study.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SIMULATION)) {
          actions.add(SystemAction.get(MdxCreateProjectSurrogatePlotsAction.class));
        }
        if (studies.stream().allMatch(study -> study.getStudyType().canHaveSensitivities(study))) {
          actions.add(SystemAction.get(MdxCreateSensitivityPlotAction.class));
        }
      }
      // The cumulative distribution action is added for any non-empty selection, whatever the
      // study type.
      actions.add(SystemAction.get(MdxCreateCumulativeDistPlotAction.class));
    }


    return actions.toArray(new CallableSystemAction [0]);
  }

  @Override
  public void performAction() {
    // Leave this empty; this is just a container Action, to which other Actions are attached
  }

  /**
   * The menu and the popup show the same submenu.
   */
  @Override
  protected JMenuItem getMenuPresenter(Action action) {
    return getPopupPresenter(action);
  }


  @Override
  protected JMenuItem getPopupPresenter(Action action) {
    final boolean enabled = isEnabled();
    // The enabled state is stored as a property before the submenu is built.
    putProperty("enabled", enabled);

    final JMenu popup = new JMenu(getName());
    popup.setEnabled(enabled);

    for (CallableSystemAction act : getActions()) {
      // Each child receives the container's state through setEnabled, which some child actions
      // override with their own study checks. The menu item is then set to the container's state
      // directly.
      act.setEnabled(enabled);

      final JMenuItem item = act.getPopupPresenter();
      item.setEnabled(enabled);

      popup.add(item);
    }
    return popup;
  }
}
