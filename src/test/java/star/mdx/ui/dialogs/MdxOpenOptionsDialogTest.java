/*
 * Checks that choosing Power on Demand in the Read Reference Simulation options dialog stops OK.
 * The test finds the licence combo box in the built content, selects that option and calls onOk,
 * then checks that the chosen simulation file name did not change.
 */
package star.mdx.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;

import org.junit.Test;

import star.coremodule.ui.ServerOptionsPanel;
import star.mdx.TestProjects;

public class MdxOpenOptionsDialogTest
{
  /** Read Reference Simulation's dialog: a Power on Demand licence has no key here, so OK does not go on. */
  @Test
  public void powerOnDemandIsRefused()
  {
    MdxOpenOptionsDialog dialog = new MdxOpenOptionsDialog(TestProjects.newProject(), "Select", true, true);
    Container content = (Container) dialog.getContent(null);
    // The panel is never shown in a window, so addNotify is called by hand before the combo box is
    // searched.
    dialog.getOptionsPanel().addNotify();
    JComboBox<?> license = licenseCombo(content);
    assertEquals(4, license.getItemCount());
    license.setSelectedItem(ServerOptionsPanel.USE_POD);
    String before = dialog.getSimFileName();
    dialog.onOk();
    assertEquals(before, dialog.getSimFileName());
    assertTrue(dialog.getStartServer());
  }

  private static JComboBox<?> licenseCombo(Container c)
  {
    for (Component child : c.getComponents())
    {
      // The licence box is told apart from other combo boxes only by holding four items; a null
      // result makes the count assertion throw a NullPointerException.
      if (child instanceof JComboBox && ((JComboBox<?>) child).getItemCount() == 4)
      {
        return (JComboBox<?>) child;
      }
      JComboBox<?> found = child instanceof Container ? licenseCombo((Container) child) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }
}
