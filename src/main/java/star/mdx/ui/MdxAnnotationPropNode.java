/*
 * Shows an annotation property as a tree node whose icon is grayed while the property is not
 * visible. The constructor registers a listener on the property, and a "Visible" change triggers
 * an icon refresh. The finish method removes that listener.
 */
package star.mdx.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GrayFilter;
import javax.swing.SwingUtilities;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxAnnotationProp;

public class MdxAnnotationPropNode extends ClientServerObjectNode {
  private VisibilityListener _vListener = new VisibilityListener();
  private final MdxAnnotationProp _annProp;

  public MdxAnnotationPropNode(MdxAnnotationProp obj) throws IntrospectionException {
    super(obj);
    this.setDisplayName(obj.getAnnotation().getPresentationName());
    _annProp = obj;
    _annProp.addPropertyChangeListener(_vListener);
  }

  @Override
  public void finish() {
    // Unregistering here stops the property from keeping a reference to this finished node and
    // from still sending it change events.
    _annProp.removePropertyChangeListener(_vListener);
    super.finish();
  }

  protected Image applyIconDecoration(Image icon) {
    Image newIcon = icon;
    if (!_annProp.getVisible()) {
      newIcon = GrayFilter.createDisabledImage(newIcon);
    }
    return super.applyIconDecoration(newIcon);
  }

  private class VisibilityListener implements PropertyChangeListener {
    public void propertyChange(final PropertyChangeEvent evt) {
      if (evt.getPropertyName().equals("Visible")) {
        // The icon refresh is queued on the Swing event thread instead of running in whichever
        // thread raised the property event.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            fireIconChange();
          }
        });
      }
    }
  }
}
