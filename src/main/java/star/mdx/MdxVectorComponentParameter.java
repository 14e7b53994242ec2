/*
 * A scalar parameter that stands for one component of a parent vector parameter, which it reaches
 * through its child manager.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;

/**
 * A parameter object.
 */
public class MdxVectorComponentParameter extends MdxScalarParameter {
  private static final java.lang.String COMPONENT_NUMBER_TAG = "ComponentNumber";

  public MdxVectorComponentParameter(ClientServerObjectKey key) {
    super(key);
  }

  int getComponentNumber() {
    return getInt(COMPONENT_NUMBER_TAG);
  }

  public java.lang.String asJournal() {
    // For example, component 2 of a parent whose symbol is p journals as p.getComponent(2) before
    // the type cast is applied.
    java.lang.String journal = getVectorParameter().asJournalSymbol() + ".getComponent(" + getComponentNumber() + ")";

    return getTypeCast(journal);
  }

  /**
   * Get the parent vector parameter
   */
  public MdxVectorParameter getVectorParameter() {
    // Expects the chain component, then child manager, then vector parameter; any other parent
    // type throws ClassCastException.
    return (MdxVectorParameter) ((MdxParameterChildManager) getParent()).getParent();
  }
}
