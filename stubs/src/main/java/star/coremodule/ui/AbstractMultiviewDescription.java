// Stand-in for STAR-CCM+'s AbstractMultiviewDescription.
package star.coremodule.ui;

public class AbstractMultiviewDescription
{
}
