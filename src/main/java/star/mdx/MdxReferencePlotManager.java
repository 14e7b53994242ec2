/*
 * Container for reference plots, offering lookup by name, a listing, a child count shown as a
 * property, and journal text naming each plot. Unlike the parameter folders, its tree children
 * come from the inherited getChildren rather than getObjects, copied into a new Vector.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * The top-level plots folder 
 */
@StarBean(display = "Plots", hint = "Plots from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferencePlotManager extends ClientServerObjectManager<MdxReferencePlot> {
  public MdxReferencePlotManager(ClientServerObjectKey key) {
    super(key);
  };
  
  @Override
  public boolean autoExpand() {
    return true;
  }
  
  public MdxReferencePlot getReferencePlot(String name) {
    return (MdxReferencePlot) this.getObject(name);
  }
  
  public Collection<MdxReferencePlot> getReferencePlots() {
    return this.getObjects();
  }
  
  @Override
  public Collection<Object> getChildren() {
      final Vector<Object> keys = new Vector<>(super.getChildren());

      return keys;
  }
  
  @StarBeanProperty(hint = "Number of Children", display = "Children")
  @Override
  public int getChildrenCount() {
      return super.getChildrenCount();
  }

  @Override
  public String journalChild(ClientServerObject child) {
      // For child argument A this yields symbol.getReferencePlot(A). Subclass children then get
      // their own type cast, so the journal line keeps the exact type.
      String j = this.asJournalSymbol() + ".getReferencePlot(" + child.getAsStringArg() + ")";

      if (child.getClass() != MdxReferencePlot.class) {
          j = child.getTypeCast(j);
      }

      return j;
  }
  
  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferencePlot.class;
  }
}
