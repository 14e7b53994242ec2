/*
 * Manages annotations by name and controls how each child appears in a journal, as a getAnnotation
 * lookup on this manager's journal symbol using the child's string argument.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.vis.Annotation;
import star.vis.AnnotationManager;

@StarBean(display = "Annotations", hint = "Annotation Properties Manager")
public class MdxAnnotationManager extends AnnotationManager {

    public MdxAnnotationManager(ClientServerObjectKey key) {
        super(key);
    }

    public Annotation getAnnotation(String name) {
        return (Annotation) getObject(name);
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".getAnnotation(" + child.getAsStringArg() + ")";
        // Subclasses of Annotation get a type cast wrapped around the lookup, because
        // getAnnotation is declared to return the base Annotation type.
        if (child.getClass() != Annotation.class) {
            j = child.getTypeCast(j);
        }
        return j;
    }

    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return Annotation.class;
    }
}
