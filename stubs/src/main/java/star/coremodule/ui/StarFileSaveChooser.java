// Stand-in for STAR-CCM+'s StarFileSaveChooser.
package star.coremodule.ui;

public class StarFileSaveChooser
{
}
