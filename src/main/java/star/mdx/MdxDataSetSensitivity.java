package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Sensitivity class used for live data set plotting.
 */
@StarBean(display="Sensitivity",
          hint="Response Sensitivity")
public class MdxDataSetSensitivity
    extends MdxDataSetResponseBase {

    private static final String STUDY_PARAMETER_BASE_GROUP_TAG = "StudyParameterBaseGroup";
    
    /**
     * Constructs a data set sensitivity.
     *
     * @param key the key that identifies this object with the JavaClient
     */
    public MdxDataSetSensitivity(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Gets the parameter selection.
     * 
     * @return the parameter selection
     */
    public MdxStudyParameterBaseGroup getStudyParameterBaseGroup() {
        return (MdxStudyParameterBaseGroup)getClientServerObject(STUDY_PARAMETER_BASE_GROUP_TAG);
    }

    /**
     * Returns a selector input for choosing study parameters.
     *
     * @return the study parameter selector input
     */
    @StarBeanProperty(display="Parameters",
                      hint="Select study parameters with sensitivity values.")
    public ObjectSelectorInput getStudyParameterBaseGroupInput() {
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root, FilterModel.MdxStudyParameterFilterModel)
            .selectionType(isMultipleParametersAllowed() ? ModelDescriptor.SelectionType.Multiple : ModelDescriptor.SelectionType.Single)
            .selected(getStudyParameterBaseGroup().getObjects())
            .context(new CsoKeyProvider[]{this})
            .build();
        return new ObjectSelectorInput(descriptor);
    }

    /**
     * Sets the selected study parameters.
     * 
     * @param tsi selector input containing the selected parameters
     */
    public void setStudyParameterBaseGroupInput(ObjectSelectorInput tsi) {
        getStudyParameterBaseGroup().setObjects(tsi.getSelectedInstances());
    }
    
    /**
     * Checks whether multiple parameters are allowed.
     * 
     * @return true if multiple parameters are allowed
     */
    public boolean isMultipleParametersAllowed() {
        NeoProperty response = executeAndWait("MdxDataSetSensitivity.IsMultipleParametersAllowed");
        return response.getBoolean("IsMultipleParametersAllowed");
    }
    
    /**
     * Gets a string for one of this sensitivity's children.
     *
     * @param child the child object
     *
     * @return the child string
     */
    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getStudyParameterBaseGroup()) {
            j += "getStudyParameterBaseGroup()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }
    
    @Internal
    public void removeStudyParametersSelection() {
        execute("RemoveSensitivityDataSetParameters");
        getChangedObservable().notifyObservers();
    }
}
