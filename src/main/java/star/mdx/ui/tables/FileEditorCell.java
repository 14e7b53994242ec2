/*
 * A panel for a table cell that pairs a borderless text field with an ellipsis button at the line
 * end. Gaining focus while editable selects all of the field's text. A caller stores a mouse click
 * point with setLastMouseClickPoint, calls checkCellActivatedByButtonClick with the cell
 * rectangle, and then reads isCellActivatedByButtonClick to learn whether the click fell on the
 * button.
 */
package star.mdx.ui.tables;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.EdtUtils;

class FileEditorCell extends JPanel {

  @StarField("...")
  private static final String ELLIPSIS = Localizer.getField("ELLIPSIS");

  private JTextField textField = null;
  private JButton button = null;
  private Point lastMouseClickPoint;
  private boolean cellActivatedByButtonClick = false;

  public FileEditorCell() {
    setLayout(new BorderLayout());              

    textField = new JTextField();
    textField.setBorder(null); 
    add(textField, BorderLayout.CENTER);

    button = new JButton(ELLIPSIS);
    button.setMargin(new Insets(1, 3, 1, 3));
    add(button, BorderLayout.LINE_END);

    textField.addFocusListener(new FocusAdapter() {
      @Override  
      public void focusGained(FocusEvent evt) {
        if (textField.isEditable()) {
          // The select-all is queued through EdtUtils rather than run inside the focus callback
          // itself.
          EdtUtils.invokeLater(new Runnable() {
            @Override  
            public void run() {
              textField.selectAll();
            }
          });
        }   
      }
    });
  }
  
  protected JTextField getTextField() {
    return textField;
  }
  
  protected JButton getButton() {
    return button;
  }
  
  public Point getLastMouseClickPoint() {
    return lastMouseClickPoint;
  }
  
  public void setLastMouseClickPoint(Point pt) {
    lastMouseClickPoint = pt;
  }
  
  public void checkCellActivatedByButtonClick(Rectangle rect) {
    // Reset first so a null click point gives false.
    cellActivatedByButtonClick = false;
    if (lastMouseClickPoint != null ) {
      Point translatedMousePoint = new Point(lastMouseClickPoint); 
      // Moves the click from the rectangle's coordinate space into panel-local coordinates: a
      // click at (130,45) with rect at (100,40) becomes (30,5).
      translatedMousePoint.translate(-rect.x, -rect.y);
      Rectangle buttonBounds = button.getBounds(); 
      // A zero width means the panel has not been laid out yet, so it is sized to rect and laid
      // out to give the button real bounds.
      if (buttonBounds.width == 0) {
        setBounds(rect); 
        doLayout();
        buttonBounds = button.getBounds();
      }
      if (buttonBounds.contains(translatedMousePoint)) {
        cellActivatedByButtonClick = true;
      }
    }
  }

  public boolean isCellActivatedByButtonClick() {
    return cellActivatedByButtonClick ;
  }
}
