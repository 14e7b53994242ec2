/*
 * Provides a menu action that finds the design study manager of the current process object's
 * project and constructs a RunAllOperation with the process object and that manager. The action
 * also ignores every request to disable it.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

@StarAction(display = "Run All Studies")
public class MdxDesignStudyJoinRunAllAction extends MdxDesignStudyIterationAction {
  @Override
  public void setEnabled(boolean value) {
    // Whatever value the caller passes, true is forwarded, so the action stays enabled.
    super.setEnabled(true);
  }

  public void performAction() {
    MdxDesignStudyManager studies = getMdxProcessObject().getMdxProject().getDesignStudyManager();
    new RunAllOperation(getMdxProcessObject(), studies);
  }

  @StarOperation(title = "Running all design studies ...")
  private class RunAllOperation extends MdxDesignStudyIterationOperation {
    public RunAllOperation(MdxProcessObject mdxDataObj, MdxDesignStudyManager manager) {
      super(mdxDataObj);
    }

    protected void performAction() {

    }
  }

  protected String iconResource() {
    return "star/mdx/icons/explore.gif";
  }

}
