/*
 * A design set whose members the user picks. It exposes the inherited design-group input as a bean
 * property and hides the design count. Setting the input handles two cases: an input without a
 * query clears the group's query and stores the explicitly selected designs, and an input with a
 * query goes to the parent class.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * A class for representing user-defined design sets.
 *
 */
@StarBean(display = "User design set", hint = "User-defined design set")
public class MdxUserDesignSet extends MdxDesignSet {
  public MdxUserDesignSet(ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(display = "Number of Designs", hint = "Number of designs in this design set", hidden = true)
  public int getNumDesigns() {
    return super.getNumDesigns();
  }

  @StarBeanProperty(display = "Designs", hint = "All designs in this design set", index = 0)
  public ObjectSelectorInput getDesignGroupInput() {
    return super.getDesignGroupInput();
  }

  public void setDesignGroupInput(ObjectSelectorInput input) {
    if (!input.hasQuery()) {
      getDesignGroup().setQuery(null);

      java.util.Vector<MdxDesign> designs = new java.util.Vector<>(input.getSelectedInstances());
      java.util.Collection<MdxDesign> myobjs = getDesignGroup().getObjects();

      // The containsAll check runs both ways, so order and duplicates are ignored and setObjects
      // runs only when membership differs; for example, {A,B} against {B,A} stores nothing.
      if ((!myobjs.containsAll(designs) || !designs.containsAll(myobjs))) {
        getDesignGroup().setObjects(designs);
      }
    } else {
      super.setDesignGroupInput(input);
    }
  }
}
