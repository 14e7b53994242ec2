/*
 * Named node for a reference plot with an empty action list. It keeps the plot in a field.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxReferencePlot;

public class MdxReferencePlotNode extends NamedObjectNode {
  /**
   * Set in the constructor to the plot passed to the super constructor.
   */
  MdxReferencePlot _mdRefPlot = null;

  public MdxReferencePlotNode(MdxReferencePlot plot) throws IntrospectionException {
    super(plot, false);

    _mdRefPlot = plot;
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
