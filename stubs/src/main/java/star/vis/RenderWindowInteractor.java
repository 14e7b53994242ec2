// Stand-in for STAR-CCM+'s RenderWindowInteractor: passes the render window's mouse input to a listener.
package star.vis;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import star.vis.scenegraph.DrawableScene;

/**
 * Relays only mouse clicks from the canvas, and only while enabled with a listener set. No other
 * mouse event reaches the listener.
 */
public class RenderWindowInteractor
{
  private final DrawableScene scene;
  private volatile MouseListener listener;
  private volatile boolean enabled = true;
  private final MouseAdapter relay = new MouseAdapter()
  {
    @Override
    public void mouseClicked(MouseEvent e)
    {
      MouseListener l = listener;
      if (enabled && l != null)
      {
        l.mouseClicked(e);
      }
    }
  };

  public RenderWindowInteractor(DrawableScene scene)
  {
    this.scene = scene;
  }

  protected DrawableScene getDrawableScene()
  {
    return scene;
  }

  public void registerWithWindow()
  {
    StarCanvas canvas = scene.getCanvas();
    if (canvas != null)
    {
      canvas.addMouseListener(relay);
    }
  }

  public void setInputEventListener(MouseListener l)
  {
    listener = l;
  }

  public void enable()
  {
    enabled = true;
  }

  public void disable()
  {
    enabled = false;
  }

  public void finish()
  {
    StarCanvas canvas = scene.getCanvas();
    if (canvas != null)
    {
      canvas.removeMouseListener(relay);
    }
    listener = null;
  }
}
