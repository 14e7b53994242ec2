/*
 * Display properties for the axis statistics annotation. They extend the text annotation props
 * with one expert-only layout setting, stored under a string key and read back as an
 * AnnotationLayout enum.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.vis.TextAnnotationProp;

@StarBean(display = "Axis Statistics", hint = "Displays a value for each histogram plot with weighting of frequency percent")
public class MdxAxisStatsAnnotationProp extends TextAnnotationProp
{
    /**
     * Property key shared by the layout getter and setter; both must use the same name so that a
     * stored value can be read back.
     */
    private static final String ANNOTATION_LAYOUT = "AnnotationLayout";

    public MdxAxisStatsAnnotationProp (ClientServerObjectKey key)
    {
        super(key);
    }

    @StarBeanProperty(display = "Layout", hint = "Annotation layout.", expert = true)
    public AnnotationLayout getAnnotationLayout() {
        return (AnnotationLayout) getEnum(ANNOTATION_LAYOUT, AnnotationLayout.class);
    }

    public void setAnnotationLayout (AnnotationLayout newValue) {
        set(ANNOTATION_LAYOUT, newValue);
    }
}
