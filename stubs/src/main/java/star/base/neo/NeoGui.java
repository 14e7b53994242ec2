// Stand-in for STAR-CCM+'s NeoGui: small factory of plain Swing components, borders and dialogs.
package star.base.neo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public final class NeoGui
{
  private static final int RELATED_GAP = 6;
  private static final int MINIMUM_GAP = 2;
  private static final int DIALOG_MARGIN = 12;

  private NeoGui()
  {
  }

  // ---- labels and buttons

  public static JLabel createLabel(String text)
  {
    return new JLabel(text);
  }

  public static JLabel createLabeledComponent(String text, Component component)
  {
    JLabel label = new JLabel(text);
    label.setLabelFor(component);
    return label;
  }

  public static JLabel createLabeledComponent(String text, char mnemonic, Component component)
  {
    JLabel label = createLabeledComponent(text, component);
    label.setDisplayedMnemonic(mnemonic);
    return label;
  }

  public static JButton createButton(String text, String toolTip, ActionListener listener)
  {
    JButton button = new JButton(text);
    if (toolTip != null && !toolTip.isEmpty())
    {
      button.setToolTipText(toolTip);
    }
    if (listener != null)
    {
      button.addActionListener(listener);
    }
    return button;
  }

  // ---- panels and struts

  public static JPanel createHorizontalPanel()
  {
    return new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
  }

  public static JPanel createHorizontalBoxPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    return panel;
  }

  public static JPanel createCenteredHorizontalBoxPanel(JComponent component)
  {
    JPanel panel = createHorizontalBoxPanel();
    panel.add(Box.createHorizontalGlue());
    panel.add(component);
    panel.add(Box.createHorizontalGlue());
    return panel;
  }

  /** A vertical box whose children are separated by gap pixels. */
  public static JPanel createVerticalPanel(final int gap)
  {
    JPanel panel = new JPanel()
    {
      @Override
      protected void addImpl(Component comp, Object constraints, int index)
      {
        if (getComponentCount() > 0 && index < 0)
        {
          super.addImpl(Box.createVerticalStrut(gap), null, -1);
        }
        super.addImpl(comp, constraints, index);
      }
    };
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    return panel;
  }

  public static JPanel createNamedHorizontalPair(String name, Component component)
  {
    JPanel panel = createHorizontalBoxPanel();
    panel.add(createLabeledComponent(name, component));
    panel.add(relatedHorizontalStrut());
    panel.add(component);
    return panel;
  }

  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows)
  {
    return createGroupLayoutPanel(rows, RELATED_GAP, RELATED_GAP);
  }

  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows, int gap)
  {
    return createGroupLayoutPanel(rows, gap, gap);
  }

  /** A grid of rows: the i-th component of every row lines up in column i. */
  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows, int hgap, int vgap)
  {
    JPanel panel = new JPanel();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    int columns = 0;
    for (List<? extends Component> row : rows)
    {
      columns = Math.max(columns, row.size());
    }
    GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
    for (int c = 0; c < columns; c++)
    {
      if (c > 0)
      {
        horizontal.addGap(hgap);
      }
      GroupLayout.ParallelGroup column = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      for (List<? extends Component> row : rows)
      {
        if (c < row.size())
        {
          column.addComponent(row.get(c));
        }
      }
      horizontal.addGroup(column);
    }
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
    boolean first = true;
    for (List<? extends Component> row : rows)
    {
      if (!first)
      {
        vertical.addGap(vgap);
      }
      first = false;
      GroupLayout.ParallelGroup line = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      for (Component c : row)
      {
        line.addComponent(c);
      }
      vertical.addGroup(line);
    }
    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);
    return panel;
  }

  public static Component relatedHorizontalStrut()
  {
    return Box.createHorizontalStrut(RELATED_GAP);
  }

  public static Component relatedVerticalStrut()
  {
    return Box.createVerticalStrut(RELATED_GAP);
  }

  public static Component minimumHorizontalStrut()
  {
    return Box.createHorizontalStrut(MINIMUM_GAP);
  }

  // ---- borders

  public static Border createDialogContentBorder()
  {
    return BorderFactory.createEmptyBorder(DIALOG_MARGIN, DIALOG_MARGIN, DIALOG_MARGIN, DIALOG_MARGIN);
  }

  public static Border createSpacedBorder(int space)
  {
    return BorderFactory.createEmptyBorder(space, space, space, space);
  }

  public static Border createTitledBorder(String title)
  {
    return BorderFactory.createTitledBorder(title);
  }

  // ---- menus and cursors

  /** Inserts the supplied items into menu, the first at position index. */
  public static void insertItemsInPopup(JPopupMenu menu, Supplier<List<JMenuItem>> items, int index)
  {
    if (items == null || items.get() == null)
    {
      return;
    }
    int at = Math.min(Math.max(index, 0), menu.getComponentCount());
    for (JMenuItem item : items.get())
    {
      menu.insert(item, at++);
    }
  }

  public static void setWaitCursor(Component component, boolean wait)
  {
    if (component != null)
    {
      component.setCursor(wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }
  }

  // ---- dialogs

  public static DialogDescriptor getOkCancelDialogDescriptor(String title, JComponent content, boolean modal,
      boolean okDefault, boolean resizable)
  {
    return new DialogDescriptor(content, title, modal, NotifyDescriptor.OK_CANCEL_OPTION,
        okDefault ? NotifyDescriptor.OK_OPTION : NotifyDescriptor.CANCEL_OPTION, null);
  }

  public static Dialog createDialog(DialogDescriptor descriptor)
  {
    return DialogDisplayer.getDefault().createDialog(descriptor);
  }

  /** Packs the dialog around its content, kept within the screen. */
  public static void fitDialogToContent(Dialog dialog, JComponent content)
  {
    dialog.pack();
    Rectangle screen = dialog.getGraphicsConfiguration() == null ? null
        : dialog.getGraphicsConfiguration().getBounds();
    if (screen != null)
    {
      Dimension size = dialog.getSize();
      dialog.setSize(Math.min(size.width, screen.width), Math.min(size.height, screen.height));
    }
  }

  /** Shows content in a modal OK/Cancel dialog; true if OK closed it. Without a display: false. */
  public static boolean showOkCancelDialog(String title, Component content)
  {
    if (GraphicsEnvironment.isHeadless())
    {
      return false;
    }
    DialogDescriptor descriptor = new DialogDescriptor(content, title);
    return DialogDisplayer.getDefault().notify(descriptor) == NotifyDescriptor.OK_OPTION;
  }

  public static void showMessageDialog(String title, String message, Component parent)
  {
    showMessageDialog(title, message, parent, JOptionPane.INFORMATION_MESSAGE);
  }

  /** Shows message in a dialog; without a display, prints it. */
  public static void showMessageDialog(String title, String message, Component parent, int messageType)
  {
    if (GraphicsEnvironment.isHeadless())
    {
      NeoSystemOut.println(title + ": " + message);
      return;
    }
    JOptionPane.showMessageDialog(parent, message, title, messageType);
  }
}
