package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * A class representing the user-defined project-level parameters.
 */
@StarBean(display = "Project Parameters", hint = "Parameter Manager")
public class MdxProjectParameterManager extends ClientServerObjectManager<MdxParameter> implements MdxProjectChild {

  private static String TYPE_TAG = "Type";

  /**
   * Label of the scalar project parameter type.
   */
  @StarField("Scalar")
  public static final String NEW_PROJECT_SCALAR_PARAMETER_LABEL = Localizer.getField("NEW_PROJECT_SCALAR_PARAMETER_LABEL");

  /**
   * Label of the vector project parameter type.
   */
  @StarField("Vector")
  public static final String NEW_PROJECT_VECTOR_PARAMETER_LABEL = Localizer.getField("NEW_PROJECT_VECTOR_PARAMETER_LABEL");

  /**
   * Creates a new object.
   *
   * @param key reference to the server
   */
  public MdxProjectParameterManager(final ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public int childOrder() {
    return 2;
  }

  @Override
  public boolean childVisible() {
    return true;
  }

  /**
   * 
   * @param name name of the parameter
   * @return MdxProjectParameter object with the given name
   */
  public MdxParameter getProjectParameter(final String name) {
    return this.getObject(name);
  }

  /**
   * 
   * @return collection of MdxProjectParameter objects.
   */
  public Collection<MdxParameter> getProjectParameters() {
    return this.getObjects();
  }

  /**
   * Returns the collection of project parameter objects.
   *
   * @return a collection of project parameter objects
   */
  @Override
  public Collection<Object> getChildren() {
    // A new Vector is returned, so callers adding to or removing from it leave the collection from
    // super.getChildren() untouched.
    final Vector<Object> keys = new Vector<>(super.getChildren());

    return keys;
  }

  @StarBeanProperty(hint = "Number of Children", display = "Children")
  @Override
  public int getChildrenCount() {
    return super.getChildrenCount();
  }

  /**
   * Creates, inserts into the manager's list of parameters and then returns a specified type of parameter.
   *
   * @param type a specified type of parameter
   * @return the created parameter
   */
  public MdxParameter createProjectParameter(final String type) {
    NeoProperty args = new NeoProperty();
    args.put(TYPE_TAG, type);
    // Execute call.
    NeoProperty response = this.execute("CreateProjectParameter", args);

    // Get the response.
    MdxParameter r = (MdxParameter) response.getObject("MdxProjectParameter", this.getObjectRegistry());

    // Store journaling information.
    this.methodToJournal("createProjectParameter", new NeoJournableArgument[] {new NeoStringArg(type)}, r, MdxParameter.class);

    return r;
  }

  /**
   * Deletes a project parameter.
   *
   * @param projectParam the parameter to delete
   */
  public void deleteParameter(final MdxParameter projectParam) {
    NeoProperty args = new NeoProperty();
    args.put("MdxProjectParameterManager", this);
    args.put("MdxProjectParameter", projectParam);

    // Store journaling information.
    NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(projectParam)};
    // The journal entry is recorded before the server call runs. createProjectParameter journals
    // after its call instead, because it must pass the returned parameter r.
    this.methodToJournal("deleteParameter", argsArray);

    this.execute("DeleteProjectParameter", args);
  }

  @Override
  public String journalChild(final ClientServerObject child) {
    // The journal text calls getProjectParameter by name, so renaming that method would break
    // replay of recorded journals.
    String j = this.asJournalSymbol() + ".getProjectParameter(" + child.getAsStringArg() + ")";

    // getProjectParameter is typed to return MdxParameter. A child of a subclass, such as
    // MdxProjectScalarParameter, gets a type cast so the journal can reach its own methods. A
    // plain MdxParameter needs none.
    if (child.getClass() != MdxParameter.class) {
      j = child.getTypeCast(j);
    }

    return j;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    // The base type is reported, so every subclass instance is handled by this manager as well.
    return MdxParameter.class;
  }
}
