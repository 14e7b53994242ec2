// Stand-in for STAR-CCM+'s Categorizer: a named object that sorts a data set's points into categories.
package star.common.graph;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class Categorizer extends NamedObject
{
  public Categorizer(ClientServerObjectKey key)
  {
    super(key);
  }
}
