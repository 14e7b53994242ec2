package star.mdx;

import java.util.Collection;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Response class used for live data set plotting.
 */
@StarBean(display="Response",
          hint="Data Set Response")
public class MdxDataSetResponseBase extends ClientServerObject {

    private static final String STUDY_RESPONSE_TAG = "StudyResponse";
    
    /**
     * Constructs a data set response.
     *
     * @param key the key that identifies this object with the JavaClient
     */
    public MdxDataSetResponseBase(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Gets the reference to the study response.
     * 
     * @return the reference to the study response
     */
    public FilteredResponseReference getStudyResponseRef() {
        return (FilteredResponseReference)getClientServerObject(STUDY_RESPONSE_TAG);
    }

    /**
     * Gets the referenced study response.
     * 
     * @return the referenced study response
     */
    public MdxStudyResponse getStudyResponse() {
        return (MdxStudyResponse)getStudyResponseRef().getReferencedObject();
    }

    /**
     * Sets the referenced study response.
     * 
     * @param response the referenced study response
     */
    public void setStudyResponse(MdxStudyResponse response) {
        getStudyResponseRef().setReferencedObject(response);
    }

    /**
     * Gets the selector input for the study response.
     * 
     * @return the selector input for the study response
     */
    @StarBeanProperty(display="Response",
                      hint="Study response to plot",
                      index=0)
    public ObjectSelectorInput getStudyResponseInput() {
        return new ObjectSelectorInput(getStudyResponseRef());
    }
    
    /**
     * Sets the response reference
     * 
     * @param input selector input containing the selected objects
     */
    public void setStudyResponseInput(ObjectSelectorInput input) {
        Collection<MdxStudyResponse> objects = input.getSelectedInstances();
        setStudyResponse(objects.stream().findFirst().orElse(null));
        getChangedObservable().notifyObservers();
    }
    
    /**
     * Gets a string for one of this response's children.
     *
     * @param child the child object
     *
     * @return the child string
     */
    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getStudyResponseRef()) {
            j += "getStudyResponseRef()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }

    @Internal
    public void removeStudyResponseSelection() {
        NeoProperty args = new NeoProperty();
        args.put(MdxDataSetResponseBase.class.getSimpleName(), this);
        execute("RemoveDataSetStudyResponse", args);
        getChangedObservable().notifyObservers();
    }
}
