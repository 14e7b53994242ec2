/*
 * Describes what a design study type allows, with most boolean capability checks answered by the
 * server. Those checks pass through the getStatusFromServer overloads. These put this type, the
 * query name and optionally the study into a NeoProperty, run "MdxDesignStudyTypeQueryCommand" on
 * the parent manager, and read back the "Status" boolean. The other methods return fixed defaults
 * that subclasses may override, while the final ones always defer to the server.
 */
package star.mdx;

import java.util.Optional;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.mdx.ui.tables.MdxConstants;
import star.mdx.ui.tables.MdxParametersPanel;

@Internal
abstract public class MdxDesignStudyType extends ClientServerObject
  {

    protected MdxDesignStudyType(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * The parent must be an MdxDesignStudyTypeManager or this cast throws. Every server query
     * depends on it.
     */
    protected MdxDesignStudyTypeManager getManager() {
        return (MdxDesignStudyTypeManager) getParent();
    }

    /**
     * This query and the other final ones send no study, so the answer depends only on this type.
     */
    @Internal
    public final boolean canHavePerformance() {
        return getStatusFromServer("canHavePerformance");
    }

    @Internal
    public final boolean canHaveResponses() {
        return getStatusFromServer("canHaveResponses");
    }

    @Internal
    public final boolean canHaveObjectives() {
        return getStatusFromServer("canHaveObjectives");
    }

    @Internal
    public final boolean canHaveConstraints() {
        return getStatusFromServer("canHaveConstraints");
    }

    @Internal
    public final boolean canHavePlots() {
        return getStatusFromServer("canHavePlots");
    }

    @Internal
    public boolean canHaveSteppingParameter() {
        return getStatusFromServer("canHaveSteppingParameter");
    }

    /**
     * The default is false, so only subclasses that override this method offer a design table.
     */
    @Internal
    public boolean canHaveDesignTable(MdxDesignStudy study) {
        return false;
    }

    @Internal
    public final boolean isParetoType(MdxDesignStudy study) {
        return getStatusFromServer("isParetoType", Optional.of(study));
    }

    @Internal
    public boolean hasDesignTableData(MdxDesignStudy study) {
        return false;
    }

    @Internal
    public Class getDesignTableEditActionClass(MdxDesignStudy study) {
        return null;
    }

    @Internal
    public boolean canEditInputParametersNode(MdxDesignStudy study) {
        return true;
    }

    @Internal
    public boolean canEditStudyParameterType(MdxDesignStudy study, MdxStudyParameterBase param) {
        // The parameter type is editable only when there is another type to switch to. A size of 1
        // gives false and a size of 2 gives true.
        return param.getAllowedParameterTypes().size() > 1;
    }

    @Internal
    public boolean canEditBaseline(MdxDesignStudy study) {
        return true;
    }
    @Internal
    public boolean canEditResolution(MdxDesignStudy _study) {
        return getStatusFromServer("canEditResolution", Optional.of(_study));
    }

    @Internal
    public boolean canEditIncrement(MdxDesignStudy _study) {
        // Increment editability follows resolution, so overriding canEditResolution changes both
        // answers.
        return canEditResolution(_study);
    }

    @Internal
    public boolean canHaveDesignSeeds(MdxDesignStudy _study) {
        return getStatusFromServer("canHaveDesignSeeds", Optional.of(_study));
    }

    @Internal
    public final boolean canHaveSensitivities(MdxDesignStudy study) {
        return getStatusFromServer("canHaveSensitivities", Optional.of(study));
    }

    @Internal
    public MdxParametersPanel createParametersPanel(MdxDesignStudy study) {
        return new MdxParametersPanel(study);
    }

    @Internal
    public boolean canEnableBaselineAndBestHistory() {
        return false;
    }

    @Internal
    public boolean isParameterTypeApplicable(MdxDesignStudy study, MdxStudyParameterBase.ParameterType parameterType) {
        // The extra "ParameterType" entry rides in the same NeoProperty as the shared keys that
        // getStatusFromServer adds later.
        NeoProperty args = new NeoProperty();
        args.put("ParameterType", parameterType);
        return getStatusFromServer("isParameterTypeApplicable", args, Optional.of(study));
    }

    @Internal
    public boolean canRunDesignsSimultaneously(MdxDesignStudy study) {
        return getStatusFromServer("canRunDesignsSimultaneously", Optional.of(study));
    }

    @Internal
    public ClientServerObject getTypeSettings(MdxDesignStudy study) {
        return null;
    }

    @Internal
    public ClientServerObject getParameterValue(MdxStudyParameterBase param) {
        // Only MdxStudyParameter and MdxStudyFilePathParameter produce a value. Any other subtype
        // reaches the null return at the end.
        if(param instanceof MdxStudyParameter) {
            MdxStudyParameter studyParameter = (MdxStudyParameter)param;
            // Return the appropriate parameter value - requires knowing the parameter type
            switch ((studyParameter.getParameterType())) {
                case CONTINUOUS:
                    return studyParameter.getContinuousParameterValue();
                case DISCRETE:
                    return studyParameter.getDiscreteParameterValue();
                case CONSTANT:
                    return studyParameter.getConstantParameterValue();
            }
        }
        else if(param instanceof MdxStudyFilePathParameter) {
            return ((MdxStudyFilePathParameter)param).getFilePathDiscreteList();
        }

        return null;
    }
    @Internal
    public void adjustArchiveSize(MdxDesignStudy study){}

    /**
     * Checks that involve no study pass an empty Optional, so no "MdxDesignStudy" key is sent.
     */
    private boolean getStatusFromServer(String query) {
        return getStatusFromServer(query, Optional.empty());
    }

    private boolean getStatusFromServer(String query, Optional<MdxDesignStudy> s) {
        NeoProperty args = new NeoProperty();
        return getStatusFromServer(query, args, s);
    }

    /**
     * This method writes into the caller's args. The fixed keys below overwrite any entries the
     * caller gave under the same names.
     */
    private boolean getStatusFromServer(String query, NeoProperty args, Optional<MdxDesignStudy> s) {
        args.put("MdxDesignStudyType", this);
        args.put("Query", query);
        if(s.isPresent()) {
            args.put("MdxDesignStudy", s.get());
        }
        // Each call makes a fresh server round trip with no caching, so repeated capability checks
        // each cost one command.
        NeoProperty response = getManager().execute("MdxDesignStudyTypeQueryCommand", args);
        return response.getBoolean("Status");
    }

    @Internal
    public String getDesignNamePrefix() {
          // Subclasses can override this to give their designs a different name prefix.
          return MdxConstants.DESIGN_NAME_PREFIX;
    }

}
