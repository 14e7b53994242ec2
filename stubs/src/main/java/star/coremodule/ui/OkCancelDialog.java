// Stand-in for STAR-CCM+'s OkCancelDialog: a BasicDialog with OK (onOk decides to close) and Cancel.
package star.coremodule.ui;

import star.coremodule.SimulationProcessObject;

public abstract class OkCancelDialog extends BasicDialog<SimulationProcessObject>
{
  protected OkCancelDialog()
  {
  }

  /** The default closes the dialog; subclasses close it themselves when the input is good. */
  protected void onOk()
  {
    if (getDialog() != null)
    {
      getDialog().dispose();
    }
  }

  protected void onCancel()
  {
  }

  @Override
  protected void processResult(Object result)
  {
    if (LBL_OK.equals(result))
    {
      onOk();
    }
    else if (LBL_CANCEL.equals(result))
    {
      onCancel();
      super.processResult(result);
    }
    else
    {
      super.processResult(result);
    }
  }
}
