// Stand-in for STAR-CCM+'s FileChooserAction.
package star.coremodule.actions;

public class FileChooserAction
{
}
