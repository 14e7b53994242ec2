// Stand-in for STAR-CCM+'s CloseDialog: a BasicDialog with only a Close button.
package star.coremodule.ui;

import star.coremodule.SimulationProcessObject;

public abstract class CloseDialog extends BasicDialog<SimulationProcessObject>
{
  protected CloseDialog()
  {
  }

  @Override
  protected Object[] getOptions()
  {
    return new Object[] {LBL_CLOSE};
  }

  @Override
  public boolean isModal()
  {
    return false;
  }
}
