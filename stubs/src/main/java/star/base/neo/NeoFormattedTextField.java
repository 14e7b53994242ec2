// Stand-in for STAR-CCM+'s NeoFormattedTextField: a Swing JFormattedTextField of values of type T.
package star.base.neo;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.UIManager;

public class NeoFormattedTextField<T> extends JFormattedTextField
{
  private boolean refused;

  public NeoFormattedTextField()
  {
  }

  public NeoFormattedTextField(AbstractFormatter formatter)
  {
    super(formatter);
  }

  public NeoFormattedTextField(AbstractFormatter formatter, T value)
  {
    super(formatter);
    setValue(value);
  }

  /** With false, the field keeps the focus while its text does not parse. */
  public void setYieldFocus(boolean yield)
  {
    setInputVerifier(yield ? null : new InputVerifier()
    {
      @Override
      public boolean verify(JComponent input)
      {
        try
        {
          getFormatter().stringToValue(getText());
          return true;
        }
        catch (ParseException e)
        {
          return false;
        }
      }
    });
  }

  /** A text that does not parse is refused, and the field is marked in error with the reason till a value is taken. */
  @Override
  public void commitEdit() throws ParseException
  {
    try
    {
      super.commitEdit();
    }
    catch (ParseException e)
    {
      refused = true;
      showError(e.getMessage());
      throw e;
    }
    taken();
  }

  @Override
  public void setValue(Object value)
  {
    super.setValue(value);
    taken();
  }

  private void taken()
  {
    if (refused)
    {
      refused = false;
      showError(null);
    }
  }

  /** Marks the field as in error with the message as tool tip; null clears the mark. */
  public void showError(String message)
  {
    setToolTipText(message);
    setForeground(message == null ? UIManager.getColor("FormattedTextField.foreground") : Color.RED);
  }
}
