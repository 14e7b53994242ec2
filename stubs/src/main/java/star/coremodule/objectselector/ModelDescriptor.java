// Stand-in for STAR-CCM+'s ModelDescriptor: how many objects a selector lets the user pick.
package star.coremodule.objectselector;

public abstract class ModelDescriptor
{
  public enum SelectionType
  {
    Single, SingleRequired, Multiple, MultipleRequired;

    public boolean isMultiple()
    {
      return this == Multiple || this == MultipleRequired;
    }

    public boolean isRequired()
    {
      return this == SingleRequired || this == MultipleRequired;
    }
  }

  private SelectionType selectionType = SelectionType.Multiple;

  public SelectionType getSelectionType()
  {
    return selectionType;
  }

  protected void setSelectionType(SelectionType type)
  {
    selectionType = type;
  }
}
