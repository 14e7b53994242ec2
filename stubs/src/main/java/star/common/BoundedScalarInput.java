// Stand-in for STAR-CCM+'s BoundedScalarInput: a scalar input with the range it must stay in.
package star.common;

import star.base.neo.ScalarRange;

public class BoundedScalarInput extends ScalarPhysicalQuantityInput
{
  private final ScalarRange range;

  public BoundedScalarInput(ScalarRange range, ScalarPhysicalQuantity quantity)
  {
    super(quantity);
    this.range = range;
  }

  public ScalarRange getRange()
  {
    return range;
  }
}
