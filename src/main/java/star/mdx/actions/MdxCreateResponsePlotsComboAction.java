/*
 * Lists the plot actions for selected study responses. History and probability are always listed;
 * sensitivity is added only when every selected response can have a sensitivity plot.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ComboAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxStudyResponse;

@StarAction(display = "Create Plot")
public class MdxCreateResponsePlotsComboAction extends ComboAction {

  @Override
  protected CallableSystemAction[] getActions() {
    List<CallableSystemAction> actions = new ArrayList<>();

    // The list is rebuilt on each call from the current selection.
    actions.add(SystemAction.get(MdxCreateResponseHistoryPlotAction.class));
    actions.add(SystemAction.get(MdxCreateResponseProbabilityPlotAction.class));

    final Collection<MdxStudyResponse> responses = lookupObjects(MdxStudyResponse.class);
    // allMatch holds for an empty selection, so the sensitivity entry is also offered when no
    // responses are selected.
    if (responses.stream().allMatch(response -> response.canHaveSensitivityPlot())) {
      actions.add(SystemAction.get(MdxCreateResponseSensitivityPlotAction.class));
    }
    return actions.toArray(new CallableSystemAction [0]);
  }
}
