package star.mdx.actions;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.NeoErrorManager;
import star.base.neo.NeoFileChooser;
import star.base.neo.NeoFileUtils;
import star.base.neo.UserException;
import star.coremodule.actions.FileChooserAction;
import star.coremodule.ui.ExportSceneImageFileChooser;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignPlotView;
import star.mdx.MdxDesignSceneView;
import star.mdx.MdxScene;
import star.mdx.ui.MdxSceneNode;
import star.vis.AspectRatioEnum;
import star.vis.ScreenResolutionEnum;
import star.vis.StarCanvas;

/**
 * An action which prints a <code>MdxSceneNode</code> object's Scene.
 * <p>
 * Involves file selection and may take a long time so it executes in a separate
 * thread.
 * 
 */
@StarAction(display = "Hardcopy...")
public class MdxSceneExportImageAction extends FileChooserAction
{
    /**
     * createFileChooser sets fileChooser and sceneNodes. fileSelected and getDefaultFileName read
     * them, so those must run after it.
     */
    private ExportSceneImageFileChooser fileChooser = null;
    private List<MdxSceneNode> sceneNodes = null;
    private int magnification;
    /**
     * Both start at -1 until a file is chosen. They then hold the first export resolution and seed
     * the next chooser.
     */
    private int xres, yres;
    private ScreenResolutionEnum resolution;

    private boolean useAntiAliasing;
    private boolean transparentBackground;

    private File currentFile = null;

    @StarField("Saving %1$s to %2$s")
    private static final String SAVE_TO_FORM = Localizer.getField("SAVE_TO_FORM");

    @StarField("Skipping save of %1$s as it does not have Study Scene")
    private static final String SKIP_SAVE_NO_SCENE = Localizer.getField("SKIP_SAVE_NO_SCENE");

    @StarField("Skipping save of %1$s as it does not have Study Plot")
    private static final String SKIP_SAVE_NO_PLOT = Localizer.getField("SKIP_SAVE_NO_PLOT");

    @StarField("PNG files (*.png)")
    private static final String PNG_FILES_DESC = Localizer.getField("PNG_FILES_DESC");

    @StarField("Windows Bitmap files (*.bmp)")
    private static final String BMP_FILES_DESC = Localizer.getField("BMP_FILES_DESC");

    @StarField("PNM files (*.pnm)")
    private static final String PNM_FILES_DESC = Localizer.getField("PNM_FILES_DESC");

    @StarField("JPEG files (*.jpg)")
    private static final String JPG_FILES_DESC = Localizer.getField("JPG_FILES_DESC");

    @StarField("PostScript files (*.ps)")
    private static final String PS_FILES_DESC = Localizer.getField("PS_FILES_DESC");

    /**
     * Parallel arrays: index i of each names the same format, so keep both in the same order and
     * length.
     */
    private static final String[] extensions = {"png", "bmp", "pnm", "jpg", "ps"};
    private static final String[] descriptions = {PNG_FILES_DESC, BMP_FILES_DESC, PNM_FILES_DESC, JPG_FILES_DESC, PS_FILES_DESC};

    public static final int DEFAULT_MAGNIFICATION = 1;
    public static final int DEFAULT_WIDTH = 1280;
    public static final int DEFAULT_HEIGHT = 1024;

    public static final boolean DEFAULT_USE_ANTI_ALIASING = true;
    public static final boolean DEFAULT_TRANSPARENT_BACKGROUND = false;
    public static final ScreenResolutionEnum DEFAULT_RESOLUTION = ScreenResolutionEnum.CUSTOM;

    public static final int MAX_MAGNIFICATION = 10;
    public static final int MAX_WIDTH = 16384;
    public static final int MAX_HEIGHT = 16384;

    /**
     * Constructs an instance of the action with default parameters.
     */
    public MdxSceneExportImageAction()
    {
        currentFile = null;

        xres = yres = -1;
        magnification = DEFAULT_MAGNIFICATION;

        useAntiAliasing = DEFAULT_USE_ANTI_ALIASING;
        transparentBackground = DEFAULT_TRANSPARENT_BACKGROUND;
        resolution = DEFAULT_RESOLUTION;
    }

    /**
     * Enables the action only when at least one selected scene node has a
     * study scene or study plot.
     */
    @Override
    public void setEnabled(boolean b)
    {
        // Disabling passes straight through. Enabling is honoured only when at least one selected
        // node is valid.
        if (!b)
        {
            super.setEnabled(b);
            return;
        }

        Collection<MdxSceneNode> nodes = getValidSceneNodes();
        super.setEnabled(nodes.size() > 0);
    }

    protected NeoFileChooser createFileChooser()
    {
        // Snapshot of the selection in lookup order. fileSelected pairs entry i with the chooser's
        // resolution i.
        sceneNodes = new ArrayList<>(lookupObjects(MdxSceneNode.class));

        List<ExportSceneImageFileChooser.Resolution> sceneResolutionList = new ArrayList<>();

        for (MdxSceneNode sceneNode : sceneNodes)
        {
            MdxScene scene = sceneNode.getScene();
            StarCanvas renderWindow = scene.getRenderWindow();

            Dimension renderWindowSize = null;
            if (renderWindow != null)
            {
                renderWindowSize = renderWindow.getSize();
                
                // A render window of 5 pixels or less in either direction is treated as unusable
                // and replaced by a computed default size.
                if ((renderWindowSize.width <= 5) || (renderWindowSize.height <= 5))
                {
                    if (scene.getAspectRatio() == AspectRatioEnum.FIT_SCREEN)
                    {
                        renderWindowSize = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
                    }
                    else
                    {
                        Dimension arDim = scene.getAspectRatio().getDimension(scene.getAspectRatioOrientation());
                        // The width is fixed and the height follows the ratio. For example, a 16 x
                        // 9 ratio gives 1280 * 9 / 16 = 720. Multiplying first keeps integer
                        // division from truncating early.
                        int height = (DEFAULT_WIDTH * arDim.height / arDim.width);
                        renderWindowSize = new Dimension(DEFAULT_WIDTH, height);
                    }
                }
                else
                {
                    renderWindowSize = renderWindow.getSize();
                }

                sceneResolutionList.add(new ExportSceneImageFileChooser.Resolution(renderWindowSize, scene.getAspectRatio(), scene.getAspectRatioOrientation()));
            }
            else
            {
                // Without a render window the default 1280 x 1024 is used whatever the aspect
                // ratio.
                sceneResolutionList.add(new ExportSceneImageFileChooser.Resolution(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT), scene.getAspectRatio(), scene.getAspectRatioOrientation()));
            }
        }

        fileChooser = new ExportSceneImageFileChooser(
                    extensions, descriptions,
                    getDefaultFileName(), currentFile, getRootProcessObject(),
                    xres, yres,
                    magnification,
                    useAntiAliasing,
                    transparentBackground,
                    null,
                    resolution,
                    sceneResolutionList);
                
        return fileChooser;
    }

    /**
     * Runs the print operation on a separate thread.
     */
    protected void fileSelected(File selectedFile)
    {
        // The check applies only to single-scene export. With several nodes, numbered files are
        // written instead of selectedFile itself.
        if (sceneNodes.size() == 1 && selectedFile.exists() && !selectedFile.canWrite())
        {
            NeoErrorManager.getSingleton().notify(
                        new UserException(String.format(NeoFileUtils.PERMISSION_FORM, selectedFile.getPath())));
            return;
        }

        currentFile = selectedFile;

        // Read the chooser settings before handing them to the new thread.
        resolution = fileChooser.getResolution();
        useAntiAliasing = fileChooser.getUseAntiAliasing();
        transparentBackground = fileChooser.getTransparentBackground();
        magnification = fileChooser.getMagnification();
        final List<Dimension> resolutions = fileChooser.getExportResolutions();

        // An empty list leaves the previous xres and yres in place.
        if (!resolutions.isEmpty())
        {
            Dimension firstDim = resolutions.iterator().next();
            xres = firstDim.width;
            yres = firstDim.height;
        }
        
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                File dir = selectedFile.getParentFile();

                String base = NeoFileUtils.getNameMinusExtension(selectedFile);
                base = NeoFileUtils.sanitizeName(base);
                String ext = NeoFileUtils.getExtension(selectedFile);

                // Only as many scenes as both lists cover are exported. Surplus nodes or
                // resolutions are ignored.
                int sceneCount = Math.min(sceneNodes.size(), resolutions.size());

                for(int i = 0; i < sceneCount; i++)
                {
                    File f = selectedFile;
                    MdxSceneNode sceneNode = sceneNodes.get(i);
                    MdxScene scene = sceneNode.getScene();
                    Dimension dim = resolutions.get(i);

                    // Skipped nodes still use up their index, so file numbers can have gaps. For
                    // example, with node 1 skipped the files are base_0 and base_2.
                    if (!isValidSceneNode(sceneNode))
                    {
                        if(scene instanceof MdxDesignSceneView)
                        {
                            sceneNode.getRootObject().println(String.format(SKIP_SAVE_NO_SCENE, scene.getPresentationName()));
                        }
                        else if(scene instanceof MdxDesignPlotView)
                        {
                            sceneNode.getRootObject().println(String.format(SKIP_SAVE_NO_PLOT, scene.getPresentationName()));
                        }
                    }
                    else
                    {
                        // The test counts all selected nodes, not the exported ones. For example,
                        // with two nodes, plot.png becomes plot_0.png and plot_1.png, using the
                        // sanitized base name.
                        if (sceneNodes.size() > 1)
                        {
                            String name = base + "_" + i + "." + ext;
                            // getParentFile returns null for a bare file name, and the numbered
                            // file is then resolved against the working directory.
                            f = dir == null ? new File(name) : new File(dir, name);
                        }

                        sceneNode.getRootObject().println(String.format(SAVE_TO_FORM, scene.getPresentationName(), f.toString()));
                        // The image is written first, then the same parameters are journaled.
                        scene.printAndWait(f, magnification, dim.width, dim.height, useAntiAliasing, transparentBackground);
                        scene.journalHardCopy(magnification, f, dim.width, dim.height, useAntiAliasing, transparentBackground);
                    }
                }
            }
        };
        t.start();
    }

    private String getDefaultFileName()
    {
        String defaultName = null;

        // A name is proposed only for a single node: the session name, or "star", plus "_" and the
        // scene's display name. Otherwise this returns null.
        if (sceneNodes.size() == 1)
        {
            defaultName = NeoFileUtils.getNameMinusExtension(getRootProcessObject().getRootObject().getSessionPath());
            if (defaultName == null || defaultName.isEmpty())
            {
                defaultName = "star";
            }

            String sceneName = sceneNodes.iterator().next().getDisplayName();
            if (sceneName != null && !sceneName.isEmpty())
            {
                defaultName += "_" + sceneName;
            }
        }

        return defaultName;
    }

    /**
     * Valid means a design scene view with a study scene, or a design plot view with a study plot.
     * Every other scene type is invalid.
     */
    private boolean isValidSceneNode(MdxSceneNode sceneNode)
    {
        MdxScene scene = sceneNode.getScene();
        if(scene instanceof MdxDesignSceneView)
        {
            if(((MdxDesignSceneView)scene).getStudyScene() != null)
            {
                return true;
            }
        }
        else if(scene instanceof MdxDesignPlotView)
        {
            if(((MdxDesignPlotView)scene).getStudyPlot() != null)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the current selection afresh rather than the sceneNodes snapshot, so it works before
     * any chooser exists.
     */
    private Collection<MdxSceneNode> getValidSceneNodes()
    {
        List<MdxSceneNode> validNodes = new ArrayList<>();
        Collection<MdxSceneNode> selectedNodes = lookupObjects(MdxSceneNode.class);

        for(MdxSceneNode sceneNode : selectedNodes)
        {
            if(isValidSceneNode(sceneNode))
            {
                validNodes.add(sceneNode);
            }
        }

        return validNodes;
    }
}
