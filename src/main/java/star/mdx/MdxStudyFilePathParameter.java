package star.mdx;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.RootObject;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.ui.MdxFilePathEditor;

/**
 * Class used to define the properties of a study parameter.
 */
@StarBean(display = "Study Parameter", hint = "Study parameter")
public class MdxStudyFilePathParameter extends MdxStudyParameterBase {

  /**
   * Tag used to register the baseline file path.
   */
  public static final String BASELINE_FILE_PATH = "BaselineFilePath";

  private static final String REFERENCE_FILE_PATH = "ReferenceFilePath";

  static final String INPUT_FILE_DIRECTORY = "InputFileDirectory";

  private static final String FILE_PATH_DISCRETE_LIST = "FilePathDiscreteList";

  /**
   * Creates an instance of MdxStudyFilePathParameter from primary key.
   *
   * @param key Primary key.
   */
  public MdxStudyFilePathParameter(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Retrieves the discrete list of file paths for this parameter.
   *
   * @return Discrete list.
   */
  public MdxFilePathDiscreteList getFilePathDiscreteList() {
    return (MdxFilePathDiscreteList) this.getClientServerObject(FILE_PATH_DISCRETE_LIST);
  }

  /**
   * Returns the baseline file path. The baseline is a pre-selected file, all other file
   * values are considered perturbations.
   *
   * @internal
   *
   * @return Baseline file object.
   */
  public File getBaselineFilePath() {
    return this.getFile(BASELINE_FILE_PATH);
  }

  /**
   * Sets the baseline file path.
   *
   * @internal
   *
   * @param path file path object.
   */
  public void setBaselineFilePath(File path) {
    this.set(BASELINE_FILE_PATH, path);
    this.firePropertyChange(BASELINE_FILE_PATH);
  }

  /**
   * Sets the baseline file path. The baseline is a pre-selected file, all
   * other file values are considered perturbations.
   *
   * @internal
   *
   * @param path file path.
   */
  public void setBaselineFilePath(String path) {
    this.set(BASELINE_FILE_PATH, path);
    this.firePropertyChange(BASELINE_FILE_PATH);
  }

  @Internal
  @Override
  public Collection<MdxStudyParameterBase.ParameterType> getAllowedParameterTypes() {
    ArrayList<MdxStudyParameterBase.ParameterType> vals = new ArrayList<MdxStudyParameterBase.ParameterType>();
    vals.add(MdxStudyParameterBase.ParameterType.DISCRETE);
    return vals;
  }

  /**
   * Returns the reference value of the parameter.
   *
   * @internal
   *
   * @return Reference value.
   */
  @StarBeanProperty(display = "Reference Value",
      hint = "Parameter value from Reference Simulation")
  public String getReferenceFilePath() {
    return this.getString(REFERENCE_FILE_PATH);
  }

  /**
   * Returns the reference value of the parameter.
   *
   * @internal
   *
   * @return Reference value.
   */
  @Override
  @Internal
  public Object getReferenceValue() {
    return this.getReferenceFilePath();
  }

  /**
   * Returns the directory to search for the files.
   *
   * @return Directory to search.
   */
  @StarBeanProperty(display = "Input File Directory",
      hint = "Directory containing the list of files.",
      booleanValues = {
        @StarBeanProperty.BooleanValue(key = "files", value = false),
        @StarBeanProperty.BooleanValue(key = "directories", value = true),
        @StarBeanProperty.BooleanValue(key = "open", value = true),
        @StarBeanProperty.BooleanValue(key = "allowNonExistentFiles", value = true)},
      editor = MdxFilePathEditor.class)
  public String getInputFileDirectory() {
    return this.getString(INPUT_FILE_DIRECTORY);
  }
  /**
   * Sets the directory to search for the files.
   *
   * @param v Directory to search
   *
   * @deprecated Use {@see setInputFileDirectory(String)} instead
   */
  @Deprecated
  public void setInputFileDirectory(File v) {
    RootObject p = RootObject.getInstance(this);
    String relativePath = p.getRelativePath(v);
    if (relativePath.equals(".")) {
      this.setInputFileDirectory(relativePath);
    } else {
      this.setInputFileDirectory(v.getAbsolutePath());
    }
  }
  /**
   * Sets the directory to search for the files.
   *
   * @param s Directory to search
   */
  public void setInputFileDirectory(String s) {
    this.set(INPUT_FILE_DIRECTORY, MdxFilePathEditor.normalize(s));
  }

  public File getInputFileDirectoryAsFile() {
    File baseDirectory = this.getBaselineFilePath().getAbsoluteFile().getParentFile();
    return MdxFilePathEditor.fromString(baseDirectory, this.getInputFileDirectory(), true);
  }

  @StarField("Parameter value should be in the range of %f and %f.")
  private static final String PARAMETER_BOTH_END_ERROR_MSG = Localizer.getField(
      "PARAMETER_BOTH_END_ERROR_MSG");

  @StarField("Parameter value should be from discrete list: ")
  private static final String PARAMETER_DISCRETE_LIST_ERROR_MSG = Localizer.getField(
      "PARAMETER_DISCRETE_LIST_ERROR_MSG");

  /**
   * Retrieves the collection of ClientServerObjects that are the children of the
   * current object.
   *
   * @return Children of MdxStudyParameter.
   */
  @Override
  public Collection<Object> getChildren() {
    Vector<Object> objects = new Vector<Object>();
    ClientServerObject value = this.getStudyParameterManager().getDesignStudy().getStudyType().getParameterValue(this);
    if (value != null) {
      objects.add(value);
    }
    return objects;
  }

  @Override
  @Internal
  public Class<? extends ClientServerObject> getDesignParameterClass() {
    return MdxDesignFilePathParameter.class;
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    if (child == this.getFilePathDiscreteList()) {
      j += "getFilePathDiscreteList()";
    }
    else {
      j = super.journalChild(child);
    }
    return j;
  }
}
