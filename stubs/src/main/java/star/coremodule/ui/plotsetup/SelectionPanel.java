// Stand-in for STAR-CCM+'s SelectionPanel: the panel holding the object selector of a plot element.
package star.coremodule.ui.plotsetup;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import star.coremodule.objectselector.ObjectSelector;

public class SelectionPanel extends JPanel
{
  private final ObjectSelector selector;

  public SelectionPanel(ObjectSelector selector)
  {
    super(new BorderLayout());
    this.selector = selector;
    add(selector, BorderLayout.CENTER);
  }

  public ObjectSelector getSelector()
  {
    return selector;
  }
}
