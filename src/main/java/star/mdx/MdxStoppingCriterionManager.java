package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoJournableArgument;
import star.common.CreatorManager;
import star.common.RootObject;
import star.locale.annotation.StarBean;

/**
 * Creates and stores stopping criterion objects for the Design Exploration
 * tool. These criteria define when the search must end.
 */
@StarBean(display="Stopping Criteria",
          hint="Criteria that define when the search must end.")
public class MdxStoppingCriterionManager extends CreatorManager<MdxCriterion>{

  public MdxStoppingCriterionManager(ClientServerObjectKey key) {
    super(key, MdxCriterion.class);
  }

  /**
   * Retrieves the stopping criterion with the specified name.
   *
   * @param name Name of the stopping criterion.
   *
   * @return The matching stopping criterion object.
   */
  public MdxCriterion getStoppingCriterion(String name) {
    return (MdxCriterion)this.getObject(name);
  }

  /**
   * Journals the stopping criterion object's creation along with its default properties.
   * @param o - Stopping Criterion to be journaled.
   */
  protected void journalObjectCreation(Object o) {
    MdxCriterion sc = (MdxCriterion) o;
    NeoJournableArgument[] jArgs = new NeoJournableArgument[] {
      new NeoClassArgument(sc.getClass())};
    this.methodToJournal("createStoppingCriterion", jArgs, sc, sc.getClass());

    MdxProject p = (MdxProject)RootObject.getInstance(this);
    p.selectAndExpandNode(sc);
  }

  /**
   * Returns the journal name of the object.
   *
   * @param child Child of the Stopping Criterion Manager.
   * @return Journal name of the object.
   */
  @Override
  public String journalChild(ClientServerObject child) {
    String j = this.asJournalSymbol() + ".getStoppingCriterion(" + child.getAsStringArg() + ")";
    if (child.getClass() != MdxCriterion.class) {
      j = child.getTypeCast(j);
    }
    return j;
  }

  /**
   * Retrieves item type.
   *
   * @internal
   *
   * @return Class of the item.
   */
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxCriterion.class;
  }

  /**
   * Creates a new instance of the specified class.
   *
   * @param <T> Must extend from MdxCriterion.
   *
   * @param clazz Class object for the MdxCriterion.
   *
   * @return The created Stopping criterion object.
   */
  public <T extends MdxCriterion> T createStoppingCriterion(Class<T> clazz) {
    return (T) this.create(clazz.getName());
  }

  /**
   * Creates an instance of MdxCriterion object without the result.
   *
   * @param <T> Must extend from MdxCriterion.
   * @param clazz Class object for the MdxCriterion.
   */
  public <T extends MdxCriterion> void createStoppingCriterionNoResult(Class<T> clazz) {
    this.createNoResult(clazz.getName());
  }
}
