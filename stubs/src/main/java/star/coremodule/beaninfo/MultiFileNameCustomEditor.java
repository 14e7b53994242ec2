// Stand-in for STAR-CCM+'s MultiFileNameCustomEditor.
package star.coremodule.beaninfo;

public class MultiFileNameCustomEditor
{
}
