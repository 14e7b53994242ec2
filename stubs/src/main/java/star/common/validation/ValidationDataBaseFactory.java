// Stand-in for STAR-CCM+'s ValidationDataBaseFactory: one ValidationDataBase per project root.
package star.common.validation;

import java.util.IdentityHashMap;
import java.util.Map;

import star.common.RootObject;

public final class ValidationDataBaseFactory
{
  private static final Map<RootObject, ValidationDataBase> DATA = new IdentityHashMap<>();

  private ValidationDataBaseFactory()
  {
  }

  public static synchronized ValidationDataBase getInstance(RootObject root)
  {
    return DATA.computeIfAbsent(root, ValidationDataBase::new);
  }

  public static synchronized void removeRoot(RootObject root)
  {
    DATA.remove(root);
  }
}
