// Stand-in for STAR-CCM+'s ExportSceneImageFileChooser: a save chooser for scene pictures with size and quality choices.
package star.coremodule.ui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import star.coremodule.RootProcessObject;
import star.vis.AspectRatioEnum;
import star.vis.ScreenResolutionEnum;

public class ExportSceneImageFileChooser extends StarFileSaveChooser
{
  /** The size of one scene's window, with its aspect ratio. */
  public static class Resolution
  {
    private final Dimension size;
    private final AspectRatioEnum aspectRatio;
    private final AspectRatioEnum.Orientation orientation;

    public Resolution(Dimension size, AspectRatioEnum aspectRatio, AspectRatioEnum.Orientation orientation)
    {
      this.size = size;
      this.aspectRatio = aspectRatio;
      this.orientation = orientation;
    }

    public Dimension getSize()
    {
      return size;
    }

    public AspectRatioEnum getAspectRatio()
    {
      return aspectRatio;
    }

    public AspectRatioEnum.Orientation getOrientation()
    {
      return orientation;
    }
  }

  private final JSpinner width;
  private final JSpinner height;
  private final JSpinner magnification;
  private final JCheckBox antiAliasing;
  private final JCheckBox transparent;
  private final ScreenResolutionEnum resolution;
  private final List<Resolution> sceneResolutions;

  public ExportSceneImageFileChooser(String[] extensions, String[] descriptions, String defaultFileName,
      File currentFile, RootProcessObject rpo, int xres, int yres, int magnification, boolean useAntiAliasing,
      boolean transparentBackground, JComponent accessory, ScreenResolutionEnum resolution,
      List<Resolution> sceneResolutions)
  {
    super(extensions, descriptions, currentFile != null ? currentFile
        : defaultFileName == null ? null : new File(defaultFileName),
        rpo == null ? null : rpo.getRootObject());
    this.resolution = resolution;
    this.sceneResolutions = new ArrayList<>(sceneResolutions);
    Dimension first = sceneResolutions.isEmpty() ? new Dimension(1280, 1024) : sceneResolutions.get(0).getSize();
    this.width = new JSpinner(new SpinnerNumberModel(xres > 0 ? xres : first.width, 1, 16384, 1));
    this.height = new JSpinner(new SpinnerNumberModel(yres > 0 ? yres : first.height, 1, 16384, 1));
    this.magnification = new JSpinner(new SpinnerNumberModel(Math.max(1, magnification), 1, 10, 1));
    this.antiAliasing = new JCheckBox("Anti-aliasing", useAntiAliasing);
    this.transparent = new JCheckBox("Transparent background", transparentBackground);
    JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.add(new JLabel("Width"));
    panel.add(width);
    panel.add(new JLabel("Height"));
    panel.add(height);
    panel.add(new JLabel("Magnification"));
    panel.add(this.magnification);
    panel.add(antiAliasing);
    panel.add(transparent);
    setAccessory(accessory != null ? accessory : panel);
  }

  public ScreenResolutionEnum getResolution()
  {
    return resolution;
  }

  public boolean getUseAntiAliasing()
  {
    return antiAliasing.isSelected();
  }

  public boolean getTransparentBackground()
  {
    return transparent.isSelected();
  }

  public int getMagnification()
  {
    return (Integer) magnification.getValue();
  }

  /** One size per scene: the chosen size, or each scene's own size when there are several. */
  public List<Dimension> getExportResolutions()
  {
    List<Dimension> list = new ArrayList<>();
    if (sceneResolutions.size() > 1)
    {
      for (Resolution r : sceneResolutions)
      {
        list.add(r.getSize());
      }
    }
    else
    {
      list.add(new Dimension((Integer) width.getValue(), (Integer) height.getValue()));
    }
    return list;
  }
}
