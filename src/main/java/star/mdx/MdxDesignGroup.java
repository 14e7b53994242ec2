package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.common.ManagerWithFilterModel;

/**
 * A group of designs.
 */

public class MdxDesignGroup extends ManagerWithFilterModel<MdxDesign> {

  public static final String DESIGN_VALUES_CHANGE = "DesignValuesChange";

  public MdxDesignGroup(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Gets the class type of objects managed by this manager.
   *
   * @return The class type of objects managed by this manager.
   */
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxDesign.class;
  }

  /**
   * A notification to listeners that the design values have changed.
   *
   * @param props The NeoProperty associated with the event is not used.
   */
  @Internal
  public void notifyDesignValuesChange(NeoProperty props) {
    firePropertyChange(DESIGN_VALUES_CHANGE);
  }
}
