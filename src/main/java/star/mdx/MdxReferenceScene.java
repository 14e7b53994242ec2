/*
 * A scene read from a reference simulation. Its simulation is the parent of the scene manager that
 * holds it, and the casts fail if the scene sits anywhere else.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

@StarBean(display = "Scene", hint = "Scene from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation", visualId = "SceneNodeIcon")
public class MdxReferenceScene extends NamedObject {

  public MdxReferenceScene(ClientServerObjectKey key) {
    super(key);
  }

  public MdxReferenceSimulation getReferenceSimulation() {
    MdxReferenceSceneManager manager = (MdxReferenceSceneManager) this.getParent();
    return (MdxReferenceSimulation) manager.getParent();
  }
}
