/*
 * Simple annotation for axis statistics that reports itself as a singleton and copyable but
 * refuses both rename and destroy. Its presentation name comes from a localized field, and getText
 * defers entirely to SimpleAnnotation.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.vis.SimpleAnnotation;

@StarBean(display = "Axis Statistics",
        hint = "Displays a value for each histogram plot with weighting of frequency percent",
        visualId = "AnnotationNodeIcon")
public class MdxAxisStatsAnnotation extends SimpleAnnotation {

    /**
     * Instance field rather than static, so the localized name is looked up once for each
     * annotation object created.
     */
    @StarField("Axis Statistics")
    private final String NODE_NAME = Localizer.getField("NODE_NAME");

    public MdxAxisStatsAnnotation(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public String getPresentationName() {
        return NODE_NAME;
    }

    @Override
    public String getText() {
        return super.getText();
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean canCopy() {
        return true;
    }

    @Override
    public boolean canRename() {
        return false;
    }

    @Override
    public boolean canDestroy() {
        return false;
    }
}
