// Stand-in for STAR-CCM+'s ExportSceneImageFileChooser.
package star.coremodule.ui;

public class ExportSceneImageFileChooser
{
}
