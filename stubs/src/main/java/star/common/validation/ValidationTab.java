// Stand-in for STAR-CCM+'s ValidationTab: window listing the validation messages of the active project.
package star.common.validation;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.openide.windows.TopComponent;

import star.common.RootObject;

public class ValidationTab extends TopComponent
{
  private static final String TITLE = "Validation";
  private static ValidationTab instance;

  private final Model _model = new Model();
  private RootObject _activeRoot;
  private ValidationDataBase _shown;

  private ValidationTab()
  {
    setName(TITLE);
    setDisplayName(TITLE);
    setLayout(new BorderLayout());
    add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
  }

  public static synchronized ValidationTab getInstance()
  {
    if (instance == null)
    {
      instance = new ValidationTab();
    }
    return instance;
  }

  @Override
  public int getPersistenceType()
  {
    return PERSISTENCE_NEVER;
  }

  /** Makes the given project the one whose messages this tab shows; tells if it changed. */
  public synchronized boolean setActiveRoot(RootObject root)
  {
    if (root == _activeRoot)
    {
      return false;
    }
    _activeRoot = root;
    _shown = root == null ? null : ValidationDataBaseFactory.getInstance(root);
    reload();
    return true;
  }

  public synchronized void removeTabByRoot(RootObject root)
  {
    if (root != null && root == _activeRoot)
    {
      _activeRoot = null;
      _shown = null;
      reload();
    }
  }

  public synchronized void clearAllNotifications()
  {
    setDisplayNameLater(TITLE);
  }

  /** Shows the message count in the tab's title; no balloon in the stand-in. */
  public synchronized void refreshNotificationIcon(boolean showBubble)
  {
    int n = _shown == null ? 0 : _shown.getEntries().size();
    setDisplayNameLater(n == 0 ? TITLE : TITLE + " (" + n + ")");
  }

  synchronized void showData(ValidationDataBase db, boolean open)
  {
    _shown = db;
    _activeRoot = db.getRootObject();
    reload();
    if (open)
    {
      onEdt(this::open);
    }
  }

  static void refreshIfShowing(ValidationDataBase db)
  {
    ValidationTab tab = instance;
    if (tab != null && tab._shown == db)
    {
      tab.reload();
    }
  }

  private void reload()
  {
    List<ValidationDataBase.Entry> rows = _shown == null ? new ArrayList<>() : _shown.getEntries();
    onEdt(() -> _model.setRows(rows));
  }

  private void setDisplayNameLater(String name)
  {
    onEdt(() -> setDisplayName(name));
  }

  private static void onEdt(Runnable r)
  {
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      SwingUtilities.invokeLater(r);
    }
  }

  private static class Model extends AbstractTableModel
  {
    private static final String[] COLUMNS = {"Type", "Source", "Message"};
    private List<ValidationDataBase.Entry> _rows = new ArrayList<>();

    void setRows(List<ValidationDataBase.Entry> rows)
    {
      _rows = rows;
      fireTableDataChanged();
    }

    @Override
    public int getRowCount()
    {
      return _rows.size();
    }

    @Override
    public int getColumnCount()
    {
      return COLUMNS.length;
    }

    @Override
    public String getColumnName(int c)
    {
      return COLUMNS[c];
    }

    @Override
    public Object getValueAt(int r, int c)
    {
      ValidationDataBase.Entry e = _rows.get(r);
      switch (c)
      {
        case 0:
          return e.getType();
        case 1:
          return e.getSource() == null ? "" : e.getSource().getName();
        default:
          return e.getMessage();
      }
    }
  }
}
