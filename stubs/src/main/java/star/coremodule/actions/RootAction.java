// Stand-in for STAR-CCM+'s RootAction: a NetBeans action on the objects selected in a project's windows.
package star.coremodule.actions;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.openide.awt.Actions;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.util.actions.CallableSystemAction;

import star.base.neo.NeoErrorManager;
import star.base.neo.NeoException;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.locale.Localizer;
import star.locale.annotation.StarAction;

public abstract class RootAction extends CallableSystemAction implements ContextAwareAction
{
  private Lookup context;
  private Lookup.Result<Object> contextResult;
  private final LookupListener contextListener = this::contextChanged;
  /** The enabled state of an instance on its own context (a popup's), worked out on that context; null: not yet. */
  private Boolean ownEnabled;

  public RootAction()
  {
  }

  protected RootAction(Lookup context)
  {
    this.context = context;
  }

  static String displayText(String text)
  {
    return Localizer.brand(text).replace("&", "");
  }

  /** The @StarAction of the class or of its nearest annotated superclass. */
  static StarAction starAction(Class<?> type)
  {
    for (Class<?> c = type; c != null; c = c.getSuperclass())
    {
      StarAction a = c.getAnnotation(StarAction.class);
      if (a != null)
      {
        return a;
      }
    }
    return null;
  }

  @Override
  protected void initialize()
  {
    super.initialize();
    StarAction a = starAction(getClass());
    if (a != null && !a.hint().isEmpty())
    {
      putValue(SHORT_DESCRIPTION, Localizer.brand(a.hint()));
    }
    if (context == null)
    {
      contextResult = getContext().lookupResult(Object.class); // the global selection; a popup's instance never follows
      contextResult.addLookupListener(contextListener);
    }
  }

  private void contextChanged(LookupEvent e)
  {
    enableImpl();
  }

  /** Works out the enabled state on the action's context. */
  protected void enableImpl()
  {
    setEnabled(shouldEnable(getRootProcessObject()));
  }

  /** An instance on its own context has its own state, worked out on that context when first asked. */
  @Override
  public boolean isEnabled()
  {
    if (context == null)
    {
      return super.isEnabled();
    }
    if (ownEnabled == null)
    {
      ownEnabled = Boolean.FALSE;
      enableImpl();
    }
    return ownEnabled;
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    if (context == null)
    {
      super.setEnabled(enabled);
    }
    else
    {
      ownEnabled = enabled;
    }
  }

  /** Module actions run on the event thread; their long work runs in their own lock operations. */
  @Override
  protected boolean asynchronous()
  {
    return false;
  }

  /** A server command's error shows to the user. */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      super.actionPerformed(e);
    }
    catch (NeoException x)
    {
      NeoErrorManager.getSingleton().notify(x);
    }
  }

  @Override
  public JMenuItem getPopupPresenter()
  {
    return getPopupPresenter(this);
  }

  /** The popup entry of the action (an instance on the popup's context); a submenu where a subclass makes one. */
  protected JMenuItem getPopupPresenter(Action action)
  {
    return new Actions.MenuItem(action, false);
  }

  @Override
  public Component getToolbarPresenter()
  {
    return getToolbarPresenter(this);
  }

  public Component getToolbarPresenter(Action action)
  {
    JButton b = new JButton(action);
    b.setHideActionText(getIcon() != null);
    return b;
  }

  /** The lookup the action works on: its own, else the global selection. */
  public Lookup getContext()
  {
    return context != null ? context : Utilities.actionsGlobalContext();
  }

  /** An instance on that context: by the class's (Lookup) constructor, else its no-argument one. */
  @Override
  public Action createContextAwareInstance(Lookup actionContext)
  {
    try
    {
      Constructor<? extends RootAction> k = getClass().getDeclaredConstructor(Lookup.class);
      k.setAccessible(true);
      return k.newInstance(actionContext);
    }
    catch (NoSuchMethodException e)
    {
      try
      {
        Constructor<? extends RootAction> k = getClass().getDeclaredConstructor();
        k.setAccessible(true);
        RootAction a = k.newInstance();
        a.context = actionContext;
        return a;
      }
      catch (ReflectiveOperationException e2)
      {
        return this;
      }
    }
    catch (ReflectiveOperationException e)
    {
      return this;
    }
  }

  @Override
  public String getName()
  {
    StarAction a = starAction(getClass());
    return a == null ? getClass().getSimpleName() : displayText(a.display());
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }

  protected boolean useIcon()
  {
    return iconResource() != null;
  }

  public <T> T lookupObject(Class<T> type)
  {
    T found = getContext().lookup(type);
    if (found == null)
    {
      for (Node n : getContext().lookupAll(Node.class))
      {
        found = n.getLookup().lookup(type);
        if (found != null)
        {
          break;
        }
      }
    }
    return found;
  }

  public <T> Collection<T> lookupObjects(Class<T> type)
  {
    Collection<T> found = new ArrayList<>(new LinkedHashSet<>(getContext().lookupAll(type))); // each once
    for (Node n : getContext().lookupAll(Node.class))
    {
      for (T t : n.getLookup().lookupAll(type))
      {
        if (!found.contains(t))
        {
          found.add(t);
        }
      }
    }
    return found;
  }

  /** The project of the context (its window's RootObjectCookie), else the only open project. */
  public RootProcessObject getRootProcessObject()
  {
    RootObjectCookie cookie = lookupObject(RootObjectCookie.class);
    if (cookie != null)
    {
      return cookie.getRootProcessObject();
    }
    Collection<RootProcessObject> open = ApplicationManager.getSingleton().getActiveRootProcessObjects();
    return open.size() == 1 ? open.iterator().next() : null;
  }

  protected boolean shouldEnable(RootProcessObject rpo)
  {
    return rpo != null && !rpo.isClosed();
  }

}
