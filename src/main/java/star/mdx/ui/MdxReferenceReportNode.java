/*
 * Named node for a reference report with an empty action list. It keeps the report in a field.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxReferenceReport;

public class MdxReferenceReportNode extends NamedObjectNode {
  /**
   * Set in the constructor to the report passed to the super constructor.
   */
  MdxReferenceReport _mdRefReport = null;

  public MdxReferenceReportNode(MdxReferenceReport report) throws IntrospectionException {
    super(report, false);

    _mdRefReport = report;
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
