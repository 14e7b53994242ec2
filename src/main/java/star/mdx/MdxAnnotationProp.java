/*
 * Keeps a scene annotation's display settings (position, size, visibility, coordinate system,
 * location, interactivity) as tagged values on a client-server object and ties them to an
 * on-screen widget. The constructor builds the widget once. It picks an image or a text widget
 * from the annotation's type, puts it at the head of the scene interactor and wires two listeners.
 * Widget moves write the position back, and a right click opens the property node's actions as a
 * popup menu. The interactivity and coordinate-system setters pass their effect on to the widget
 * whenever one exists. A nested helper finds a prop's tree node through the scene's root object
 * view.
 */
package star.mdx;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import org.openide.nodes.Node;
import org.openide.nodes.NodeOp;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.mdx.ui.MdxAnnotationPropNode;
import star.vis.Annotation;
import star.vis.CoordinateSystemMode;
import star.vis.DisplayLocationMode;
import star.vis.ImageAnnotation2D;
import star.vis.scenegraph.DrawableScene;
import star.vis.scenegraph.ui.AnnotationWidget;
import star.vis.scenegraph.ui.ImageWidget;
import star.vis.scenegraph.ui.TextWidget;

@StarBean(display = "Annotation Properties", hint = "Annotation Properties")
public class MdxAnnotationProp extends ClientServerObject {

  private static final String POSITION_TAG = "Position";
  private static final String WIDTH_TAG = "Width";
  private static final String HEIGHT_TAG = "Height";

  private static final String VISIBLE_TAG = "Visible";
  private static final String ANNOTATION_TAG = "Annotation";
  /**
   * Protected so that subclasses can repeat the property annotations whose link attribute names
   * these tags.
   */
  protected static final String COORDINATE_SYSTEM_TAG = "CoordinateSystem";
  protected static final String LOCATION_TAG = "Location";
  protected static final String INTERACTIVE_TAG = "Interactive";

  //ui stuff
  private AnnotationWidget _widget = null;

  /**
   * The widget is prepared during construction; if none can be made, _widget stays null and the
   * guarded widget calls elsewhere do nothing.
   */
  public MdxAnnotationProp(ClientServerObjectKey key) {
    super(key);

    prepareWidget();
  }

  /**
   * Uses an ImageWidget for ImageAnnotation2D and a TextWidget for any other annotation, both
   * keyed by this object's key string. A NullPointerException anywhere in the lookup chain, such
   * as a null scene from the parent manager, yields null, which prepareWidget treats as no widget.
   */
  protected AnnotationWidget createWidget() {

    try {

      if (getAnnotation() instanceof ImageAnnotation2D) {
        return new ImageWidget(getDrawableScene(), getObjectKeyAsString());
      }

      return new TextWidget(getDrawableScene(), getObjectKeyAsString());
    } catch (NullPointerException e) {
      return null;
    }
  }

  /**
   * Runs only while _widget is null, so repeated calls never stack listeners or register the
   * widget twice.
   */
  private void prepareWidget() {

    if (_widget == null) {
      _widget = createWidget();
      if (_widget == null)
        return;

      // The starting interactivity comes from the stored Interactive value alone.
      _widget.setInteractive(getInteractive());

      _widget.addObserver(new Observer() {
        @Override
        public void update(Observable o, Object arg) {
          // Updates are skipped while a drag is in progress or the attachment is invalid, so only
          // a settled position is written back through setPosition.
          if (!_widget.isInteracting() && _widget.hasValidAttachment())
            setPosition(_widget.getPosition());
        }
      });

      _widget.addEventListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent me) {
          // Button 3 is MouseEvent.BUTTON3; the popup lists the property node's actions at the
          // click point in the scene's render window.
          if (me.getButton() == 3) {
            RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(getPropNode().getRootObject());
            Node pn = getPropNode();
            Action[] acts = NodeOp.findActions(new Node[]{pn});
            Lookup lkp = node.getRootObjectView().getLookup();
            // The view is activated and the node selected before the menu is built, so the menu
            // acts on the selected property node.
            node.getRootObjectView().requestActive();
            node.getRootObjectView().selectNode(pn);
            JPopupMenu menu = Utilities.actionsToPopup(acts, lkp);
            menu.show(getAnnotationPropManager().getScene().getRenderWindow(), me.getX(), me.getY());
          }
        }
      });

      // addFirst puts this widget ahead of those already in the interactor.
      getDrawableScene().getInteractor().addFirst(_widget);
    }
  }

  /**
   * True when some widget inside this one intercepts the point (x, y).
   */
  public boolean isPointInWidget(int x, int y) {
    return _widget.getInterceptingWidget(x, y) != null;
  }

  /**
   * Detaches the widget from the interactor and finishes it; _widget keeps its reference, so
   * prepareWidget will not build another.
   */
  public void removeWidget() {
    if (_widget != null) {
      getDrawableScene().getInteractor().removeWidget(_widget);
      _widget.finish();
    }

  }

  protected DrawableScene getDrawableScene() {
    return getAnnotationPropManager().getScene().getDrawableScene();
  }

  private MdxAnnotationPropNode getPropNode() {
    MdxAnnotationPropSelectHandler apsh = MdxAnnotationPropSelectHandler.getSingleton();
    return apsh.getPropNodeForProp(getAnnotationPropManager().getScene(), this);
  }

  /**
   * The parent must be an MdxAnnotationPropManager, or the cast throws ClassCastException.
   */
  public MdxAnnotationPropManager getAnnotationPropManager() {
    return (MdxAnnotationPropManager) getParent();
  }

  public Annotation getAnnotation() {
    return (Annotation) getClientServerObject(ANNOTATION_TAG);
  }

  @StarBeanProperty(display = "Width", hint = "Amount by which annotation is stretched in the horizontal direction")
  public double getWidth() {
    return getDouble(WIDTH_TAG);
  }

  /**
   * Values of zero or below are ignored, so setWidth(-1.5) leaves the stored width unchanged.
   */
  public void setWidth(double w) {
    if (w > 0.0) {
      set(WIDTH_TAG, w);
    }
  }

  @StarBeanProperty(display = "Height", hint = "Height of the annotation in this scene")
  public double getHeight() {
    return getDouble(HEIGHT_TAG);
  }

  public void setHeight(double h) {
    if (h > 0.0) {
      set(HEIGHT_TAG, h);
    }
  }

  @StarBeanProperty(display = "Position", hint = "Position of the annotation in this scene")
  public DoubleVector getPosition() {
    return getDoubleVector(POSITION_TAG);
  }

  /**
   * A null vector is ignored. A two-component vector gets z = 0 appended in place, so [0.2, 0.4]
   * becomes [0.2, 0.4, 0.0] and is stored. Vectors with 0, 1 or more than 3 components are
   * dropped.
   */
  public void setPosition(DoubleVector vals) {
    if (vals == null) {
      return;
    }

    if (vals.size() == 2) {
      vals.add(new Double(0.0));
    }

    if (!vals.isEmpty() && vals.size() == 3) {
      set(POSITION_TAG, vals);
    }
  }

  @StarBeanProperty(expert = true, display = "Interactive", hint = "Interactively move annotation with the mouse. NOTE: Ignored when coordinate system is world")
  public boolean getInteractive() {
    return getBoolean(INTERACTIVE_TAG);
  }

  public void setInteractive(boolean v) {
    set(INTERACTIVE_TAG, v);
  }

  @Internal
  public void notifyAnnotationInteractionChanged(NeoProperty args) {
    // The widget's interactivity follows the notification only in NORM_VIEWPORT coordinates.
    if (getCoordinateSystemEnum() == CoordinateSystemMode.NORM_VIEWPORT) {
      if (_widget != null) {
        _widget.setInteractive(args.getBoolean(INTERACTIVE_TAG));
      }
    }
  }

  @StarBeanProperty(display = "Coordinate System", hint = "Coordinate system in which annotation's position and size are defined", link = COORDINATE_SYSTEM_TAG, expert = true)
  public CoordinateSystemMode getCoordinateSystemEnum() {
    return (CoordinateSystemMode) getEnum(COORDINATE_SYSTEM_TAG, CoordinateSystemMode.class);
  }

  /**
   * WORLD forces the widget to be non-interactive while keeping the stored Interactive value,
   * which is restored on the widget when another mode is set.
   */
  public void setCoordinateSystem(CoordinateSystemMode v) {
    set(COORDINATE_SYSTEM_TAG, v);

    if (_widget != null) {
      _widget.setInteractive(v == CoordinateSystemMode.WORLD ? false : getInteractive());
    }
  }

  @StarBeanProperty(display = "Location", hint = "Location of the annotation relative to the 3D objects", expert = true, link = LOCATION_TAG)
  public DisplayLocationMode getLocationEnum() {
    return (DisplayLocationMode) getEnum(LOCATION_TAG, DisplayLocationMode.class);
  }

  public void setLocation(DisplayLocationMode v) {
    set(LOCATION_TAG, v);
  }

  @StarBeanProperty(display = "Visible", hint = "Toggle annotation visibility")
  public boolean getVisible() {
    return getBoolean(VISIBLE_TAG);
  }

  public void setVisible(boolean v) {
    set(VISIBLE_TAG, v);
  }

  // internal only - don't notify
  public void setInteractiveSilently(boolean status) {
    setSilently(INTERACTIVE_TAG, status);
  }

  /**
   * Reads "newName" and, outside headless mode, sets it as the display name of this prop's tree
   * node; a NeoException is passed to the error manager.
   */
  public void notifyAnnotationNameChanged(NeoProperty props) {
    try {
      String newName = props.getString("newName");
      MdxAnnotationPropSelectHandler apsh = MdxAnnotationPropSelectHandler.getSingleton();
      if (!RootObject.isHeadless()) {
        MdxAnnotationPropNode aPropNode = apsh.getPropNodeForProp(((MdxAnnotationPropManager) getParent()).getScene(), this);
        aPropNode.setDisplayName(newName);
      }
    } catch (NeoException ex) {
      NeoErrorManager.getSingleton().notify(ex);
    }
  }

  /**
   * Both name getters return the annotation's presentation name, or null when no annotation is
   * attached.
   */
  public String getName() {
    return (getAnnotation() != null) ? getAnnotation().getPresentationName() : null;
  }

  @Override
  public String getPresentationName() {
    return (getAnnotation() != null) ? getAnnotation().getPresentationName() : null;
  }

  public boolean isGraphicsObject() {
    return true;
  }

  public String getDisplayText() {
    // Let the actual annotation generate the display text.
    return getAnnotation().getDisplayText();
  }


  /**
   * Created lazily as a single instance. It resolves nodes by first getting the scene's root
   * process node and then asking StarBeanNode for the node of a given object.
   */
  private static class MdxAnnotationPropSelectHandler {

    private static MdxAnnotationPropSelectHandler _singleton = null;

    public static MdxAnnotationPropSelectHandler getSingleton() {
      if (_singleton == null)
        _singleton = new MdxAnnotationPropSelectHandler();

      return _singleton;
    }

    public void handlePropSelection(MdxScene currentScene, MdxAnnotationProp selectedProp) {
      RootProcessNode spn = RootProcessNodeManager.getSingleton().getRootProcessNode(currentScene.getRootObject());
      spn.getRootObjectView().selectNode(getPropNodeForProp(currentScene, selectedProp));
    }

    public Node getAnnotationNodeForProp(RootProcessNode simNode, MdxAnnotationProp aProp) {
      Annotation ann = aProp.getAnnotation();
      return StarBeanNode.getNode(simNode, ann);
    }

    public MdxAnnotationPropNode getPropNodeForProp(MdxScene containerScene, MdxAnnotationProp aProp) {
      RootProcessNode spn = RootProcessNodeManager.getSingleton().getRootProcessNode(containerScene.getRootObject());
      // The node found for a prop is cast to MdxAnnotationPropNode; any other node type throws
      // ClassCastException.
      return (MdxAnnotationPropNode) StarBeanNode.getNode(spn, aProp);
    }
  }

}
