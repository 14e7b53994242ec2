// Stand-in for STAR-CCM+'s StarBeanNode: a NetBeans node over a bean; its properties are its @StarBeanProperty getters.
package star.coremodule;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Action;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.base.neo.ClientServerObject;
import star.base.neo.Localizable;
import star.base.neo.OptionalEnum;
import star.common.BoundedScalarInputEditor;
import star.common.RootObject;
import star.common.ScalarPhysicalQuantityInput;
import star.common.VectorPhysicalQuantityInput;
import star.common.ui.RootProcessNode;
import star.coremodule.actions.SimulationCustomizeAction;
import star.coremodule.objectselector.ObjectSelectorInput;

import star.coremodule.ui.RootObjectView;
import star.locale.Localizer;
import star.locale.annotation.StarBeanProperty;

public class StarBeanNode extends AbstractNode
{
  private final Object bean;

  public StarBeanNode(Object bean) throws IntrospectionException
  {
    this(bean, Children.LEAF);
  }

  public StarBeanNode(Object bean, Children children) throws IntrospectionException
  {
    this(bean, children, Lookups.singleton(bean));
  }

  public StarBeanNode(Object bean, Children children, Lookup lookup) throws IntrospectionException
  {
    super(children, lookup);
    this.bean = bean;
    Introspector.getBeanInfo(bean.getClass());
    setName(String.valueOf(bean));
  }

  public Object getObject()
  {
    return bean;
  }

  public Object getBean()
  {
    return bean;
  }

  /** The project (root object) of the bean: of a server object, or of a project (RootProcessObject). */
  public RootObject getRootObject()
  {
    if (bean instanceof RootProcessObject)
    {
      return ((RootProcessObject) bean).getRootObject();
    }
    return bean instanceof ClientServerObject ? ApplicationManager.getSingleton().getRootObject((ClientServerObject) bean)
        : null;
  }

  public <T> T getRootObjectAs(Class<T> type)
  {
    RootObject root = getRootObject();
    return type.isInstance(root) ? type.cast(root) : null;
  }

  /** The objects the children are made of. */
  protected Collection<? extends Object> getChildrenKeys()
  {
    return getChildren() instanceof BeanChildren ? ((BeanChildren) getChildren()).objects.get() : new ArrayList<>();
  }

  /** The action that edits the node's properties. */
  protected SystemAction getEditAction()
  {
    return SystemAction.get(SimulationCustomizeAction.class);
  }

  protected SystemAction[] defaultActions()
  {
    return new SystemAction[] {getEditAction()};
  }

  protected SystemAction[] createActions()
  {
    return defaultActions();
  }

  @Override
  public Action[] getActions(boolean context)
  {
    return createActions();
  }

  /** True: the explorer shows the node expanded when it first shows it. */
  public boolean autoExpand()
  {
    return false;
  }

  /** Shows the node selected in its project's explorer window. */
  public void activateSelf()
  {
    RootObjectView view = getRootObjectView();
    if (view != null)
    {
      view.requestActive();
      view.selectNode(this);
    }
  }

  protected Image getUndecoratedIcon(int type)
  {
    return super.getIcon(type);
  }

  protected Image applyIconDecoration(Image icon)
  {
    return icon;
  }

  @Override
  public Image getIcon(int type)
  {
    return applyIconDecoration(getUndecoratedIcon(type));
  }

  @Override
  public Image getOpenedIcon(int type)
  {
    return getIcon(type);
  }

  @Override
  protected Sheet createSheet()
  {
    Sheet sheet = Sheet.createDefault();
    Sheet.Set set = sheet.get(Sheet.PROPERTIES);
    for (Node.Property<?> p : createBeanProperties(bean))
    {
      set.put(p);
    }
    return sheet;
  }

  /** The properties of a bean: its getters annotated with @StarBeanProperty, writable if it has a setter. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List<Node.Property<?>> createBeanProperties(Object bean)
  {
    List<Node.Property<?>> props = new ArrayList<>();
    List<Integer> order = new ArrayList<>();
    BeanInfo info;
    try
    {
      info = Introspector.getBeanInfo(bean.getClass());
    }
    catch (IntrospectionException e)
    {
      return props;
    }
    for (PropertyDescriptor pd : info.getPropertyDescriptors())
    {
      Method getter = pd.getReadMethod();
      StarBeanProperty a = getter == null ? null : getter.getAnnotation(StarBeanProperty.class);
      if (a == null || a.hidden())
      {
        continue;
      }
      Method setter = a.readOnly() ? null : pd.getWriteMethod();
      PropertySupport.Reflection p = new PropertySupport.Reflection(bean, pd.getPropertyType(), getter, setter);
      p.setName(pd.getName());
      p.setDisplayName(a.display().isEmpty() ? pd.getDisplayName() : Localizer.brand(a.display()));
      p.setShortDescription(Localizer.brand(a.hint()));
      p.setExpert(a.expert());
      if (a.editor() != Object.class)
      {
        p.setPropertyEditorClass(a.editor());
      }
      else if (ObjectSelectorInput.class.isAssignableFrom(pd.getPropertyType()))
      {
        p.setPropertyEditorClass(ObjectSelectorInput.Editor.class);
      }
      else if (star.common.Dimensions.class == pd.getPropertyType())
      {
        p.setPropertyEditorClass(star.common.Dimensions.Editor.class);
      }
      else if (VectorPhysicalQuantityInput.class == pd.getPropertyType())
      {
        p.setPropertyEditorClass(VectorPhysicalQuantityInput.Editor.class);
      }
      else if (ScalarPhysicalQuantityInput.class.isAssignableFrom(pd.getPropertyType()))
      {
        p.setPropertyEditorClass(BoundedScalarInputEditor.class);
      }
      else if (pd.getPropertyType().isEnum() && Localizable.class.isAssignableFrom(pd.getPropertyType()))
      {
        p.setPropertyEditorClass(EnumEditor.class);
      }
      int at = a.index() < 0 ? props.size() : 0;
      while (at < props.size() && order.get(at) >= 0 && order.get(at) <= a.index())
      {
        at++;
      }
      props.add(at, p);
      order.add(at, a.index());
    }
    return props;
  }

  /**
   * Editor of a Localizable enum property: its choices are the constants' presentation names (of an OptionalEnum,
   * the constants valid for the bean and property), and a name chosen gives back its constant.
   */
  public static class EnumEditor extends PropertyEditorSupport implements ExPropertyEditor
  {
    private Object bean;
    private String key;
    private Class<?> type;

    @Override
    public void attachEnv(PropertyEnv env)
    {
      Object[] beans = env.getBeans();
      bean = beans.length > 0 && beans[0] instanceof StarBeanNode ? ((StarBeanNode) beans[0]).getObject() : null;
      key = env.getFeatureDescriptor().getName();
      type = ((Node.Property<?>) env.getFeatureDescriptor()).getValueType();
    }

    private List<Object> choices()
    {
      List<Object> choices = new ArrayList<>();
      for (Object c : (type != null ? type : ((Enum<?>) getValue()).getDeclaringClass()).getEnumConstants())
      {
        if (!(c instanceof OptionalEnum) || ((OptionalEnum) c).isValid(bean, key))
        {
          choices.add(c);
        }
      }
      return choices;
    }

    @Override
    public String[] getTags()
    {
      return choices().stream().map(c -> ((Localizable) c).getPresentationName()).toArray(String[]::new);
    }

    @Override
    public String getAsText()
    {
      return getValue() == null ? "" : ((Localizable) getValue()).getPresentationName();
    }

    @Override
    public void setAsText(String text)
    {
      for (Object c : choices())
      {
        if (((Localizable) c).getPresentationName().equals(text))
        {
          setValue(c);
          return;
        }
      }
      throw new IllegalArgumentException("Not a choice: " + text);
    }
  }

  public ChildrenNodes getChildrenNodes()
  {
    return new ChildrenNodes(getChildren());
  }

  /** Builds the children again from the bean's current objects. */
  public void updateChildrenNodes()
  {
    if (getChildren() instanceof BeanChildren)
    {
      ((BeanChildren) getChildren()).update();
    }
  }

  public RootObjectView getRootObjectView()
  {
    Node top = this;
    while (top.getParentNode() != null)
    {
      top = top.getParentNode();
    }
    if (top instanceof RootProcessNode && top != this)
    {
      return ((RootProcessNode) top).getRootObjectView();
    }
    return RootObjectView.findFor(top);
  }

  /** Shows the child node of an object (e.g. one just created) selected and expanded. */
  public void selectAndExpandNodeFor(Object childBean)
  {
    updateChildrenNodes();
    StarBeanNode n = getChildrenNodes().getNode(childBean);
    RootObjectView view = getRootObjectView();
    if (n != null && view != null)
    {
      view.selectAndExpandNode(n);
    }
  }

  /** The node of an object in the tree under a root node (found by walking it), or null. */
  public static StarBeanNode getNode(Node root, Object bean)
  {
    if (root == null || bean == null)
    {
      return null;
    }
    if (root instanceof StarBeanNode && ((StarBeanNode) root).getObject() == bean)
    {
      return (StarBeanNode) root;
    }
    for (Node child : root.getChildren().getNodes(true))
    {
      StarBeanNode n = getNode(child, bean);
      if (n != null)
      {
        return n;
      }
    }
    return null;
  }

  /** The children of a node, found by their objects. */
  public static final class ChildrenNodes
  {
    private final Children children;

    ChildrenNodes(Children children)
    {
      this.children = children;
    }

    public StarBeanNode getNode(Object bean)
    {
      for (Node n : children.getNodes(true))
      {
        if (n instanceof StarBeanNode && ((StarBeanNode) n).getObject() == bean)
        {
          return (StarBeanNode) n;
        }
      }
      return null;
    }

    public Node[] getNodes()
    {
      return children.getNodes(true);
    }
  }

  /** Children made from a bean's objects, each by StarBeanNodeInstantiator. */
  public static class BeanChildren extends Children.Keys<Object>
  {
    final Supplier<? extends Collection<?>> objects;

    public BeanChildren(Supplier<? extends Collection<?>> objects)
    {
      this.objects = objects;
    }

    @Override
    protected void addNotify()
    {
      update();
    }

    public void update()
    {
      Node node = getNode();
      Collection<? extends Object> keys = node instanceof StarBeanNode ? ((StarBeanNode) node).getChildrenKeys()
          : objects.get();
      setKeys(new ArrayList<Object>(keys));
    }

    @Override
    protected Node[] createNodes(Object key)
    {
      try
      {
        return new Node[] {StarBeanNodeInstantiator.createNode(key)};
      }
      catch (IntrospectionException e)
      {
        return new Node[0];
      }
    }
  }
}
