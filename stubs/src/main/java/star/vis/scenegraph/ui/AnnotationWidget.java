// Stand-in for STAR-CCM+'s AnnotationWidget: the on-screen handle of an annotation; not drawn, so it covers no point.
package star.vis.scenegraph.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import star.base.neo.DoubleVector;
import star.vis.scenegraph.DrawableScene;

public abstract class AnnotationWidget extends Observable
{
  private final DrawableScene scene;
  private final String propKey;
  private final List<MouseListener> listeners = new CopyOnWriteArrayList<>();
  private final double[] position = new double[3];
  private boolean interactive;

  // propKey: the key of the annotation prop this widget shows.
  protected AnnotationWidget(DrawableScene scene, String propKey)
  {
    this.scene = scene;
    this.propKey = propKey;
  }

  public void setInteractive(boolean interactive)
  {
    this.interactive = interactive;
  }

  // True while the user drags the widget; nothing is drawn to drag.
  public boolean isInteracting()
  {
    return false;
  }

  public boolean hasValidAttachment()
  {
    return scene != null && propKey != null;
  }

  public DoubleVector getPosition()
  {
    return new DoubleVector(position);
  }

  // The widget under (x, y), or null.
  public AnnotationWidget getInterceptingWidget(int x, int y)
  {
    return null;
  }

  public void addEventListener(MouseListener listener)
  {
    listeners.add(listener);
  }

  public void fireMouseClicked(MouseEvent e)
  {
    for (MouseListener l : listeners)
    {
      l.mouseClicked(e);
    }
  }

  public void finish()
  {
    listeners.clear();
    deleteObservers();
  }
}
