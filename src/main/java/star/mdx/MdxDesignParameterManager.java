/*
 * Holds the parameter values of one design; its parent is that design, which getDesign casts back
 * to MdxDesign.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Parameters", hint = "Parameter values of a design")
public class MdxDesignParameterManager extends ClientServerObjectManager<MdxDesignParameterBase> {

  public MdxDesignParameterManager(ClientServerObjectKey key) {
    super(key);
  }

  public MdxDesign getDesign() {
    return (MdxDesign) getParent();
  }

  /**
   * Reports the base class, so subclasses such as MdxDesignParameter fit the declared type.
   */
  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxDesignParameterBase.class;
  }
}
