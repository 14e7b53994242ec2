/*
 * Holds the display properties for the cumulative distribution annotation, adding nothing beyond
 * its text-annotation parent except the bean labels.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.vis.TextAnnotationProp;

@StarBean(
        display = "Cumulative Distribution",
        hint = "Displays the mean value for the variable displayed in a cumulative distribution plot")
public class MdxCumulativeDistAnnotationProp extends TextAnnotationProp
{
    public MdxCumulativeDistAnnotationProp(ClientServerObjectKey key)
    {
        super(key);
    }
}
