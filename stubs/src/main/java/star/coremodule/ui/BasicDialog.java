// Stand-in for STAR-CCM+'s BasicDialog: a NetBeans DialogDescriptor dialog built from a content and options.
package star.coremodule.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;

public abstract class BasicDialog<T>
{
  public static final String LBL_OK = "OK";
  public static final String LBL_CANCEL = "Cancel";
  public static final String LBL_CLOSE = "Close";
  public static final String LBL_HELP = "Help";
  public static final String LBL_APPLY = "Apply";

  private String title = "";
  private DialogDescriptor descriptor;
  private Dialog dialog;

  protected BasicDialog()
  {
  }

  protected abstract Component getContent(T obj);

  protected Object[] getOptions()
  {
    return new Object[] {LBL_OK, LBL_CANCEL};
  }

  protected Object getInitialOption()
  {
    return getOptions().length > 0 ? getOptions()[0] : null;
  }

  protected ActionListener getActionListener()
  {
    return e -> processResult(e.getSource());
  }

  /** Acts on the option the user pressed; the default closes on Cancel and Close. */
  protected void processResult(Object result)
  {
    if ((LBL_CANCEL.equals(result) || LBL_CLOSE.equals(result)) && dialog != null)
    {
      dialog.dispose();
    }
  }

  public boolean isModal()
  {
    return true;
  }

  public HelpCtx getHelpContext()
  {
    return null;
  }

  protected DialogDescriptor createDescriptor(T obj)
  {
    DialogDescriptor d = new DialogDescriptor(getContent(obj), title, isModal(), getOptions(), getInitialOption(),
        DialogDescriptor.DEFAULT_ALIGN, getHelpContext(), getActionListener());
    d.setClosingOptions(new Object[0]);
    return d;
  }

  protected Dialog createDialog(DialogDescriptor desc)
  {
    return DialogDisplayer.getDefault().createDialog(desc);
  }

  protected void onOpen()
  {
  }

  public void show(T obj)
  {
    descriptor = createDescriptor(obj);
    dialog = createDialog(descriptor);
    if (dialog == null)
    {
      return;
    }
    dialog.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowOpened(WindowEvent e)
      {
        onOpen();
      }
    });
    dialog.setVisible(true);
  }

  public Dialog getDialog()
  {
    return dialog;
  }

  protected DialogDescriptor getDescriptor()
  {
    return descriptor;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
    if (descriptor != null)
    {
      descriptor.setTitle(title);
    }
    if (dialog != null)
    {
      dialog.setTitle(title);
    }
  }

  public AbstractButton findOption(Object option)
  {
    return dialog == null ? null : findOption(dialog, option);
  }

  /** The button of an option (the option itself, or the button with its text) in a container. */
  protected AbstractButton findOption(Container c, Object option)
  {
    for (Component child : c.getComponents())
    {
      if (child == option)
      {
        return (AbstractButton) child;
      }
      if (child instanceof AbstractButton && option != null && option.equals(((AbstractButton) child).getText()))
      {
        return (AbstractButton) child;
      }
      if (child instanceof Container)
      {
        AbstractButton b = findOption((Container) child, option);
        if (b != null)
        {
          return b;
        }
      }
    }
    return null;
  }

  /** Ends the dialog as if that option was pressed, and closes it. */
  protected void finish(Object option)
  {
    processResult(option);
    if (dialog != null)
    {
      dialog.dispose();
    }
  }

  protected void enableOption(Object option, boolean enabled)
  {
    AbstractButton b = findOption(option);
    if (b != null)
    {
      b.setEnabled(enabled);
    }
  }
}
