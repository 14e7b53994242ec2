// Stand-in for STAR-CCM+'s ServerFileEditor.
package star.coremodule.beaninfo;

public class ServerFileEditor
{
}
