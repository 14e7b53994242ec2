/*
 * Manages the annotation props of an MdxScene, which is its parent, and exposes a child
 * MdxAnnotationGroup as an object-selector property. Reading the property wraps the group in a new
 * ObjectSelectorInput; writing it hands the selected instances to the group's setObjects.
 * Journaling special-cases the group child and leaves all other children to the base manager.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.vis.AnnotationProp;

@StarBean(display = "Annotations", hint = "Snapshot Annotations")
public class MdxAnnotationPropManager extends ClientServerObjectManager<AnnotationProp> {

    /**
     * Child key under which the annotation group is stored; getAnnotationGroup casts whatever
     * object is found there to MdxAnnotationGroup.
     */
    private static final String ANNOTATIONS_TAG = "AnnotationGroup";

    public MdxAnnotationPropManager(ClientServerObjectKey key) {
        super(key);
    }

    public AnnotationProp getAnnotationProp(String name) {
        return (AnnotationProp) getObject(name);
    }

    public MdxScene getScene() {
        return (MdxScene) getParent();
    }

    public MdxAnnotationGroup getAnnotationGroup() {
        return (MdxAnnotationGroup) getClientServerObject(ANNOTATIONS_TAG);
    }

    @StarBeanProperty(display = "Annotations", hint = "Select annotations to be displayed",
            index = 0)
    public ObjectSelectorInput getAnnotationGroupInput() {
        return new ObjectSelectorInput(getAnnotationGroup());
    }

    /**
     * Counterpart of getAnnotationGroupInput: the instances selected in the input are passed to
     * the annotation group's setObjects.
     */
    public void setAnnotationGroupInput(ObjectSelectorInput tsi) {
        getAnnotationGroup().setObjects(tsi.getSelectedInstances());
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        // The group is journaled as a getAnnotationGroup() call on this manager; for any other
        // child, the base manager's text replaces the prefix built above.
        if (child == getAnnotationGroup()) {
            j += "getAnnotationGroup()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }

    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return AnnotationProp.class;
    }
}
