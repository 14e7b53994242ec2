// Stand-in for STAR-CCM+'s Table: a named table of data in the project.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class Table extends NamedObject
{
  public Table(ClientServerObjectKey key)
  {
    super(key);
  }
}
