// Stand-in for STAR-CCM+'s NonCsoObjectSelector: an ObjectSelector whose entries are keys, not server objects.
package star.coremodule.objectselector;

public class NonCsoObjectSelector extends ObjectSelector
{
  public NonCsoObjectSelector(SelectorDescriptor descriptor)
  {
    super(descriptor);
  }

  /** Every entry starts selected unless the descriptor names a selection. */
  @Override
  public void setModelDescriptor(SelectorDescriptor descriptor)
  {
    if (descriptor != null && descriptor.getSelected().isEmpty())
    {
      descriptor.setSelected(descriptor.queryAvailable());
    }
    super.setModelDescriptor(descriptor);
  }
}
