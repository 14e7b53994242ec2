/*
 * Represents one validation finding attached to a study object, storing a severity, an error code
 * and a free-text message as properties read through string keys. Each error code carries a
 * localized message template. getLocalizedMessage returns either the stored message (for the
 * unknown code) or that template, and resolveMessageArgs fills the template's placeholders from
 * the object the error is attached to. Unit-mismatch codes insert the current and reference unit
 * names, while other codes insert file names, counts, raw values or object names.
 * getAssociatedDesignStudy asks the server for the study the error belongs to and blocks until it
 * answers.
 */
package star.mdx;

import star.base.neo.AssociationBase;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * An association whose attached object, from getAttachTo, is the item that failed validation; the
 * message formatting below depends on that object's concrete type.
 */
public class MdxObjectError extends AssociationBase {

  /**
   * ERROR, WARNING and INFO carry the values 1 to 3 and UNKNOWN carries 0; getValue returns the
   * number given to the constructor, not the ordinal.
   */
  public enum Severity implements Localizable, SerializableEnum {
    @StarField("Unknown") UNKNOWN(0),
    @StarField("Error") ERROR(1),
    @StarField("Warning") WARNING(2),
    @StarField("Information") INFO(3);

    private final int value;
    private final String presentationName;

    private Severity(int value) {
      this.value = value;
      // The localized label is looked up once per constant, keyed by the constant's name, when the
      // enum initializes, so later calls return the cached string.
      this.presentationName = Localizer.getField(name());
    }

    @Override
    public int getValue() {
      return value;
    }

    @Override
    public String getPresentationName() {
      return presentationName;
    }
  };

  /**
   * Each code has a fixed number from 0 to 61 and a message template. Every template that uses
   * %1$s or %2$s has a case in resolveMessageArgs; codes without a case have no such placeholders
   * and pass through unchanged.
   */
  public enum ErrorCode implements Localizable, SerializableEnum {
    @StarField("Unknown warning") UNKNOWN_CODE(0),
    @StarField("At least one valid parameter is required.") NO_VALID_PARAMETERS(1),
    @StarField("At least one valid response is required.") NO_VALID_RESPONSES(2),
    @StarField("Association to Reference Simulation is missing. Relink the parameter.") UNLINKED_PARAMETER(3),
    @StarField("Association to Reference Simulation is missing. Relink the response.") UNLINKED_RESPONSE(4),
    @StarField("Association to Reference Simulation is missing. Relink the study scene.") UNLINKED_SCENE(5),
    @StarField("Association to Reference Simulation is missing. Relink the study plot.") UNLINKED_PLOT(6),
    @StarField("The units of Baseline (%1$s) and Reference Parameter (%2$s) are not compatible. Delete and reselect the parameter.") BASELINE_INCOMPATIBLE_UNITS(7),
    @StarField("The units (%1$s) are not compatible with the Reference Parameter (%2$s). Delete and reselect the parameter.") CONTINUOUS_VALUE_INCOMPATIBLE_UNITS(8),
    @StarField("The Resolution of the Continuous Parameter Type must be greater than 1.") CONTINUOUS_RESOLUTION_LESS_THAN_TWO(9),
    @StarField("The Baseline of the Continuous Parameter Type must be within the Range.") CONTINUOUS_BASELINE_OUT_OF_RANGE(10),
    /**
     * Codes 8, 11, 14 and 16 share the same template text but stay distinct, because
     * resolveMessageArgs reads the units from a different kind of attached object for each.
     */
    @StarField("The units (%1$s) are not compatible with the Reference Parameter (%2$s). Delete and reselect the parameter.") DISCRETE_VALUE_INCOMPATIBLE_UNITS(11),
    @StarField("Discrete Parameter Type must have at least 2 Values.") DISCRETE_VALUES_LESS_THAN_TWO(12),
    @StarField("The Baseline value for the Discrete Parameter Type must be one of the available Values.") DISCRETE_BASELINE_OUT_OF_RANGE(13),
    @StarField("The units (%1$s) are not compatible with the Reference Parameter (%2$s). Delete and reselect the parameter.") FACTOR_VALUE_INCOMPATIBLE_UNITS(14),
    @StarField("The Macro File \"%1$s\" does not exist. Restore the file and re-validate the study.") MACRO_FILE_MISSING(15),
    @StarField("The units (%1$s) are not compatible with the Reference Parameter (%2$s). Delete and reselect the parameter.") STO_INCOMPATIBLE_UNITS(16),
    @StarField("Standard Deviation of a parameter must be greater than 0.") STO_NORMAL_SD_LESS_THAN_EQUAL_ZERO(17),
    @StarField("Minimum Variation for the Triangular Distribution of a parameter must be positive.") STO_TRIANGULAR_MIN_VAR_NEGATIVE(18),
    @StarField("Maximum Variation for the Triangular Distribution of a parameter must be positive.") STO_TRIANGULAR_MAX_VAR_NEGATIVE(19),
    @StarField("Both Minimum and Maximum Variations for the Triangular Distribution of a parameter cannot be 0.") STO_TRIANGULAR_MIN_MAX_ZEROS(20),
    @StarField("Maximum Variation for the Uniform Distribution of a parameter must be greater than 0.") STO_UNIFORM_MAX_VAR_LESS_THAN_EQUAL_ZERO(21),
    @StarField("The units of constraints (%1$s) and Reference Report (%2$s) are not compatible. Delete and reselect the report.") RESPONSE_CONSTRAINTS_INCOMPATIBLE_UNITS(22),
    @StarField("Normalization Value of the Objective cannot be 0.") RESPONSE_OBJECTIVE_ZERO_NORMALIZATION(23),
    @StarField("The units of Valid values (%1$s) and Reference Report (%2$s) are not compatible. Delete and reselect the report.") RESPONSE_VALID_VALUES_INCOMPATIBLE_UNITS(24),
    @StarField("Minimum Valid value of the Response (%1$s) should be less than Maximum Valid value (%2$s).") RESPONSE_VALID_VALUES_MIN_GREATER_THAN_MAX(25),
    @StarField("Low Factor Value must be less than High Factor Value.") FACTOR_VALUE_LOW_GREATER_THAN_EQUAL_HIGH(26),
    @StarField("Mid Factor Value must be within Low and High Factor Values.") FACTOR_VALUE_MID_VALUE_OUT_OF_RANGE(27),
    @StarField("At least two valid parameters are required.") ATLEAST_TWO_VALID_PARAMETERS_REQUIRED(28),
    @StarField("At least two valid responses are required.") ATLEAST_TWO_VALID_RESPONSES_REQUIRED(29),
    @StarField("Lower bound of the Range must be less than upper bound.") CONTINUOUS_MIN_GREATER_THAN_EQUAL_MAX(30),
    @StarField("The number of Simultaneous Jobs (%1$s) should be less than or equal to Archive Size (%2$s). Either reduce the number of Simultaneous Jobs or increase the Archive Size.") NUM_SIMULTANEOUS_JOBS_GREATER_THAN_PARETO_ARCHIVE_SIZE(31),
    @StarField("Simultaneous Job cannot be less than 1.") ATLEAST_ONE_SIMULTANEOUS_JOB_REQUIRED(32),
    @StarField("Compute Processes cannot be less than 1.") ATLEAST_ONE_PROCESS_CORE_REQUIRED(33),
    @StarField("${Branding.RT_JOB_MANAGER} Key cannot be empty.") JOB_MANAGER_KEY_MISSING(34),
    @StarField("${Branding.RT_JOB_MANAGER} Submission template cannot be empty.") JOB_MANAGER_SUBMISSION_TEMPLATE_MISSING(35),
    @StarField("The Cluster Submission Script File \"%1$s\" does not exist. Restore the file and re-validate the study.") CLUSTER_SUBMISSION_SCRIPT_FILE_MISSING(36),
    @StarField("File Path parameters are not allowed in Robustness and Reliability studies.") FILE_PATH_PARAMETER_NOT_ALLOWED_STOCHASTIC(37),
    @StarField("File Path parameters are not allowed in Factorial DOE studies.") FILE_PATH_PARAMETER_NOT_ALLOWED_DOE(38),
    @StarField("Minimum Constraint value (%1$s) of the Response should be less than Maximum Constraint value (%2$s).") RESPONSE_CONSTRAINT_VALUES_MIN_GREATER_THAN_MAX(39),
    @StarField("Some parameters are not matched between current study and at least one design in a design set of the seed.") PARAMETERS_ATLEAST_ONE_DESIGN_SET_SEED_NOT_MATCH(40),
    @StarField("Some responses are not matched between current study and at least one design in a design set of the seed.") RESPONSES_ATLEAST_ONE_DESIGN_SET_SEED_NOT_MATCH(41),
    @StarField("Some parameter values are undefined for at least one design in manual design seed table.") PARAMETER_ATLEAST_ONE_DESIGN_IN_MANUAL_DESIGN_SEED_TABLE_UNDEFINED(42),
    @StarField("Some response values are undefined for at least one design in manual design seed table.") RESPONSE_ATLEAST_ONE_DESIGN_IN_MANUAL_DESIGN_SEED_TABLE_UNDEFINED(43),
    @StarField("The Resource selection is required.") LOCAL_CAD_UPDATE_RESOURCE_MISSING(44),
    @StarField("Please resolve the warnings of selected Resource: \"%1$s\"") LOCAL_CAD_UPDATE_RESOURCE_SETTINGS_ERROR(45),
    @StarField("Surrogate selection is required.") RESPONSE_SURROGATE_MISSING(46),
    @StarField("Parameters of selected surrogate did not match the current study.") RESPONSE_SURROGATE_MISMATCH_PARAMETERS(47),
    @StarField("Response of selected surrogate did not match with the current response.") RESPONSE_SURROGATE_MISMATCH_RESPONSE(48),
    @StarField("Please resolve the warnings of selected Resource: \"%1$s\"") SINGLE_RESOURCE_SETTINGS_ERROR(49),
    @StarField("Association to Reference Simulation is missing. Relink the monitor.") UNLINKED_MONITOR(50),
    @StarField("All the continuous parameters should have sensitivity values for SQP optimization.") GRADIENT_OPT_CONTINUOUS_PARAMETER_SHOULD_HAVE_SENSITIVITY_VALUE(51),
    @StarField("Discrete parameter types are not allowed for SQP optimization.") GRADIENT_OPT_DISCRETE_PARAMETER_TYPES_NOT_ALLOWED(52),
    @StarField("All the objectives and constraints should have adjoint cost function for SQP optimization.") GRADIENT_OPT_OBJECTIVE_CONSTRAINT_SHOULD_HAVE_ADJ_COST_FUNC(53),
    @StarField("Duplicate values are not allowed in Discrete Parameter list.") DISCRETE_LIST_HAS_DUPLICATES(54),
    @StarField("At least one valid stepping parameter required.") ATLEAST_ONE_VALID_STEPPING_PARAM_REQUIRED(55),
    @StarField("At least one valid stopping criterion required.") ATLEAST_ONE_VALID_STOPPING_CRITERION_REQUIRED(56),
    @StarField("Study response not selected for \"%1$s\"") RESPONSE_CRITERION_NOT_DEFINED_CORRECTLY(57),
    @StarField("Study parameter not selected for \"%1$s\"") PARAMETER_CRITERION_NOT_DEFINED_CORRECTLY(58),
    @StarField("\"%1$s\" not valid. There is no stepping parameter.") STEPSIZE_CRITERION_NOT_DEFINED_CORRECTLY(59),
    @StarField("\"%1$s\" not valid. There is no bisect criterion defined.") STEP_SIZE_CRITERION_INVALID(60),
    @StarField("File Path parameters are not allowed in SQP optimization studies.") GRADIENT_OPT_FILE_PATH_PARAMETER_NOT_ALLOWED(61);

    private final int value;
    private final String presentationName;

    private ErrorCode(int value) {
      this.value = value;
      // Same per-constant label lookup as in Severity.
      this.presentationName = Localizer.getField(name());
    }

    @Override
    public int getValue() {
      return this.value;
    }

    @Override
    public String getPresentationName() {
      return this.presentationName;
    }
  };

  /**
   * Generic text used by resolveMessageArgs when a unit mismatch is reported but either unit
   * cannot be read from the attached object.
   */
  @StarField("The units are incompatible with Reference. Delete and reselect.")
  private static final String INCOMPATIBLE_UNITS = Localizer.getField("INCOMPATIBLE_UNITS");

  /**
   * Property names under which the message, severity and code are stored and read back by the
   * getters below.
   */
  public static final String MESSAGE_KEY = "Message";
  public static final String SEVERITY_KEY = "Severity";
  public static final String ERROR_CODE_KEY = "ErrorCode";

  public MdxObjectError(ClientServerObjectKey key) {
    super(key);
  }

  public Severity getSeverity() {
    return getEnum(SEVERITY_KEY, Severity.class);
  }

  public ErrorCode getErrorCode() {
    return getEnum(ERROR_CODE_KEY, ErrorCode.class);
  }

  public String getMessage() {
    return getString(MESSAGE_KEY);
  }

  /**
   * For UNKNOWN_CODE, a non-empty stored Message is used as the text; otherwise the code's
   * template is used with its placeholders filled. For example, an UNKNOWN_CODE error whose
   * Message is "Mesh failed" returns "Mesh failed", while one with an empty Message returns
   * UNKNOWN_CODE's localized label.
   */
  public String getLocalizedMessage() {
    ErrorCode errorCode = getErrorCode();
    String localizedMessage = errorCode.getPresentationName();

    if (errorCode == ErrorCode.UNKNOWN_CODE) {
      // An unknown code can't be looked up, so use the Message text.
      if (getMessage() != null && !getMessage().isEmpty()) {
        localizedMessage = getMessage();
      }
    }
    else {
      // Known codes go through placeholder substitution; a template without placeholders comes
      // back unchanged.
      localizedMessage = resolveMessageArgs(errorCode, localizedMessage);
    }
    return localizedMessage;
  }

  /**
   * Fills a template from the attached object. Unit cases only collect the two Units and set
   * incompatibleUnits, leaving formatting to the shared block after the switch, while the other
   * cases format directly. If the attached object has an unexpected type, or the code has no case,
   * the template is returned as is.
   */
  private String resolveMessageArgs(ErrorCode errorCode, String localizedMessage) {
    ClientServerObject cso = getAttachTo();
    Units currentUnits = null, refUnits = null;
    boolean incompatibleUnits = false;

    switch(errorCode) {

      // Example: a baseline whose unit name is mm against a reference in m gives "The units of
      // Baseline (mm) and Reference Parameter (m) are not compatible...".
      case BASELINE_INCOMPATIBLE_UNITS:
        if (cso instanceof MdxStudyParameter) {
          currentUnits = ((MdxStudyParameter) cso).getBaselineQuantity().getUnits();
          refUnits = ((MdxStudyParameter) cso).getReferenceQuantity().getUnits();
        }

        // Set even when the attached object has another type, so the generic INCOMPATIBLE_UNITS
        // text replaces the template instead of leaving %1$s in the message.
        incompatibleUnits = true;
        break;

      case CONTINUOUS_VALUE_INCOMPATIBLE_UNITS:
        if (cso instanceof MdxContinuousParameterValue) {
          MdxContinuousParameterValue contValue = (MdxContinuousParameterValue) cso;

          // The units of the range minimum stand for the whole continuous value when compared with
          // the parameter's reference units.
          currentUnits = contValue.getMinimumQuantity().getUnits();
          refUnits = contValue.getStudyParameter().getReferenceQuantity().getUnits();
        }

        incompatibleUnits = true;
        break;

      case DISCRETE_VALUE_INCOMPATIBLE_UNITS:
        if (cso instanceof MdxDiscreteParameterValue) {
          MdxDiscreteParameterValue dVal = (MdxDiscreteParameterValue) cso;

          currentUnits = dVal.getQuantity().getUnits();
          refUnits = dVal.getStudyParameter().getReferenceQuantity().getUnits();
        }

        incompatibleUnits = true;
        break;

      case FACTOR_VALUE_INCOMPATIBLE_UNITS:
        if (cso instanceof MdxFactorValue) {
          MdxFactorValue factorVal = (MdxFactorValue) cso;
          // The low quantity of the absolute factor value supplies the units that are compared.
          currentUnits = factorVal.getAbsoluteValue().getLowQuantity().getUnits();
          refUnits = factorVal.getStudyParameter().getReferenceQuantity().getUnits();
        }

        incompatibleUnits = true;
        break;

      case STO_INCOMPATIBLE_UNITS:
        if (cso instanceof MdxStochasticValue) {
          MdxStochasticValue stoVal = (MdxStochasticValue) cso;
          currentUnits = stoVal.getAbsoluteValueUnits();
          refUnits = stoVal.getStudyParameter().getReferenceQuantity().getUnits();
        }

        incompatibleUnits = true;
        break;

      case RESPONSE_CONSTRAINTS_INCOMPATIBLE_UNITS:
        if (cso instanceof MdxStudyResponse) {
          MdxStudyResponse resp = (MdxStudyResponse) cso;
          // Constraint units come from the minimum constraint value and are compared with the
          // response's own units, which act as the reference here.
          currentUnits = resp.getStudyConstraint().getMinimumConstraintValue().getQuantity().getUnits();
          refUnits = resp.getUnits();
        }

        incompatibleUnits = true;
        break;

      case RESPONSE_VALID_VALUES_INCOMPATIBLE_UNITS:
        if (cso instanceof MdxStudyResponse) {
          MdxStudyResponse resp = (MdxStudyResponse) cso;
          currentUnits = resp.getMinimumValidValue().getQuantity().getUnits();
          refUnits = resp.getUnits();
        }

        incompatibleUnits = true;
        break;

      case MACRO_FILE_MISSING:
        if (cso instanceof MdxMacroFile) {
          // The macro file name replaces the single %1$s in the template.
          localizedMessage = String.format(localizedMessage, ((MdxMacroFile) cso).getMacroFileName());
        }
        break;

      case NUM_SIMULTANEOUS_JOBS_GREATER_THAN_PARETO_ARCHIVE_SIZE:
        if (cso instanceof MdxLaunchSettings) {
          MdxLaunchSettings ls = (MdxLaunchSettings) cso;
          // The archive size is reached through the study settings, the design study, its
          // optimization type and the Pareto front settings. For example, 8 simultaneous jobs
          // against an archive of 5 gives "The number of Simultaneous Jobs (8) should be less than
          // or equal to Archive Size (5)...".
          int archiveSize = ls.getStudySettings().getDesignStudy().getOptimizationType().getParetoFrontOptimizationValue().getArchiveSize();
          localizedMessage = String.format(localizedMessage, ls.getNumSimultaneousJobs(), archiveSize);
        }
        break;

      case CLUSTER_SUBMISSION_SCRIPT_FILE_MISSING:
        if (cso instanceof MdxClusterResource) {
          localizedMessage = String.format(localizedMessage, ((MdxClusterResource) cso).getScriptFile());
        }
        break;

      case RESPONSE_VALID_VALUES_MIN_GREATER_THAN_MAX:
        if (cso instanceof MdxStudyResponse) {
          MdxStudyResponse resp = (MdxStudyResponse) cso;
          // Raw values are inserted with %s, so they appear in their string form without unit
          // names.
          localizedMessage = String.format(localizedMessage, resp.getMinimumValidValue().getQuantity().getRawValue(), resp.getMaximumValidValue().getQuantity().getRawValue());
        }
        break;

      case RESPONSE_CONSTRAINT_VALUES_MIN_GREATER_THAN_MAX:
        if (cso instanceof MdxStudyResponse) {
          MdxStudyResponse resp = (MdxStudyResponse) cso;
          // The bounds come from the combined min/max constraint value, whereas the units check
          // above reads the minimum constraint value.
          MdxMinAndMaxConstraintValue minMaxValue = resp.getStudyConstraint().getMinAndMaxConstraintValue();
          localizedMessage = String.format(localizedMessage, minMaxValue.getMinimumQuantity().getRawValue(), minMaxValue.getMaximumQuantity().getRawValue());
        }
        break;

      case LOCAL_CAD_UPDATE_RESOURCE_SETTINGS_ERROR:
        if (cso instanceof MdxLocalCadUpdateSettings) {
          // The display name of the job manager resource fills the quoted %1$s.
          localizedMessage = String.format(localizedMessage, ((MdxLocalCadUpdateSettings) cso).getJobManagerResource().getPresentationName());
        }
         break;

      case SINGLE_RESOURCE_SETTINGS_ERROR:
        if (cso instanceof MdxSingleResourceSettings) {
          localizedMessage = String.format(localizedMessage, ((MdxSingleResourceSettings) cso).getResource().getPresentationName());
        }
         break;

      // Each of these four templates takes only the criterion's display name, as %1$s.
      case PARAMETER_CRITERION_NOT_DEFINED_CORRECTLY:
      case RESPONSE_CRITERION_NOT_DEFINED_CORRECTLY:
      case STEPSIZE_CRITERION_NOT_DEFINED_CORRECTLY:
      case STEP_SIZE_CRITERION_INVALID:
        if (cso instanceof MdxCriterion) {
          localizedMessage = String.format(localizedMessage, ((MdxCriterion) cso).getPresentationName());
        }
      break;
    }

    // Shared step for the seven unit cases: both unit names fill %1$s and %2$s. If either unit is
    // missing, the whole template is replaced by the generic text, so no placeholder is left
    // unformatted.
    if (incompatibleUnits) {
      if (currentUnits != null && refUnits != null) {
         localizedMessage = String.format(localizedMessage, currentUnits.getPresentationName(), refUnits.getPresentationName());
      }
      else {
        localizedMessage = INCOMPATIBLE_UNITS;
      }
    }

    return localizedMessage;
  }

  /**
   * Sends the named server command, waits for its reply and resolves the returned MdxDesignStudy
   * through this object's registry; the manager treats a null result as meaning there is no
   * associated study.
   */
  public MdxDesignStudy getAssociatedDesignStudy() {
    NeoProperty response = executeAndWait("MdxObjectError.GetAssociatedDesignStudy");
    return (MdxDesignStudy) response.getObject("MdxDesignStudy", getObjectRegistry());
  }
}
