// Stand-in for STAR-CCM+'s ValidationDataBase: the validation messages (info, warning, error) of one project.
package star.common.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import org.openide.awt.NotificationType;

import star.base.neo.ClientServerObject;
import star.common.RootObject;
import star.common.ui.NamedIcon;

public class ValidationDataBase
{
  private static final Logger LOG = Logger.getLogger(ValidationDataBase.class.getName());

  private final RootObject _root;
  private final List<Entry> _entries = new ArrayList<>();

  public ValidationDataBase(RootObject root)
  {
    _root = root;
  }

  public RootObject getRootObject()
  {
    return _root;
  }

  public synchronized void removeAll()
  {
    _entries.clear();
    ValidationTab.refreshIfShowing(this);
  }

  public synchronized void addTyped(NotificationType type, NamedIcon source, String message, Action fix,
      ClientServerObject attachTo)
  {
    _entries.add(new Entry(type, source, message, fix, attachTo));
  }

  public synchronized boolean hasData()
  {
    return !_entries.isEmpty();
  }

  public synchronized List<Entry> getEntries()
  {
    return Collections.unmodifiableList(new ArrayList<>(_entries));
  }

  /** Shows these messages in the validation tab, opening it if asked. */
  public void show(boolean open)
  {
    ValidationTab.getInstance().showData(this, open);
  }

  /** Prints the messages of the named source to the project's output. */
  public void print(String sourceName)
  {
    for (Entry e : entriesOf(sourceName))
    {
      if (_root != null)
      {
        _root.println(e.toString());
      }
      else
      {
        System.out.println(e);
      }
    }
  }

  /** Logs the messages of the named source. */
  public void log(String sourceName)
  {
    for (Entry e : entriesOf(sourceName))
    {
      LOG.log(e.getType() == NotificationType.ERROR ? Level.SEVERE
          : e.getType() == NotificationType.WARNING ? Level.WARNING : Level.INFO, e.toString());
    }
  }

  private synchronized List<Entry> entriesOf(String sourceName)
  {
    List<Entry> found = new ArrayList<>();
    for (Entry e : _entries)
    {
      if (sourceName == null || (e.getSource() != null && sourceName.equals(e.getSource().getName())))
      {
        found.add(e);
      }
    }
    return found;
  }

  public static class Entry
  {
    private final NotificationType _type;
    private final NamedIcon _source;
    private final String _message;
    private final Action _fix;
    private final ClientServerObject _object;

    Entry(NotificationType type, NamedIcon source, String message, Action fix, ClientServerObject object)
    {
      _type = type;
      _source = source;
      _message = message;
      _fix = fix;
      _object = object;
    }

    public NotificationType getType()
    {
      return _type;
    }

    public NamedIcon getSource()
    {
      return _source;
    }

    public String getMessage()
    {
      return _message;
    }

    public Action getFix()
    {
      return _fix;
    }

    public ClientServerObject getObject()
    {
      return _object;
    }

    @Override
    public String toString()
    {
      return (_source == null ? "" : _source.getName() + ": ") + _type + ": " + _message;
    }
  }
}
