// Stand-in for STAR-CCM+'s DynamicQuerySelectorInput: a selector input whose selection is a group's query result.
package star.common;

import star.coremodule.objectselector.ObjectSelectorInput;

public class DynamicQuerySelectorInput extends ObjectSelectorInput
{
  public DynamicQuerySelectorInput(ManagerWithFilterModel<?> group)
  {
    super(group);
  }
}
