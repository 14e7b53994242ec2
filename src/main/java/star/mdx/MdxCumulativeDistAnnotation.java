/*
 * Defines a text annotation shown on cumulative distribution plots, which by its hint displays the
 * mean of the plotted variable. It always shows a fixed, localized node name, is declared a
 * singleton, and refuses both renaming and destruction.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.vis.TextAnnotation;

@StarBean(
        display = "Cumulative Distribution",
        hint = "Displays the mean value for the variable displayed in a cumulative distribution plot",
        visualId = "AnnotationNodeIcon")
public class MdxCumulativeDistAnnotation extends TextAnnotation
{
    @StarField("Cumulative Distribution")
    private final String NODE_NAME = Localizer.getField("NODE_NAME");

    public MdxCumulativeDistAnnotation(ClientServerObjectKey key)
    {
        super(key);
    }

    @Override
    public String getPresentationName()
    {
        return NODE_NAME;
    }

    @Override
    public boolean isSingleton()
    {
        // With only one instance allowed, together with the two refusals below, the annotation and
        // its fixed name stay in place once it exists.
        return true;
    }

    @Override
    public boolean canRename()
    {
        return false;
    }

    @Override
    public boolean canDestroy()
    {
        return false;
    }
}
