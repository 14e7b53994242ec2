// Stand-in for STAR-CCM+'s StarBeanNodeInstantiator: makes the node of a bean, its own node class if it has one.
package star.coremodule;

import java.beans.IntrospectionException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import star.base.neo.NeoObjectManager;

public final class StarBeanNodeInstantiator
{
  private StarBeanNodeInstantiator()
  {
  }

  /** The node class of a bean class p.Foo is p.ui.FooNode (or that of its nearest superclass). */
  public static StarBeanNode createNode(Object bean) throws IntrospectionException
  {
    for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass())
    {
      String name = c.getPackageName() + ".ui." + c.getSimpleName() + "Node";
      try
      {
        Class<?> nodeClass = Class.forName(name, true, bean.getClass().getClassLoader());
        for (Constructor<?> k : nodeClass.getConstructors())
        {
          if (k.getParameterCount() == 1 && k.getParameterTypes()[0].isInstance(bean)
              && StarBeanNode.class.isAssignableFrom(nodeClass))
          {
            return (StarBeanNode) k.newInstance(bean);
          }
        }
      }
      catch (ClassNotFoundException e)
      {
        continue;
      }
      catch (InvocationTargetException e)
      {
        if (e.getCause() instanceof IntrospectionException)
        {
          throw (IntrospectionException) e.getCause();
        }
        throw new IllegalStateException(e.getCause());
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalStateException(e);
      }
    }
    if (bean instanceof NeoObjectManager) // a folder of objects (a study's responses of one simulation ...)
    {
      return new StarBeanNode(bean, new StarBeanNode.BeanChildren(((NeoObjectManager) bean)::getChildren));
    }
    return new StarBeanNode(bean);
  }
}
