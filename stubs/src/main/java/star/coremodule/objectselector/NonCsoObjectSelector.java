// Stand-in for STAR-CCM+'s NonCsoObjectSelector: an ObjectSelector whose entries are keys, not server objects.
package star.coremodule.objectselector;

public class NonCsoObjectSelector extends ObjectSelector
{
  public NonCsoObjectSelector(SelectorDescriptor descriptor)
  {
    super(descriptor);
  }
}
