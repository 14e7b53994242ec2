/*
 * Holds the study parameter that a stopping criterion is tested against, and lets the property
 * sheet pick it through an object selector. The selector input is rebuilt on each read from the
 * stored parameter. A selection written back is reduced to one parameter or to none.
 */
package star.mdx;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoCommandHelper;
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
 * <p>
 * Criterion based on a study parameter value.
 *
 */
@StarBean(display = "Parameter Criterion", hint = "Criterion based on a parameter value.")
public class MdxParameterCriterion extends MdxCriterion {

   private static final String STUDY_PARAM_TAG = "StudyParameter";

   public MdxParameterCriterion(ClientServerObjectKey key) {
      super(key);
   }

   public void setStudyParameter(MdxStudyParameterBase param) {
      set(STUDY_PARAM_TAG, param);
   }

   public MdxStudyParameterBase getStudyParameter() {
      return (MdxStudyParameterBase) getClientServerObject(STUDY_PARAM_TAG);
   }

   @StarBeanProperty(display = "Study Parameter", hint = "Study parameter on which stopping criterion to be applied.", index = 0)
   public ObjectSelectorInput getStudyParameterInput() {
      RootObject root = ApplicationManager.getSingleton().getRootObject(this);
      NeoProperty context = new NeoProperty();
      // The criterion itself goes into the selector context as the "Providers" entry. It is
      // wrapped as a one-element list because the helper takes a collection.
      List<MdxParameterCriterion> pcList = Collections.singletonList(this);
      NeoCommandHelper.addClientServerObjectsTo(context, "Providers", pcList);
      // Offers only items of the study-parameter filter model, allows a single pick, and shows the
      // stored parameter as already selected.
      SelectorDescriptor descriptor
              = new SelectorDescriptor.Builder(root,
                      FilterModel.MdxStudyParameterFilterModel)
                      .selectionType(ModelDescriptor.SelectionType.Single)
                      .selected(getStudyParameter())
                      .contextMap(context)
                      .build();
      return new ObjectSelectorInput(descriptor);
   }

   public void setStudyParameterInput(ObjectSelectorInput input) {
      Collection<MdxStudyParameterBase> objects = input.getSelectedInstances();
      // An empty selection clears the reference. Otherwise only the first selected instance is
      // kept, which under Single selection is the only one.
      if (objects.isEmpty()) {
         setStudyParameter(null);
      } else {
         MdxStudyParameterBase param = objects.iterator().next();
         setStudyParameter(param);
      }
   }
}
