// Stand-in for STAR-CCM+'s DrawableScene: a scene's renderer, here drawing a blank picture.
package star.vis.scenegraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import star.vis.Bounds3D;
import star.vis.MouseClickHandler;
import star.vis.SceneInterface;
import star.vis.StarCanvas;
import star.vis.VisObjects;
import star.vis.VisRegistry;
import star.vis.scenegraph.ui.AnnotationWidget;

public class DrawableScene implements ViewObjectRenderer
{
  static
  {
    // A scene's proxy builds its DrawableScene before the server initializes it: the scene gets its CurrentView.
    VisObjects.install();
  }

  private final StarCanvas canvas;
  private final SceneInterface scene;
  private final Interactor interactor = new Interactor();
  private final ViewMorpher viewMorpher = new ViewMorpher(this);
  private DropTargetListener dndListener;
  private boolean displayFPS;
  private double movingUpdateRate;

  // canvas is null in batch.
  public DrawableScene(StarCanvas canvas, SceneInterface scene)
  {
    this.canvas = canvas;
    this.scene = scene;
  }

  public StarCanvas getCanvas()
  {
    return canvas;
  }

  public SceneInterface getScene()
  {
    return scene;
  }

  public Interactor getInteractor()
  {
    return interactor;
  }

  public ViewMorpher getViewMorpher()
  {
    return viewMorpher;
  }

  // Repaints the window and tells the registry's listeners (the toolbar) that the view changed.
  @Override
  public void render()
  {
    if (canvas != null)
    {
      canvas.repaint();
      VisRegistry.getDefault().update();
    }
  }

  public void setDisplayFPS(boolean display)
  {
    displayFPS = display;
  }

  public void setMovingUpdateRate(double rate)
  {
    movingUpdateRate = rate;
  }

  public double getWindowAspectRatio()
  {
    if (canvas == null || canvas.getWidth() < 1 || canvas.getHeight() < 1)
    {
      return 1.0;
    }
    return (double) canvas.getWidth() / canvas.getHeight();
  }

  // Nothing is drawn: the blank picture stands for the unit box.
  public Bounds3D computeVisibleBounds()
  {
    return new Bounds3D(0, 1, 0, 1, 0, 1);
  }

  public void setDnDListener(DropTargetListener listener)
  {
    dndListener = listener;
    reinstallDnD();
  }

  public void reinstallDnD()
  {
    if (canvas != null && dndListener != null)
    {
      canvas.setDropTarget(new DropTarget(canvas, dndListener));
    }
  }

  public void uninstallDnD()
  {
    if (canvas != null)
    {
      canvas.setDropTarget(null);
    }
  }

  public void endMovie()
  {
  }

  public void finish()
  {
    uninstallDnD();
    interactor.widgets.clear();
  }

  // The scene's picture at mag times the size asked: blank, white or transparent; the flags change
  // nothing else in a blank picture.
  public BufferedImage printToBuffer(int mag, int width, int height, boolean useAntiAliasing,
      boolean transparentBackground, boolean lastFlag)
  {
    int m = Math.max(1, mag);
    int w = Math.max(1, width) * m;
    int h = Math.max(1, height) * m;
    BufferedImage image = new BufferedImage(w, h,
        transparentBackground ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    if (!transparentBackground)
    {
      Graphics2D g = image.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, w, h);
      g.dispose();
    }
    return image;
  }

  // Writes the picture in the format that the file's extension names.
  public void printToFile(String path, int mag, int width, int height, boolean useAntiAliasing,
      boolean transparentBackground) throws IOException
  {
    File file = new File(path);
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    String format = dot < 0 ? "png" : name.substring(dot + 1).toLowerCase();
    boolean alpha = transparentBackground && format.equals("png");
    BufferedImage image = printToBuffer(mag, width, height, useAntiAliasing, alpha, false);
    if (!ImageIO.write(image, format, file))
    {
      throw new IOException("No image writer for format \"" + format + "\": " + path);
    }
  }

  // Takes the render window's mouse input: gives clicks to the scene's click handlers.
  public class Interactor extends MouseAdapter
  {
    private final List<AnnotationWidget> widgets = new CopyOnWriteArrayList<>();

    public void addFirst(AnnotationWidget widget)
    {
      widgets.add(0, widget);
    }

    public void removeWidget(AnnotationWidget widget)
    {
      widgets.remove(widget);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
      for (AnnotationWidget w : widgets)
      {
        if (w.getInterceptingWidget(e.getX(), e.getY()) != null)
        {
          w.fireMouseClicked(e);
          return;
        }
      }
      for (MouseClickHandler h : scene.getMouseClickHandlers())
      {
        if (h.handleClick(e))
        {
          return;
        }
      }
    }
  }
}
