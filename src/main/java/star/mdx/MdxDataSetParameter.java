package star.mdx;

import java.util.Collection;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Parameter class used for live data set plotting.
 */
@StarBean(display="Parameter",
          hint="Data Set Parameter")
public class MdxDataSetParameter extends ClientServerObject {

    private static final String STUDY_PARAM_TAG = "StudyParameter";
    
    /**
     * Constructs a data set parameter.
     *
     * @param key the key that identifies this object with the JavaClient
     */
    public MdxDataSetParameter(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Gets the reference to the study parameter.
     * 
     * @return the reference to the study parameter
     */
    public FilteredParameterReference getStudyParameterRef() {
        return (FilteredParameterReference)getClientServerObject(STUDY_PARAM_TAG);
    }

    /**
     * Gets the referenced study parameter.
     * 
     * @return the referenced study parameter
     */
    public MdxStudyParameterBase getStudyParameter() {
        return (MdxStudyParameterBase)getStudyParameterRef().getReferencedObject();
    }

    /**
     * Sets the referenced study parameter.
     * 
     * @param parameter the referenced study parameter
     */
    public void setStudyParameter(MdxStudyParameterBase parameter) {
        getStudyParameterRef().setReferencedObject(parameter);
    }

    /**
     * Remove selected study parameter as input.
     */
    @Internal
    public void removeStudyParameterSelection() {
        execute("RemoveDataSetStudyParameter");
    }

    /**
     * Gets the selector input for the study parameter.
     * 
     * @return the selector input for the study parameter
     */
    @StarBeanProperty(display="Parameter",
                      hint="Select study parameter to plot",
                      index=0)
    public ObjectSelectorInput getStudyParameterInput() {
        return new ObjectSelectorInput(getStudyParameterRef());
    }
    
    /**
     * Sets the parameter reference
     * 
     * @param input selector input containing the selected objects
     */
    public void setStudyParameterInput(ObjectSelectorInput input) {
        Collection<MdxStudyParameterBase> objects = input.getSelectedInstances();
        setStudyParameter(objects.stream().findFirst().orElse(null));
        firePropertyChange(STUDY_PARAM_TAG);
    }

    /**
     * Gets a string for one of this parameter's children.
     *
     * @param child the child object
     *
     * @return the child string
     */
    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getStudyParameterRef()) {
            j += "getStudyParameterRef()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }
}
