package star.mdx;

import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;

import star.base.neo.Localizable;
import star.base.neo.NeoObjectManager;
import star.base.neo.NeoSubject;
import star.base.neo.NumericNameComparator;
import star.locale.annotation.StarBean;

/**
 * This provides a handle on the folder page object and its children for tree
 * object display.
 */
@StarBean(display = "Folder", hint="Study Parameter Folder")
public class MdxStudyParameterFolder implements NeoObjectManager, Localizable
{
  private MdxDesignStudy _designStudy;
  private MdxReferenceParameterFolder _refParamFolder;
  private Vector<Object> _children = new Vector<Object>();
  private NeoSubject _changedObservable = null;

  /**
   * Constructs a design study parameter folder.
   *
   * @param refParamFolder reference parameter folder
   * @param designStudy associated design study
   */
  public MdxStudyParameterFolder(MdxReferenceParameterFolder refParamFolder, MdxDesignStudy designStudy)
  {
    _designStudy = designStudy;
    _refParamFolder = refParamFolder;
  }

  @Override
  public String getPresentationName()
  {
    return _refParamFolder.getPresentationName();
  }

  @Override
  public String toString()
  {
    return getPresentationName();
  }

  @Override
  public String getQualifiedName()
  {
    return this.toString();
  }
  
  @Override
  public boolean isEmpty()
  {
    return false;
  }

  @Override
  public boolean autoExpand()
  {
    return true;
  }

  @Override
  public Comparator<Object> getChildrenComparator()
  {
    return new NumericNameComparator();
  }

  @Override
  public NeoSubject getChangedObservable()
  {
    if (_changedObservable == null) {
      _changedObservable = new NeoSubject();
    }
    return _changedObservable;
  }

  public void setChildren(Vector<Object> children)
  {
    if (!_children.equals(children)) {
      _children = children;
      getChangedObservable().notifyObservers();
    }
  }

  @Override
  public Collection<Object> getChildren()
  {
    final Vector<Object> objs = new Vector<>(_children);
    return objs;
  }

  public void clearChildren()
  {
    _children.clear();
    getChangedObservable().notifyObservers();
  }

  /**
   * Get associated reference parameter folder.
   *
   * @return The reference parameter folder.
   */
  public MdxReferenceParameterFolder getReferenceParameterFolder()
  {
    return _refParamFolder;
  }

  /**
   * Get associated design study.
   *
   * @return The associated design study.
   */
  public MdxDesignStudy getDesignStudy()
  {
    return _designStudy;
  }
}
