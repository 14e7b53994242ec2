/*
 * A client-side tree node, not a ClientServerObject, that groups study plots under one reference
 * simulation. It takes its display and qualified names from that simulation and sorts its children
 * with a numeric name comparator. It sends change notifications through the project manager's
 * observable.
 */
package star.mdx;

import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;

import star.base.neo.Localizable;
import star.base.neo.NeoObjectManager;
import star.base.neo.NeoSubject;
import star.base.neo.NumericNameComparator;
import star.locale.annotation.StarBean;

@StarBean(display="Folders", hint="Plot folders")
public class MdxStudyPlotFolder implements NeoObjectManager, Localizable {

  MdxDesignStudy _designStudy;
  MdxReferenceSimulation _refSim;
  
  Vector<Object> _children = new Vector<>();

  public MdxStudyPlotFolder(MdxReferenceSimulation refSim, MdxDesignStudy designStudy) {
    _designStudy = designStudy;
    _refSim = refSim;
  }
  
  public String getPresentationName() {
    return _refSim.getPresentationName();
  }

  public String getQualifiedName() {
    return toString();
  }

  public boolean isEmpty() {
    // Always reports non-empty, even when it has no children.
    return false;
  }
  
  public boolean autoExpand() {
    return true;
  }

  public Comparator<Object> getChildrenComparator() {
    return new NumericNameComparator();
  }
  
  @Override
  public String toString() {
    return getPresentationName();
  }
  
  public NeoSubject getChangedObservable() {
    MdxProject mdxProject = _designStudy.getMdxProject();
    return mdxProject.getManagerManager().getChangedObservable();
  }
  
  public void setChildren(Vector<Object> objects) {
    // Keeps the caller's vector itself, so later changes by the caller show up here.
    _children = objects;
  }

  public Collection<Object> getChildren() {
    // Returns a copy, so callers cannot change the folder's own list through it.
    Vector<Object> objs = new Vector<>(_children);
    return objs;
  }
}
