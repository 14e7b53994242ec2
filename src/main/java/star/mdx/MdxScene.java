/*
 * Ties one 3D scene to its render canvas, its drawable scene graph, mouse interaction and camera,
 * and records user actions in the journal through methodToJournal. The constructor builds the
 * canvas, the DrawableScene, the interactor and the default click handlers, or only the
 * DrawableScene when headless. Setup then runs lazily through initialize or initializeAndWait,
 * guarded by the _initialized flag that markDirty clears. Camera operations run through
 * doViewChangeTask, which initializes first and then hands the new camera to the interactor before
 * the public method journals itself. Server-side work is requested with "Mdx…" commands whose
 * NeoProperty carries this scene under "MdxScene", and disconnect tears the pieces down in a fixed
 * order.
 */
package star.mdx;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import org.openide.nodes.Node;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NamedObject;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoObservable;
import star.base.neo.NeoPathArg;
import star.base.neo.NeoProperty;
import star.common.ClientServerObjectLinkManager;
import star.common.CoordinateSystem;
import star.common.RootObject;
import star.common.Selectable;
import star.common.SimpleViewObject;
import star.common.Vector3;
import star.common.ui.RootProcessNode;
import star.common.ui.ViewObjectView;
import star.coremodule.ApplicationManager;
import star.coremodule.services.VisSettings;
import star.locale.annotation.StarBean;
import star.mdx.ui.MdxSceneView;
import star.vis.Bounds3D;
import star.vis.CameraStateInput;
import star.vis.CurrentView;
import star.vis.EdtUtils;
import star.vis.GenericInteractor;
import star.vis.MouseClickHandler;
import star.vis.RenderWindowInteractor;
import star.vis.SceneInterface;
import star.vis.StarCanvas;
import star.vis.ViewManager;
import star.vis.VisView;
import star.vis.scenegraph.DrawableScene;
import star.vis.scenegraph.SsgProcessor;
import star.vis.scenegraph.ViewObjectRenderer;

/**
 * A single 3D scene shown in a 3-D scene view
 */
@StarBean(display = "Scene", hint = "Scene")
public class MdxScene extends SimpleViewObject implements PropertyChangeListener,
        Selectable, SceneInterface {
  /**
   * Key of the boolean property that isViewOpen reads and that setIsViewOpen sends with the
   * MdxSceneSetIsOpen command.
   */
  protected static final String IS_OPEN_TAG = "IsOpen";
  /**
   * Created in the constructor even when headless, in which case it is given a null canvas.
   */
  private final DrawableScene _drawableScene;
  /**
   * Null when headless; methods of this class test it for null before touching the canvas.
   */
  private final StarCanvas _renderWindow;
  /**
   * Only set when a canvas exists; finalizeDrawableScene sets it back to null, after which
   * enable/disableInteraction do nothing.
   */
  private GenericInteractor _genericInteractor = null;
  /**
   * Fetched once, on first use, by getCurrentView.
   */
  private CurrentView _currentView = null;

  /**
   * Created by createViewObjectView and cleared by disconnect.
   */
  private MdxSceneView _sceneView;

  /**
   * Volatile so the unsynchronized checks in initialize, initializeAndWait and the render helpers
   * see the value written inside the synchronized initializeSpecific.
   */
  private volatile boolean _initialized = false;
  // boolean to indicate inKill()
  private volatile boolean _inKill = false;
  // this observable allows other objects to register themselves as observers of
  // Scene changes.
  protected NeoObservable _sceneObservable = new NeoObservable();

  /**
   * Used by disconnect, which logs failures instead of throwing them.
   */
  private static final Logger logger = Logger.getLogger(MdxScene.class.getName());

  /**
   * Exposed through getViewChangeObservable for other objects to observe.
   */
  private NeoObservable viewChangeObservable = new NeoObservable();
  /**
   * In a windowed session it holds the default left handler, then the right one;
   * getMouseClickHandlers hands out this same Vector.
   */
  private Vector<MouseClickHandler> _mouseClickHandlers = new Vector<MouseClickHandler>();
  /**
   * Stays null until setAdditionalPopUpSupplier is called.
   */
  private Supplier<List<JMenuItem>> additionalPopUpSupplier;

  public MdxScene(ClientServerObjectKey key) {
    super(key);
    if (RootObject.isHeadless()) {
      _renderWindow = null;
    } else {
      _renderWindow = new StarCanvas();
    }

    // The canvas reference passed here is null in headless mode.
    _drawableScene = new DrawableScene(_renderWindow, this);

    if (!RootObject.isHeadless()) {

      MdxRenderWindowDnDListener dndListener = new MdxRenderWindowDnDListener(_drawableScene,
              this);
      _drawableScene.setDnDListener(dndListener);
      // The interactor is registered with the window and then forwards input events to the
      // drawable scene's own interactor; finalizeDrawableScene undoes this link by passing null.
      _genericInteractor = new GenericInteractor(_drawableScene);
      _genericInteractor.registerWithWindow();
      _genericInteractor.setInputEventListener(_drawableScene.getInteractor());

      // Seeds the FPS display from current settings; later changes arrive through propertyChange.
      _drawableScene.setDisplayFPS(VisSettings.getDefault().getDisplayFPS());
      _mouseClickHandlers.add(new MdxDefaultLeftMouseClickHandler(this));
      _mouseClickHandlers.add(new MdxDefaultRightMouseClickHandler(this));
    }
  }

  /**
   * Journals the call as "initializeAndWait"; initializeAndWait does the same setup without
   * journaling.
   */
  public void initialize() {
    if (!_initialized) {
      initializeSpecific(true);
    }
  }

  /**
   * Synchronized and re-checking the flag so two threads cannot both run the setup. The flag is
   * set before any work because updateBackgroundColor only acts when _initialized is already true;
   * setting it afterwards would skip the background update.
   */
  private synchronized void initializeSpecific(boolean journal) {
    if (!_initialized) {
      _initialized = true;

      if (journal) {
        methodToJournal("initializeAndWait");
      }

      updateBackgroundColor();

      // Removing before adding keeps a single registration when the scene is initialized again
      // after markDirty.
      VisSettings.getDefault().removePropertyChangeListener(this);
      VisSettings.getDefault().addPropertyChangeListener(this);

      // Asks for the scene to be opened with execute, then setIsViewOpen blocks until the open
      // flag has been sent.
      openScene();

      setIsViewOpen(true);

      // A view is stored only when a canvas and interactor exist and the camera already has a
      // projection.
      if (!RootObject.isHeadless() && !getCamera().isProjectionUnset()) {
        // Store the initial view
        getGenericInteractor().storeCurrentView();
      }
    }
  }

  /**
   * Does nothing before initialization; propertyChange calls it again when the GradientBackground
   * setting changes.
   */
  protected void updateBackgroundColor() {
    if (_initialized) {
      getRootObject().getDrawableSession().getRenderingAttributes().
              disableGradientBackground(VisSettings.getDefault().getGradientBackground());
    }
  }

  @Deprecated
  public void open(boolean force) {
    open();
  }

  public void openSceneView() {
    open();
  }

  @Deprecated
  public void close(boolean force) {
    close();
  }

  /**
   * Sends MdxTriggerSceneUpdate through execute, unlike setIsViewOpen, which uses executeAndWait.
   */
  public void triggerSceneUpdate() {
    NeoProperty args = new NeoProperty();
    args.put("MdxScene", this);
    execute("MdxTriggerSceneUpdate", args);
  }

  /**
   * Skipped once prepareForKill has run; otherwise re-initializes if markDirty cleared the flag,
   * journaling that step, then renders.
   */
  private void updateInternal() {
    if (!isInKill()) {
      initialize();
      // Render the scene so that its current parts are displayed.
      getDrawableScene().render();
    }
  }

  /**
   * Journals first, then clears the flag so that, when the view is open, updateInternal reruns the
   * full setup before rendering.
   */
  public void reloadScene() {
    methodToJournal("reloadScene");
    markDirty();
    if (isViewOpen()) {
      updateInternal();
    }
  }

  /**
   * Pre-update hook: animation is stopped before the scene changes and replayed in notifyUpdate
   * afterwards.
   */
  public void notifyPreUpdate(NeoProperty args) {
    stopAndResetAnimation();
  }

  /**
   * Renders the updated scene before replaying the animation, so the replay starts from the new
   * state.
   */
  public void notifyUpdate(NeoProperty args) {
    updateInternal();
    replayAnimation();
  }

  /**
   * Only clears the flag; the actual re-initialization waits for the next initialize, update or
   * reload.
   */
  public void notifyStateChanged(NeoProperty args) {
    // Scene state has changed, re-initialize this scene when required
    markDirty();
  }

  // override this notification method in order to handle the modification of
  // annotations in a stepped animation
  protected void stopAndResetAnimation() {
  }

  /**
   * Empty here; subclasses override it together with stopAndResetAnimation.
   */
  protected void replayAnimation() {
  }

  /**
   * Clearing the flag leaves the listener, canvas and interactor in place; the next initialize
   * simply runs the setup again.
   */
  private void markDirty() {
    _initialized = false;
  }

  /**
   * Order matters: the movie ends first, the interactor stops forwarding events before it is
   * finished, and the drawable scene is finished last.
   */
  void finalizeDrawableScene() {
    if (_drawableScene != null) {
      _drawableScene.endMovie();
    }
    if (_genericInteractor != null) {
      _genericInteractor.setInputEventListener(null);
      _genericInteractor.finish();
      _genericInteractor = null;
    }
    if (_drawableScene != null) {
      _drawableScene.finish();
    }
  }

  @Override
  public RootObject getRootObject() {
    return RootObject.getInstance(this);
  }

  public DrawableScene getDrawableScene() {
    return _drawableScene;
  }

  @Override
  public StarCanvas getRenderWindow() {
    return getRenderCanvas();
  }

  /**
   * Repaints only a windowed, initialized scene.
   */
  public void updatePipeline() {
    if (_initialized && (_renderWindow != null)) {
      _renderWindow.repaint();
    }
  }

  @Deprecated
  public void notifySceneViewOpened() {
  }

  public Bounds3D computeBoundsForParts(Collection<NamedObject> parts) {
    Bounds3D bounds = new Bounds3D();
    return bounds;
  }

  /**
   * The scene graph name is the object key rendered as a string.
   */
  public String getSceneSsgName() {
    return getObjectKey().toString();
  }

  public void printAndWait(File file, int mag, int resX, int resY) {
  }

  /**
   * Converts the file name to a File and delegates.
   */
  public void printAndWait(String filename, final int mag, final int xres, final int yres,
                           final boolean useAntiAliasing,
                           final boolean transparentBackground) {
    printAndWait(new File(filename), mag, xres, yres, useAntiAliasing, transparentBackground);
  }

  /**
   * Any exception thrown while printing is passed to the error manager rather than thrown to the
   * caller.
   */
  public void printAndWait(final File file, final int mag, final int xres, final int yres,
                           final boolean useAntiAliasing,
                           final boolean transparentBackground) {
    Runnable task = new Runnable() {

      @Override
      public void run() {
        try {
          _drawableScene.printToFile(file.getAbsolutePath(), mag, xres, yres, useAntiAliasing,
                  transparentBackground);
        } catch (Exception e) {
          NeoErrorManager.getSingleton().notify(e);
        }
      }
    };

    executeAndWait(task);
  }

  /**
   * Returns without running the task when there is no root object or drawable session. Otherwise
   * it initializes without journaling, queues a scene update, runs the task on the calling thread
   * and then waits for the graphics queue.
   */
  private void executeAndWait(Runnable task) {
    if (getRootObject() == null || getRootObject().getDrawableSession() == null) {
      return;
    }
    // Ensure view is open and rendered before printing.
    initializeAndWait();
    refreshScene();

    task.run();

    // Wait until the graphics queue has been flushed.
    SsgProcessor.flush();
  }

  /**
   * A null file is ignored and nothing is journaled.
   */
  public void journalHardCopy(int mag, File f, int xres, int yres, boolean useAntiAliasing,
                              boolean transparentBackground) {
    if (f != null) {

      String path = f.getAbsolutePath();
      journalHardCopy(mag, path, xres, yres, useAntiAliasing, transparentBackground);
    }
  }

  /**
   * Only journals a printAndWait call; sizes below 1 are replaced first. For example, xres 800
   * with yres 0 takes both values from a 640x480 canvas, giving 640x480, and a headless scene gets
   * 1280x1024. Both dimensions are replaced even when only one was invalid.
   */
  public void journalHardCopy(int mag, String path, int xres, int yres, boolean useAntiAliasing,
                              boolean transparentBackground) {
    if ((xres < 1) || (yres < 1)) {
      if (_renderWindow != null) {
        xres = _renderWindow.getWidth();
        yres = _renderWindow.getHeight();
      }
    }

    // If there is still no valid size, fall back to a default size.
    if ((xres < 1) || (yres < 1)) {
      xres = 1280;
      yres = 1024;
    }

    NeoJournableArgument[] argsArray = {
        new NeoPathArg(path),
        new NeoIntArg(mag),
        new NeoIntArg(xres),
        new NeoIntArg(yres),
        new NeoBoolArg(useAntiAliasing),
        new NeoBoolArg(transparentBackground)
    };
    methodToJournal("printAndWait", argsArray);
  }

  /**
   * Goes through getCurrentView, so the first call also fetches the current view.
   */
  public CameraStateInput getCamera() {
    return getCurrentView().getCamera();
  }

  /**
   * Queues a scene update before opening the view component.
   */
  public void activate() {
    refreshScene();
    openViewObjectViewComponent();
  }

  public boolean isInitialized() {
    return _initialized;
  }

  public NeoObservable getViewChangeObservable() {
    return viewChangeObservable;
  }

  /**
   * Stores the current camera as a new saved view, tied to the coordinate system only when that
   * system is connected. It then renders a snapshot and keeps a 100-pixel-wide icon of it before
   * journaling.
   */
  public void saveCurrentView() {
    CoordinateSystem cs = getCurrentView().getCoordinateSystem();

    CameraStateInput inp = new CameraStateInput(getCurrentView());
    VisView vv = getRootObject().get(ViewManager.class).createView(false);
    // use the coordinate system
    if ((cs != null) && cs.isConnected()) {
      vv.setInput(inp, cs, false, false);
    } else {
      vv.setInput(inp);
    }

    EdtUtils.ResultRunnable<BufferedImage> task = new EdtUtils.ResultRunnable<BufferedImage>() {
      @Override
      public void run() {
        int[] imgSize = getSize();
        // getSize reports -1 for a missing or tiny canvas; such values fall back to 1024x768.
        imgSize[0] = (imgSize[0] > 0) ? imgSize[0] : 1024;
        imgSize[1] = (imgSize[1] > 0) ? imgSize[1] : 768;

        setReturnValue(_drawableScene.printToBuffer(1, imgSize[0], imgSize[1], false, false, false));
      }
    };

    executeAndWait(task);

    // Keeps the aspect ratio at a width of 100: a 1024x768 snapshot gives 100 / 1024 * 768 = 75. A
    // zero width keeps the square default of 100.
    double iconHeight = 100;
    if (task.getReturnValue().getWidth() != 0) {
      iconHeight = 100.0 / task.getReturnValue().getWidth() * task.getReturnValue().getHeight();
    }
    vv.setAndStoreIcon(new ImageIcon(task.getReturnValue()
            .getScaledInstance(100, (int) iconHeight, Image.SCALE_SMOOTH)));

    methodToJournal("saveCurrentView");
  }

  /**
   * Reacts to VisSettings changes. RefreshRate and DisplayFPS are applied only after
   * initialization, ProjectionMode is applied at any time, and events without a property name are
   * ignored.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    String pn = evt.getPropertyName();
    if (pn == null) {
      return;
    }
    if (pn.equals("RefreshRate")) {
      if (_initialized) {
        // The new value is cast to Float, and the Boolean and Integer casts below follow the same
        // pattern, so a differently typed event value would throw here.
        _drawableScene.setMovingUpdateRate(((Float) evt.getNewValue()).doubleValue());
      }
    } else if (pn.equals("DisplayFPS")) {
      if (_initialized) {
        _drawableScene.setDisplayFPS(((Boolean) evt.getNewValue()).booleanValue());
      }
    } else if (pn.equals("Highlight")) {
      // Highlight changes need no action here
    } else if (pn.equals("ProjectionMode")) {
      getCurrentView().setProjectionMode(((Integer) evt.getNewValue()).intValue());
    } else if (pn.equals("GradientBackground")) {
      updateBackgroundColor();
    }
  }

  /**
   * On first use it fetches the "CurrentView" object and announces it to the link manager of every
   * root object known to the application manager.
   */
  public CurrentView getCurrentView() {
    if (_currentView == null) {
      _currentView = (CurrentView) getClientServerObject("CurrentView");
      for (RootObject rootObject : ApplicationManager.getSingleton().getAllRootObjects()) {
        ClientServerObjectLinkManager linkManager = rootObject.get(ClientServerObjectLinkManager.class);
        linkManager.clientSideObjectCreated(_currentView);
      }
    }
    return _currentView;
  }

  /**
   * Both single-argument overloads journal and update the server.
   */
  public void setCurrentView(VisView v) {
    setCurrentView(new CameraStateInput(v), true, true);
  }

  public void setCurrentView(CameraStateInput cs) {
    setCurrentView(cs, true, true);
  }

  public void setCurrentView(CameraStateInput cs,
                             boolean doJournal, boolean updateServer) {
    getCurrentView().makeCurrent(cs, doJournal, updateServer);
  }

  public boolean isInKill() {
    return _inKill;
  }

  public boolean isViewOpen() {
    return getBoolean(IS_OPEN_TAG);
  }

  /**
   * Blocks until the server command that records the open state has run.
   */
  public void setIsViewOpen(boolean open) {
    NeoProperty args = new NeoProperty();
    args.put("MdxScene", this);
    args.put(IS_OPEN_TAG, open);
    executeAndWait("MdxSceneSetIsOpen", args);
  }

  /**
   * Tears down the drawable scene before raising _inKill; from then on updateInternal no longer
   * re-initializes or renders.
   */
  public void prepareForKill() {
    finalizeDrawableScene();
    _inKill = true;
    if (_renderWindow != null) {
      _renderWindow.setVisible(false);
    }
  }

  /**
   * Only hides the canvas; the drawable scene and interactor are left as they are.
   */
  public void notifyExit() {
    if (_renderWindow != null) {
      _renderWindow.setVisible(false);
    }
  }

  /**
   * No effect when headless or after finalizeDrawableScene.
   */
  public void disableInteraction() {
    if (_genericInteractor != null) {
      _genericInteractor.disable();
    }
  }

  public void enableInteraction() {
    if (_genericInteractor != null) {
      _genericInteractor.enable();
    }
  }

  @Deprecated
  public RenderWindowInteractor getInteractor() {
    return _genericInteractor;
  }

  public GenericInteractor getGenericInteractor() {
    return _genericInteractor;
  }

  /**
   * Returns the live Vector, so callers that change it change the handlers used by this scene.
   */
  @Internal
  public Collection<MouseClickHandler> getMouseClickHandlers() {
    return _mouseClickHandlers;
  }

  /**
   * Queues a server-side update and renders straight away with what the scene already holds.
   */
  public void sceneActivated() {
    triggerSceneUpdate();
    getDrawableScene().render();
  }

  public void openScene() {
    NeoProperty args = new NeoProperty();
    args.put("MdxScene", this);
    execute("MdxOpenScene", args);
  }

  public String getSceneViewName() {
    return getPresentationName();
  }

  /**
   * Same setup as initialize, but without writing a journal entry.
   */
  public void initializeAndWait() {
    if (!_initialized) {
      initializeSpecific(false);
    }
  }

  public boolean isEmpty() {
    return false;
  }

  /**
   * Focus is requested only for an initialized, windowed scene whose canvas does not already own
   * it.
   */
  public void requestRenderWindowFocus() {
    if (_initialized && (_renderWindow != null)) {
      _renderWindow.setFocusable(true);
      if (!_renderWindow.isFocusOwner()) {
        _renderWindow.requestFocusInWindow();
        _renderWindow.requestFocus();
      }
    }
  }

  /**
   * Full teardown runs only for an initialized scene. Otherwise only the observers are dropped
   * before the base disconnect. Any exception, including one from super.disconnect, is logged, not
   * thrown.
   */
  @Override
  public void disconnect() {
    try {
      if (_initialized) {
        // The settings listener goes first so no property change reaches the drawable scene after
        // it is finished.
        VisSettings.getDefault().removePropertyChangeListener(this);
        finalizeDrawableScene();
        SsgProcessor.flush();
        if (_renderWindow != null) {
          EdtUtils.invoke(new Runnable() {
            @Override
            public void run() {
              // Hiding runs through EdtUtils.invoke because the canvas is a Swing component.
              _renderWindow.setVisible(false);
            }
          });
        }
        // Notify any interested observer that this scene is now closed.
        _sceneObservable.notifyObservers();
        destroyViewObjectViewComponent();
        _sceneView = null;
      }
      _sceneObservable.deleteObservers();
      super.disconnect();
    } catch (Exception e) {
      logger.log(NeoErrorManager.EXCEPTION_WITH_DETAILS,
              "Exception while disconnecting scene.", e);
    }
  }

  /**
   * Same effect as triggerSceneUpdate.
   */
  public void refreshScene() {
    triggerSceneUpdate();
  }

  /**
   * Let observers listening to this scene know that the scene has changed
   */
  private void notifySceneObservers(MdxSceneNotifier sceneNotifier) {
    // Observers receive the notifier as the update argument.
    _sceneObservable.notifyObservers(sceneNotifier);
  }

  /**
   * Allow an object to listen for scene changes
   */
  public void addSceneObservable(Observer obs) {
    _sceneObservable.addObserver(obs);
  }

  /**
   * Allow an object to stop listening for scene changes
   */
  public void removeSceneObservable(Observer obs) {
    _sceneObservable.deleteObserver(obs);
  }

  @Internal
  public void rotateCamera(DoubleVector rotationAxis, double degrees) {
    // Axes whose size is not 3 are ignored; valid ones rotate in a single frame.
    if (rotationAxis.size() == 3) {
      rotateCamera(new Vector3(rotationAxis.toDoubleArray()), degrees, 1);
    }
  }

  @Internal
  public void rotateCamera(final Vector3 rotationAxis, final double deg, final int frames) {
    doViewChangeTask(new Runnable() {

      @Override
      public void run() {
        _drawableScene.getViewMorpher().flyAround(rotationAxis, deg, frames,
                getCurrentView().getCoordinateSystem(), false, true);
      }
    });
    // Journal the rotation axis as a DoubleVector
    DoubleVector rot = new DoubleVector(rotationAxis.toArray());
    NeoJournableArgument[] argsArray = {
        new DoubleVectorArg(rot),
        new NeoDoubleArg(deg)
    };
    methodToJournal("rotateCamera", argsArray);
  }

  /**
   * Initializes without journaling so the journal holds only the camera call itself, then passes
   * the resulting camera to the interactor's storeView when a canvas exists.
   */
  private void doViewChangeTask(Runnable r) {
    initializeAndWait();
    r.run();
    if (_renderWindow != null) {
      _genericInteractor.storeView(getCamera());
    }
  }

  @Internal
  public void translateCamera(DoubleVector t) {
    // Vectors whose size is not 3 are ignored.
    if (t.size() == 3) {
      translateCamera(new Vector3(t.toDoubleArray()));
    }
  }

  public void translateCamera(final Vector3 t) {
    // Moves the camera by t and morphs to it in one frame.
    doViewChangeTask(new Runnable() {

      @Override
      public void run() {
        CameraStateInput translated = getCamera();
        translated.translate(t);
        _drawableScene.getViewMorpher().morphToCameraStateAndRender(translated, 1, false, true);
      }
    });

    // Journal this translation as a DoubleVector
    NeoJournableArgument[] argsArray = {new DoubleVectorArg(new DoubleVector(t.toArray()))};
    methodToJournal("translateCamera", argsArray);
  }

  /**
   * Falls back to resetCamera, which also journals itself, when the bounds are rejected. For
   * example, {0,1,0,1,5,2} has zmin 5 above zmax 2.
   */
  public void centerViewOn(double[] bounds, int frames, boolean journalView) {
    if (!centerViewOnBounds(bounds, frames, journalView)) {
      resetCamera();
    }
  }

  /**
   * Expects six values ordered xmin, xmax, ymin, ymax, zmin, zmax, with each minimum not above its
   * maximum; returns whether a morph was started.
   */
  private boolean centerViewOnBounds(double[] bounds, int frames, boolean journalView) {
    if ((bounds != null) && (bounds.length == 6)
            && (bounds[0] <= bounds[1])
            && (bounds[2] <= bounds[3])
            && (bounds[4] <= bounds[5])) {
      CameraStateInput resetCam = getResetCameraState(getCamera(), bounds);
      _drawableScene.getViewMorpher().morphToCameraStateAndRender(resetCam, frames, journalView, true);
      return true;
    }
    return false;
  }

  /**
   * Works on a copy of the camera. An unset projection takes the default from settings and marks
   * the camera as just initialized. Returns null when resetOnBounds reports failure.
   */
  protected CameraStateInput getResetCameraState(CameraStateInput cam, double[] bounds) {
    double aspect = _drawableScene.getWindowAspectRatio();

    // Must create writable camera object - use supplied input
    CameraStateInput csi = cam.copy();

    boolean justInited = false;
    if (csi.isProjectionUnset()) {
      csi.setProjectionMode(VisSettings.getDefault().getProjectionMode());
      justInited = true;
    }

    if (csi.resetOnBounds(aspect, bounds, is3D(), justInited)) {
      return csi;
    } else {
      return null;
    }
  }

  private Boolean is3D() {
    return Boolean.TRUE;
  }

  public void setViewOrientation(DoubleVector lookDown, DoubleVector viewUp) {
    // Both vectors must have size 3, otherwise the call is ignored.
    if ((lookDown.size() == 3) && (viewUp.size() == 3)) {
      setViewOrientation(new Vector3(lookDown.toDoubleArray()),
              new Vector3(viewUp.toDoubleArray()));
    }
  }

  /**
   * Rotates to match the look and up vectors in the current coordinate system, then journals both
   * vectors.
   */
  protected void setViewOrientation(final Vector3 lookDown,
                                    final Vector3 viewUp) {
    doViewChangeTask(new Runnable() {

      @Override
      public void run() {
        CoordinateSystem cs = getCurrentView().getCoordinateSystem();
        _drawableScene.getViewMorpher().rotateAndRenderToMatchViewVectors(lookDown, viewUp, cs,
                false, true);
      }
    });
    DoubleVector look = new DoubleVector(lookDown.toArray());
    DoubleVector up = new DoubleVector(viewUp.toArray());
    NeoJournableArgument[] argsArray = {new DoubleVectorArg(look), new DoubleVectorArg(up)};
    methodToJournal("setViewOrientation", argsArray);
  }

  /**
   * Journals only the angle, under the name of the public method given.
   */
  private void journalRotateCamera(String parentFunc, double degrees) {
    NeoJournableArgument[] argsArray = {new NeoDoubleArg(degrees)};
    methodToJournal(parentFunc, argsArray);
  }

  /**
   * Vertical changes the elevation, horizontal the azimuth, each in a single frame that also
   * updates the server.
   */
  public void rotateCameraVertical(double degrees) {
    rotateCameraOnFixedAxis(degrees, true, 1, true);
    journalRotateCamera("rotateCameraVertical", degrees);
  }

  public void rotateCameraHorizontal(double degrees) {
    rotateCameraOnFixedAxis(degrees, false, 1, true);
    journalRotateCamera("rotateCameraHorizontal", degrees);
  }

  @Internal
  public void flipCameraVertically(int frames) {
    flipCamera(true, frames);
    journalRotateCamera("rotateCameraVertical", 180.0);
  }

  @Internal
  public void flipCameraHorizontally(int frames) {
    flipCamera(false, frames);
    journalRotateCamera("rotateCameraHorizontal", 180.0);
  }

  // Rotates by 180 degrees, split into two 90 degree steps when animated
  private void flipCamera(boolean isVertical, int frames) {
    if (frames == 1) {
      rotateCameraOnFixedAxis(180.0, isVertical, 1, true);
    } else {
      int halfFrames = frames / 2;
      rotateCameraOnFixedAxis(90.0, isVertical, halfFrames, false);
      rotateCameraOnFixedAxis(90.0, isVertical, frames - halfFrames, true);
    }
  }

  /**
   * Each call morphs from the current camera, so the two flip halves add up to 180 degrees.
   */
  private void rotateCameraOnFixedAxis(final double degrees, final boolean isVertical, final int frames, final boolean updateServer) {
    doViewChangeTask(new Runnable() {

      @Override
      public void run() {
        CameraStateInput rotated = getCamera();
        if (isVertical) {
          rotated.changeElevation(degrees);
        } else {
          rotated.changeAzimuth(degrees);
        }
        _drawableScene.getViewMorpher().morphToCameraStateAndRender(rotated, frames, false, updateServer);
      }
    });
  }

  @Internal
  public int areContents2D() {
    return 0;
  }

  /**
   * The viewport covers the whole unit square.
   */
  public java.awt.geom.Rectangle2D.Double getModelViewport() {
    return new java.awt.geom.Rectangle2D.Double(0, 0, 1, 1);
  }

  /**
   * Each entry is -1 when there is no canvas or that side is 5 pixels or less.
   */
  public int[] getSize() {
    return new int[]{getWidth(), getHeight()};
  }

  public int getWidth() {
    if (_renderWindow != null) {
      int w = _renderWindow.getWidth();
      // Widths of 5 or less are treated as unknown: a width of 4 returns -1.
      if (w > 5) {
        return w;
      }
    }
    return -1;
  }

  public int getHeight() {
    if (_renderWindow != null) {
      int h = _renderWindow.getHeight();
      if (h > 5) {
        return h;
      }
    }
    return -1;
  }

  /**
   * Defaults: the server is not forced, and the reset takes one frame.
   */
  public void resetCamera() {
    resetCamera(false);
  }

  public void resetCamera(boolean forceUseOfServer) {
    resetCamera(forceUseOfServer, 1);
  }

  /**
   * The server is used when forced or when its proxy is not busy. When no bounds are found the
   * camera stays as it is, yet "resetCamera" is still journaled.
   */
  public void resetCamera(boolean forceUseOfServer, final int frames) {
    doViewChangeTask(new Runnable() {

      @Override
      public void run() {
        boolean actuallyUseServer = forceUseOfServer
                || !getRootObject().getServer().getServerProxy().isBusy();

        double[] bounds = getBoundingBox(actuallyUseServer);
        if (bounds != null) {
          centerViewOnBounds(bounds, frames, false);
        }
      }
    });
    methodToJournal("resetCamera");
  }

  /**
   * Starts from the visible bounds of the drawable scene and returns null when there are none or
   * when any minimum exceeds its maximum, so callers can treat null as no usable box.
   */
  protected double[] getBoundingBox(boolean useServer) {
    double[] bounds = null;
    if (bounds == null) {
      Bounds3D drawableBounds = getDrawableScene().computeVisibleBounds();
      if (drawableBounds != null) {
        bounds = drawableBounds.toArray();
      }
    }
    double[] rwBounds = null;
    if (_renderWindow != null) {
    }
    if (bounds == null) {
      bounds = rwBounds;
    } else if (rwBounds != null) {
      bounds[0] = Math.min(bounds[0], rwBounds[0]); // xmin
      bounds[2] = Math.min(bounds[2], rwBounds[2]); // ymin
      bounds[4] = Math.min(bounds[4], rwBounds[4]); // zmin
      bounds[1] = Math.max(bounds[1], rwBounds[1]); // xmax
      bounds[3] = Math.max(bounds[3], rwBounds[3]); // ymax
      bounds[5] = Math.max(bounds[5], rwBounds[5]); // zmax
    }
    if ((bounds == null) || (bounds[0] > bounds[1]) || (bounds[2] > bounds[3]) || (bounds[4] > bounds[5])) {
      return null;
    }
    return bounds;
  }

  // Centers the view on the bounds of the visible parts.
  public void resetCameraOnSelected() {
    // Nothing happens when there are no visible bounds; otherwise the move is journaled and
    // invalid bounds fall back to a reset.
    Bounds3D drawableBounds = getDrawableScene().computeVisibleBounds();
    if (drawableBounds != null) {
      double[] bounds = drawableBounds.toArray();
      centerViewOn(bounds, 1, true);
    }
  }

  /**
   * Turns the link to the main view on or off for this scene's current view and journals the
   * choice.
   */
  public void setViewLink(boolean enabled) {
    ClientServerObjectLinkManager
            .MainCurrentViewLinkManagement.setMainViewLink(getCurrentView(), enabled);
    methodToJournal("setViewLink", new NeoJournableArgument[]{
            new NeoBoolArg(enabled)
    });
  }

  public boolean getViewLink() {
    boolean viewLink = ClientServerObjectLinkManager
            .MainCurrentViewLinkManagement.getMainViewLink(getCurrentView());
    return viewLink;
  }

  @Internal
  public void viewLinkChanged(NeoProperty args) {
    if (!RootObject.isHeadless()) {
      getViewLink();
    }
    firePropertyChange("ViewLink");
  }

  public void reinstallDnD() {
    // we only want to do that if we have initialized the 3d view
    if (_initialized
            && (_renderWindow != null)) {
      _drawableScene.reinstallDnD();
    }
  }

  public void uninstallDnD() {
    // Same guard as reinstallDnD.
    if (_initialized && (_renderWindow != null)) {
      _drawableScene.uninstallDnD();
    }
  }

  public ViewObjectView getViewObjectView() {
    return _sceneView;
  }

  /**
   * Creates the view component at most once until disconnect clears it.
   */
  public void createViewObjectView() {
    if (_sceneView == null) {
      _sceneView = new MdxSceneView(this);
    }
  }

  public void printToFile(File destFile, int width, int height) {
    // Prints through the four-argument printAndWait with magnification 1.
    printAndWait(destFile, 1, width, height);
  }

  public StarCanvas getRenderCanvas() {
    return _renderWindow;
  }

  public ViewObjectRenderer getViewObjectRenderer() {
    return getDrawableScene();
  }

  /**
   * Initializes with journaling, opens the view component, then selects the scene's node in the
   * tree on the event thread.
   */
  protected void openSpecific() {
    initialize();

    openViewObjectViewComponent();
    selectAndExpandNode();
  }

  /**
   * Tells the server the view is closed and clears the flag, so reopening reruns the full setup,
   * including openScene.
   */
  protected void closeSpecific() {
    closeViewObjectViewComponent();
    setIsViewOpen(false);
    markDirty();
  }

  public void notifySceneViewClosed() {
  }

  private void selectAndExpandNode() {
    // Uses EdtUtils.invoke because the node tree is a Swing view; it stops if the root object,
    // process object or process node is missing.
    EdtUtils.invoke(new Runnable() {

      @Override
      public void run() {
        RootObject root = RootObject.getInstance(MdxScene.this);
        if ((root != null) && (root.getRootProcessObject() != null)) {
          RootProcessNode rpn = root.getRootProcessObject().getRootProcessNode();
          if (rpn != null) {
            Node sceneNode = RootProcessNode.getNode(rpn, MdxScene.this);
            rpn.getRootObjectView().selectAndExpandNode(sceneNode);
          }
        }
      }
    });
  }

  @Internal
  public MdxSceneView hasSceneViewComponent() {
    // Off the event thread it reports an error and returns null instead of the component.
    if (!EdtUtils.isEDT()) {
      NeoErrorManager.getSingleton()
              .notify(new Exception("Scene$hasSceneViewComponent called on non-EDT thread."));
      return null;
    }
    return _sceneView;
  }

  @Internal
  public void setAdditionalPopUpSupplier(Supplier<List<JMenuItem>> popUpActionSupplier) {
    this.additionalPopUpSupplier = popUpActionSupplier;
  }

  @Override
  @Internal
  public Supplier<List<JMenuItem>> getAdditionalPopUpSupplier() {
    return additionalPopUpSupplier;
  }

  /**
   * Matches the 1280x1024 fallback that journalHardCopy uses.
   */
  public Dimension getDefaultSize() {
    return new Dimension(1280, 1024);
  }
}
