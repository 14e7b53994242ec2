package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Scenes", hint = "Scenes of a design")
public class MdxDesignSceneManager extends ClientServerObjectManager<MdxDesignScene> {

  public MdxDesignSceneManager(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * The scenes of this design made from the given study scene, in the order of the study scene's
   * preferred export formats.
   *
   * @param studyScene a scene of the study
   * @return its design scenes, preferred format first
   */
  public Collection<MdxDesignScene> getDesignScenesInPreferredFormatOrder(MdxStudyScene studyScene) {
    List<MdxDesignScene> result = new ArrayList<>();
    if (studyScene == null) {
      return result;
    }
    for (MdxVisFormatEnum format : studyScene.getExportFormatsOrder()) {
      for (MdxDesignScene designScene : getObjects()) {
        if (designScene.getStudyScene() == studyScene && designScene.getFormat() == format) {
          result.add(designScene);
        }
      }
    }
    return result;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxDesignScene.class;
  }
}
