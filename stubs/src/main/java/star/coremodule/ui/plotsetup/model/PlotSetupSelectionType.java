// Stand-in for STAR-CCM+'s PlotSetupSelectionType: how many objects a plot element takes, and if it must have one.
package star.coremodule.ui.plotsetup.model;

public enum PlotSetupSelectionType
{
  SINGLE, SINGLE_REQUIRED, SINGLE_REQUIRED_ENFORCED, MULTIPLE, MULTIPLE_REQUIRED;

  public boolean isMultiple()
  {
    return this == MULTIPLE || this == MULTIPLE_REQUIRED;
  }

  public boolean isRequired()
  {
    return this != SINGLE && this != MULTIPLE;
  }
}
