// Stand-in for STAR-CCM+'s SimpleViewObjectNode: the node of an object shown in a view (a scene).
package star.common.ui;

import java.beans.IntrospectionException;
import java.util.Collection;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.base.neo.ui.NamedObjectNode;
import star.common.RootObject;
import star.common.SimpleViewObject;
import star.coremodule.ui.RootObjectView;

public class SimpleViewObjectNode<T extends SimpleViewObject> extends NamedObjectNode
{
  private final T _viewObject;

  public SimpleViewObjectNode(T viewObject) throws IntrospectionException
  {
    super(viewObject, false);
    _viewObject = viewObject;
    setChildren(new BeanChildren(this::getChildrenKeys));
    viewObject.getChangedObservable().addObserver(new NeoObserver()
    {
      @Override
      public void update(NeoSubject subject, Object arg)
      {
        updateChildrenNodes();
      }
    });
  }

  public T getViewObject()
  {
    return _viewObject;
  }

  public RootObject getRootObject()
  {
    return _viewObject.getRootObject();
  }

  /** The objects shown as this node's children. */
  protected Collection<? extends Object> getChildrenKeys()
  {
    return _viewObject.getChildren();
  }

  /** Opens the object's view and selects this node in the project tree. */
  public void activateSelf()
  {
    _viewObject.open();
    RootObjectView view = getRootObjectView();
    if (view != null)
    {
      view.selectNode(this);
    }
  }
}
