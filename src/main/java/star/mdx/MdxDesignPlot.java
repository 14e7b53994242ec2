package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

/**
 * A plot of a design: the plot of a study plot, exported in one format when the design ran.
 */
@StarBean(display = "Plot", hint = "Plot of a design")
public class MdxDesignPlot extends NamedObject {

  private final static String STUDY_PLOT_TAG = "StudyPlot";
  private final static String FORMAT_TAG = "Format";

  public MdxDesignPlot(ClientServerObjectKey key) {
    super(key);
  }

  public MdxStudyPlot getStudyPlot() {
    return (MdxStudyPlot) getClientServerObject(STUDY_PLOT_TAG);
  }

  public MdxVisFormatEnum getFormat() {
    return getEnum(FORMAT_TAG, MdxVisFormatEnum.class);
  }

  /**
   * Opens this plot in a new snapshot of the given design set.
   *
   * @param designSet the design set that the new snapshot shows
   */
  public void openInNewDesignView(MdxDesignSet designSet) {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesignPlot", this);
    args.put("MdxDesignSet", designSet);
    execute("MdxDesignPlot.OpenInNewDesignView", args);
    NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(designSet)};
    methodToJournal("openInNewDesignView", argsArray);
  }
}
