/*
 * Holds the scenes read from a reference simulation, looks them up by name, and asks to be
 * expanded automatically. The child count is exposed as a displayed property. A child is journaled
 * as a getReferenceScene call on this manager, with a type cast added for any class other than
 * exactly MdxReferenceScene.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Scenes", hint = "Scenes from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceSceneManager extends ClientServerObjectManager<MdxReferenceScene> {

  public MdxReferenceSceneManager(ClientServerObjectKey key) {
    super(key);
  };

  @Override
  public boolean autoExpand() {
    return true;
  }

  public MdxReferenceScene getReferenceScene(String name) {
    return (MdxReferenceScene) this.getObject(name);
  }

  @StarBeanProperty(hint = "Number of Children", display = "Children")
  @Override
  public int getChildrenCount() {
    // Overridden only to attach the property annotation; the count is the inherited one.
    return super.getChildrenCount();
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = this.asJournalSymbol() + ".getReferenceScene(" + child.getAsStringArg() + ")";
    if (child.getClass() != MdxReferenceScene.class) {
      j = child.getTypeCast(j);
    }
    return j;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferenceScene.class;
  }
}
