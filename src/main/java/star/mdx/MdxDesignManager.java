package star.mdx;

import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

@StarBean(display = "Designs", hint = "List of design objects")
public class MdxDesignManager extends ClientServerObjectManager<MdxDesign> {

  private static final String CURRENT_DESIGN_TAG = "CurrentDesign";
  private static final String DESIGN_LIST_TAG = "MdxDesignList";

  public MdxDesignManager(ClientServerObjectKey key) {
    super(key);
  }

  public MdxDesignStudy getDesignStudy() {
    return (MdxDesignStudy) getParent();
  }

  public MdxDesign getDesign(String name) {
    return (MdxDesign) getObject(name);
  }

  /**
   * Adds the names of all designs to the given list.
   *
   * @param names the list the names are added to
   */
  public void getAllDesignNames(Vector<String> names) {
    for (MdxDesign design : getObjects()) {
      names.add(design.getPresentationName());
    }
  }

  /**
   * The current design of the study: the one that the views of the study highlight.
   *
   * @return the current design, or null if there is none
   */
  public MdxDesign getCurrentDesign() {
    return (MdxDesign) getClientServerObject(CURRENT_DESIGN_TAG);
  }

  public void setCurrentDesign(MdxDesign design) {
    set(CURRENT_DESIGN_TAG, design);
  }

  /**
   * Resets the current design of the study to its default.
   */
  public void resetCurrentDesign() {
    execute("MdxDesignManager.ResetCurrentDesign");
    methodToJournal("resetCurrentDesign");
  }

  /**
   * Tells the server which designs are selected in the client.
   *
   * @param designs the selected designs of this manager
   */
  public void updateUsingSelectedDesigns(List<MdxDesign> designs) {
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, DESIGN_LIST_TAG, designs);
    execute("MdxDesignManager.UpdateUsingSelectedDesigns", args);
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".getDesign(" + child.getAsStringArg() + ")";
    if (child.getClass() != MdxDesign.class) {
      j = child.getTypeCast(j);
    }
    return j;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxDesign.class;
  }
}
