package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

/**
 * A scene of a design: the scene of a study scene, exported in one format when the design ran.
 */
@StarBean(display = "Scene", hint = "Scene of a design")
public class MdxDesignScene extends NamedObject {

  private final static String STUDY_SCENE_TAG = "StudyScene";
  private final static String FORMAT_TAG = "Format";

  public MdxDesignScene(ClientServerObjectKey key) {
    super(key);
  }

  public MdxStudyScene getStudyScene() {
    return (MdxStudyScene) getClientServerObject(STUDY_SCENE_TAG);
  }

  public MdxVisFormatEnum getFormat() {
    return getEnum(FORMAT_TAG, MdxVisFormatEnum.class);
  }

  /**
   * Opens this scene in a new snapshot of the given design set.
   *
   * @param designSet the design set that the new snapshot shows
   */
  public void openInNewDesignView(MdxDesignSet designSet) {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesignScene", this);
    args.put("MdxDesignSet", designSet);
    execute("MdxDesignScene.OpenInNewDesignView", args);
    NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(designSet)};
    methodToJournal("openInNewDesignView", argsArray);
  }
}
