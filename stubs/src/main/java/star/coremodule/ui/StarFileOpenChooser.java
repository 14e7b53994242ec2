// Stand-in for STAR-CCM+'s StarFileOpenChooser.
package star.coremodule.ui;

public class StarFileOpenChooser
{
}
