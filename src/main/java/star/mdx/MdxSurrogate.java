package star.mdx;

import java.awt.Image;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.DoubleVector;
import star.base.neo.Localizable;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.ScalarRange;
import star.base.neo.SerializableEnum;
import star.base.neo.UserException;
import star.common.DoubleWithUnits;
import star.common.FilterModel;
import star.common.PlotAxisVariable;
import star.common.RootObject;
import star.common.TableViewInterface;
import star.common.Units;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.ui.MdxSurrogateResidualView;

@StarBean(display = "Surrogate", hint = "Surrogate used to approximate model")
public class MdxSurrogate extends MdxSurrogateBase implements TableViewInterface, PlotAxisVariable {

    public static final String SURROGATE_STATE_KEY = "SurrogateState";
    public static final String SURROGATE_TYPE_KEY = "SurrogateType";
    public static final String DESIGN_SET_KEY = "DesignSet";
    public static final String STUDY_RESPONSE_KEY = "StudyResponse";
    public static final String UNITS_KEY = "SurrogateUnits";

    private static final String KRIGING_TYPE_KEY = "KrigingSurrogateType";
    private static final String LEAST_SQUARES_TYPE_KEY = "LeastSquaresSurrogateType";
    private static final String RBF_TYPE_KEY = "RBFSurrogateType";

    private static final String R2_KEY = "RSquared";
    private static final String R2ADJ_KEY = "RSquaredAdjusted";
    private static final String RMSE_KEY = "RootMeanSquaredError";
    public  static final String CROSSV_KEY = "CrossValidation";
    private static final String PRESS_KEY = "PressValue";

    public static final String CROSSV_RESIDUALS_KEY = "CrossVResiduals";
    private static final String PRESS_RESIDUALS_KEY = "PRESSResiduals";

    public enum MdxSurrogateTypeEnum implements Localizable, SerializableEnum {
        @StarField("Least Squares")
        LEAST_SQUARES_SURROGATE_TYPE(0),
        @StarField("Kriging")
        KRIGING_SURROGATE_TYPE(1),
        @StarField("Radial Basis Function")
        RADIAL_BASIS_FUNCTION_SURROGATE_TYPE(2);

        private final int value;
        private final String presentationName;

        MdxSurrogateTypeEnum(int value) {
            this.value = value;
            this.presentationName = Localizer.getField(name());
        }

        public int getValue() {
            return value;
        }

        public String getPresentationName() {
            return presentationName;
        }

        public static MdxSurrogateTypeEnum findFromPresentationName(String name) {
            for (MdxSurrogateTypeEnum type : values()) {
                if (type.presentationName.contentEquals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    public MdxSurrogate(ClientServerObjectKey key) {
        super(key);
    }

    public MdxSurrogateManager getSurrogateManager() {
        return (MdxSurrogateManager) getParent();
    }

    public MdxDesignStudy getDesignStudy() {
        return getSurrogateManager().getDesignStudy();
    }

    public MdxProject getProject() {
        return getDesignStudy().getMdxProject();
    }

    /**
     * Returns the type of Surrogate
     *
     * @return the surrogate type
     */
    @StarBeanProperty(display = "Type", hint = "Type of Surrogate", index = 0)
    public MdxSurrogateTypeEnum getSurrogateType() {
        return getEnum(SURROGATE_TYPE_KEY, MdxSurrogateTypeEnum.class);
    }

    /**
     * Sets the type of Surrogate
     *
     * @param type the new type of Surrogate
     */
    public void setSurrogateType(MdxSurrogateTypeEnum type) {
        set(SURROGATE_TYPE_KEY, type);
    }

    /**
     * Returns the kriging surrogate type for this surrogate
     *
     * @return the kriging surrogate type
     */
    public MdxKrigingSurrogateType getKrigingSurrogateType() {
        return (MdxKrigingSurrogateType) getClientServerObject(KRIGING_TYPE_KEY);
    }

    /**
     * Returns the least squares surrogate type for this surrogate
     *
     * @return the least squares surrogate type
     */
    public MdxLeastSquaresSurrogateType getLeastSquaresSurrogateType() {
        return (MdxLeastSquaresSurrogateType) getClientServerObject(LEAST_SQUARES_TYPE_KEY);
    }

    /**
     * Returns the RBF surrogate type for this surrogate
     *
     * @return the RBF surrogate type
     */
    public MdxRBFSurrogateType getRBFSurrogateType() {
        return (MdxRBFSurrogateType) getClientServerObject(RBF_TYPE_KEY);
    }

    /**
     * Returns the study response associated with this surrogate
     *
     * @return the study response
     */
    public MdxStudyResponse getStudyResponse() {
        return (MdxStudyResponse) getClientServerObject(STUDY_RESPONSE_KEY);
    }

    /**
     * Sets the study response for this surrogate
     *
     * @param response the new study response
     */
    public void setStudyResponse(MdxStudyResponse response) {
        set(STUDY_RESPONSE_KEY, response);
    }

    /**
     * Returns the study response which is associated with this surrogate.
     *
     * @return the input structure, which gives access to valid response choices.
     */
    @StarBeanProperty(display = "Response", hint = "Study response", index = 1)
    public ObjectSelectorInput getStudyResponseInput() {
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        NeoProperty context = new NeoProperty();
        List<MdxSurrogate> surrogates = Collections.singletonList(this);
        NeoCommandHelper.addClientServerObjectsTo(context, "Providers", surrogates);
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root, FilterModel.MdxStudyResponseFilterModel)
                .selectionType(ModelDescriptor.SelectionType.Single)
                .selected(getStudyResponse())
                .contextMap(context)
                .build();
        return new ObjectSelectorInput(descriptor);
    }

    /**
     * Sets the study response which is associated with this surrogate
     *
     * @param input the input structure, which gives access to valid response choices.
     */
    public void setStudyResponseInput(ObjectSelectorInput input) {
        Collection<MdxStudyResponse> objects = input.getSelectedInstances();
        if (objects.isEmpty()) {
            setStudyResponse(null);
        } else {
            setStudyResponse(objects.iterator().next());
        }

        getChangedObservable().notifyObservers();
    }

    /**
     * Returns the Design Set whose Designs are used for this surrogate.
     *
     * @return the selected design set
     */
    public MdxDesignSet getDesignSet() {
        return (MdxDesignSet) getClientServerObject(DESIGN_SET_KEY);
    }

    /**
     * Sets the Design Set whose Designs are used for this surrogate.
     *
     * @param set the new design set
     */
    public void setDesignSet(MdxDesignSet set) {
        set(DESIGN_SET_KEY, set);
    }

    /**
     * Returns the design set which is used in this surrogate. Note that this is distinct from the design set associated with the response variable.
     *
     * @return the design set input
     */
    @StarBeanProperty(display = "Design Set", hint = "Limit Designs to those in this Design Set", index = 2)
    public ObjectSelectorInput getDesignSetInput() {
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        ModelDescriptor.SelectionType selectionType = ModelDescriptor.SelectionType.SingleRequired;
        MdxDesignSet designSet = getDesignSet();
        if (designSet == null)
            selectionType = ModelDescriptor.SelectionType.Single;
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root, FilterModel.MdxDesignSetsFilterModel)
                .selectionType(selectionType)
                .selected(designSet)
                .context(new CsoKeyProvider[]{this})
                .build();
        return new ObjectSelectorInput(descriptor);
    }

    /**
     * Sets the design set which is associated with this surrogate. Note that this is distinct from the design set associated with the response variable.
     *
     * @param input the input structure, which gives access to valid design set choices.
     */
    public void setDesignSetInput(ObjectSelectorInput input) {
        Collection<MdxDesignSet> objects = input.getSelectedInstances();
        if (objects.isEmpty()) {
            setDesignSet(null);
        } else {
            MdxDesignSet designSet = objects.iterator().next();
            setDesignSet(designSet);
        }
    }

    public static final String CROSS_VALIDATION_SCHEME_KEY = "CrossValidationScheme";
    public static final String CROSS_VAL_KFOLD_KEY = "CrossValKFoldValue";
    public static final String CROSS_VAL_RANDOM_SEED_KEY = "CrossValRandomSeed";

    private static final int MIN_KFOLD_VALUE = 2;
    private static final int DEFAULT_KFOLD_VALUE = 10;

    public enum CrossValidationScheme implements Localizable, SerializableEnum {

        @StarField("K-Fold")
        KFOLD(0),
        @StarField("Leave-one-out")
        LEAVE_ONE_OUT(1);

        private final int value;
        private final String presentationName;

        CrossValidationScheme(int value) {
            this.value = value;
            this.presentationName = Localizer.getField(name());
        }

        public int getValue() {
            return value;
        }

        public String getPresentationName() {
            return presentationName;
        }
    }

    /**
     * Get the cross validation scheme used for this surrogate
     *
     * @return the cross validation scheme
     */
    @StarBeanProperty(display = "Cross Validation Scheme", hint = "Specify Scheme for Cross Validation.")
    public CrossValidationScheme getCrossValidationScheme() {
        return (CrossValidationScheme) getEnum(CROSS_VALIDATION_SCHEME_KEY, CrossValidationScheme.class);
    }

    /**
     * Set the cross validation scheme used for this surrogate
     *
     * @param scheme the cross validation scheme
     */
    public void setCrossValidationScheme(CrossValidationScheme scheme) {
        set(CROSS_VALIDATION_SCHEME_KEY, scheme);
    }

    @StarField("Cross Validation K-fold value must be > 1 and <= (Number of designs in Design Set or 10, which ever is greater).")
    private static final String KFOLD_INVALID_INPUT = Localizer.getField("KFOLD_INVALID_INPUT");

    /**
     * Get KFold value for Cross Validation
     *
     * @return the KFold value for Cross Validation
     */
    @StarBeanProperty(display = "Cross Validation K-Fold Value", hint = "K-Fold Value for K-Fold Cross Validation Scheme. " +
            "Range = [2, (Number of designs in Design Set or 10, which ever is greater)]. Default = 10.", index = 4)
    @StarBeanBounded(dynamic = true)
    public int getCrossValKFoldValue() {
        return getInt(CROSS_VAL_KFOLD_KEY);
    }

    /* Max allowed K-fold value is either 10 or the total number of designs, whichever is greater */
    private int getMaxCrossValKFoldValue() {
        int max = DEFAULT_KFOLD_VALUE;
        MdxDesignSet designSet = getDesignSet();
        if (designSet != null && designSet.isConnected()) {
            int nDesigns = designSet.getNumDesigns();
            if (nDesigns > max) {
                max = nDesigns;
            }
        }
        return max;
    }

    public ScalarRange getCrossValKFoldValueRange() {
        return new ScalarRange(MIN_KFOLD_VALUE, getMaxCrossValKFoldValue());
    }

    /**
     * Set KFold value for Cross Validation
     *
     * @param newValue this value must be > 1 and <= (number of designs in the design set or 10, whichever is greater).
     */
    public void setCrossValKFoldValue(int newValue) {
        if (MIN_KFOLD_VALUE <= newValue && newValue <= getMaxCrossValKFoldValue()) {
            set(CROSS_VAL_KFOLD_KEY, newValue);
        } else {
            throw new UserException(KFOLD_INVALID_INPUT);
        }
    }

    @StarField("The input must be >= 0.0 and <= 1.0")
    private static final String SEED_INVALID_INPUT = Localizer.getField("SEED_INVALID_INPUT");

    /**
     * Get Random Seed value for cross validation
     *
     * @return the random seed value
     */
    @StarBeanProperty(display = "Cross Validation Seed", hint = "Seed for random-number generation during K-Fold " +
            "Cross Validation. Value 0 auto-generates the seed.", index = 5)
    @StarBeanBounded(min = 0.0, max = 1.0)
    public double getCrossValRandomSeed() {
        return getDouble(CROSS_VAL_RANDOM_SEED_KEY);
    }

    /**
     * Set Random Seed value for cross validation
     *
     * @param newValue new seed value
     */
    public void setCrossValRandomSeed(double newValue) {
        if (newValue < 0.0 || newValue > 1.0) {
            throw new UserException(SEED_INVALID_INPUT);
        }
        set(CROSS_VAL_RANDOM_SEED_KEY, newValue);
    }

    /**
     * Returns the correlation coefficient (R-squared) for this surrogate. It is the square of the correlation coefficient between the original points,
     * and the predicted value or values at those points.
     *
     * @return the R-squared value
     */
    @Override
    @StarBeanProperty(display = "Correlation Coefficient (R2)", readOnly = true,
            hint = "The correlation coefficient between the original points and the predicted values at those points.")
    public double getRSquared() {
        return getDouble(R2_KEY);
    }

    /**
     * Returns the adjusted correlation coefficient (R-Squared Adj) for this surrogate. It is the square of the correlation coefficient between the original points, and the predicted value or
     * values at those points, and is adjusted for the number of terms in the regression model. Only defined for a Least Squares model.
     *
     * @return the R-Squared Adj value
     */
    @Override
    @StarBeanProperty(display = "Adjusted Correlation Coefficient (R2adj)", readOnly = true,
            hint = "The correlation coefficient adjusted for the number of terms in the regression model. It is only defined for Least Squares models.")
    public double getRSquaredAdjusted() {
        return getDouble(R2ADJ_KEY);
    }

    /**
     * Returns the root mean squared error (RMSE) of the surrogate with respect to the selected response. This is the square root of the mean of the squares of the error between the actual response
     * value and the value predicted by the surrogate at each point.
     *
     * @return the RMSE
     */
    @Override
    @StarBeanProperty(display = "Root Mean Squared Error (RMSE)", readOnly = true,
            hint = "The root mean squared error for the predicted values compared to the original data.")
    public DoubleWithUnits getRootMeanSquaredError() {
        return new DoubleWithUnits(getDouble(RMSE_KEY), (Units) getUnits());
    }

    /**
     * Get the randomized cross validation info
     *
     * @return the cross validation of the surrogate
     */
    @Override
    @StarBeanProperty(display = "Cross V", readOnly = true,
            hint = "A randomized cross-validation of the model.")
    public DoubleWithUnits getCrossValidation() {
        return new DoubleWithUnits(getDouble(CROSSV_KEY), (Units) getUnits());
    }

    /**
     * Get the PRESS error info
     *
     * @return the PRESS error of the surrogate
     */
    @Override
    @StarBeanProperty(display = "PRESS", readOnly = true,
            hint = "Root Mean Squared Error of PRESS residuals. PRESS is equivalent to leave-one-out cross validation.")
    public DoubleWithUnits getPressValue() {
        return new DoubleWithUnits(getDouble(PRESS_KEY), (Units) getUnits());
    }

    @Internal
    public DoubleVector getCrossVResiduals() {
        return getDoubleVector(CROSSV_RESIDUALS_KEY);
    }

    @Internal
    public DoubleVector getPRESSResiduals() {
        return getDoubleVector(PRESS_RESIDUALS_KEY);
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getKrigingSurrogateType()) {
            j += "getKrigingSurrogateType()";
        } else if (child == getLeastSquaresSurrogateType()) {
            j += "getLeastSquaresSurrogateType()";
        } else if (child == getRBFSurrogateType()) {
            j += "getRBFSurrogateType()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }

    public boolean isEmpty() {
        return false;
    }

    public enum SurrogateState {

        @StarField("This surrogate is not ready to compute.")
        NotReadyToCompute("star/mdx/icons/warning.png"),
        @StarField("This surrogate is ready to compute.")
        ReadyToCompute(null),
        @StarField("This surrogate has failed compute.")
        Failed("star/mdx/icons/FailedIcon.png"),
        @StarField("This surrogate has computed successfully.")
        Computed("star/mdx/icons/CompletedIcon.png");

        private final String iconPath;
        private Image icon = null;
        private final String hint;

        SurrogateState(String iconPath) {
            this.iconPath = iconPath;
            this.hint = Localizer.getField(name());
        }

        public ImageIcon getIcon() {
            if (iconPath == null) {
                return null;
            }
            if (icon == null) {
                icon = ImageUtilities.loadImage(iconPath);
            }
            if (icon == null) {
                return null;
            }
            return new ImageIcon(icon, getHint());
        }

        public String getHint() {
            return hint;
        }

        public static SurrogateState findFromIcon(Image icon) {
            for (SurrogateState state : values()) {
                if (state.icon == icon) {
                    return state;
                }
            }
            return null;
        }
    }

    /**
     * Access the surrogate state
     *
     * @return current state of compute
     */
    public SurrogateState getSurrogateState() {
        int i = getInt(SURROGATE_STATE_KEY);
        return SurrogateState.values()[i];
    }

    /**
     * @return if the surrogate has previously been computed.
     */
    @Internal
    public boolean isComputed() {
        return getSurrogateState() == SurrogateState.Computed;
    }

    /**
     * @return if the surrogate can currently be computed.
     */
    @Internal
    public boolean canCompute() {
        return !isComputed() && getSurrogateState() != SurrogateState.NotReadyToCompute;
    }

    @Override
    public Collection<Object> getChildren() {
        Vector<Object> keys = new Vector<>(super.getChildren());
        switch (getSurrogateType()) {
            case KRIGING_SURROGATE_TYPE:
                keys.add(getKrigingSurrogateType());
                break;
            case LEAST_SQUARES_SURROGATE_TYPE:
                keys.add(getLeastSquaresSurrogateType());
                break;
            case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
                keys.add(getRBFSurrogateType());
                break;
            default:
                break;
        }
        return keys;
    }

    /**
     * Compute this surrogate
     *
     * @return true if compute is successful
     */
    public boolean compute() {
        methodToJournal("compute");
        Vector<MdxSurrogate> surrogates = new Vector<>();
        surrogates.add(this);
        return getSurrogateManager().computeSurrogates(surrogates, false);
    }

    /**
     * Randomize the training points used in cross validation
     *
     * @return true if cross validation is successful
     */
    public boolean crossValidate() {
        methodToJournal("crossValidate");
        Vector<MdxSurrogate> surrogates = new Vector<>();
        surrogates.add(this);
        return getSurrogateManager().crossValidateSurrogates(surrogates, false);
    }

    /**
     * Get the units of the surrogate
     *
     * @return the model's units
     */
    @Override
    public Units getUnits() {
        NeoProperty response = executeAndWait("MdxSurrogate.GetUnits");
        return (Units) response.getObject(UNITS_KEY, getObjectRegistry());
    }

    @Internal
    public Vector<MdxDesign> getDesignsUsedForCompute() {
        NeoProperty response = executeAndWait("MdxSurrogate.GetDesignsUsedForCompute");
        return response.getObjectVector("Designs", getObjectRegistry());
    }

    @Internal
    public DoubleVector getPredictedValues() {
        NeoProperty response = executeAndWait("MdxSurrogate.GetPredictedValues");
        return response.getDoubleVector("PredictedValues");
    }

    private MdxSurrogateResidualView hasSurrogateResidualView() {
        MdxSurrogateResidualView sResView = null;
        Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
        for (TopComponent tc : tcs) {
            if (tc != null && tc instanceof LayoutTopComponent) {
                LayoutTopComponent ltc = (LayoutTopComponent) tc;
                LayoutTCView view = ltc.getView();
                if (view instanceof MdxSurrogateResidualView) {
                    MdxSurrogateResidualView sv = (MdxSurrogateResidualView) view;
                    if (this.equals(sv.getDefaultSurrogate())) {
                        sResView = sv;
                        break;
                    }
                }
            }
        }
        return sResView;
    }

    public void openTableView() {
        methodToJournal("openTableView");
        
        if(star.common.RootObject.isHeadless()) return;

        MdxSurrogateResidualView sResView = hasSurrogateResidualView();
        if (sResView == null) {
            sResView = new MdxSurrogateResidualView(this);
        }

        MdxProject project = getProject();
        RootProcessNode rpn = RootProcessNodeManager.getSingleton().getRootProcessNode(project);
        LayoutTopComponent ltc = LayoutTopComponent.getInstance(project, rpn.getRootObjectView().getLookup(), sResView);
        ltc.setView(sResView);
        if (ltc.getView() == null || !ltc.getView().equals(sResView)) {
            ltc.setView(sResView);
        }
        ltc.open();
        ltc.requestActive();
        ltc.repaint();
    }

    private void closeTableView() {
        MdxSurrogateResidualView sResView = hasSurrogateResidualView();
        if (sResView != null) {
            sResView.closeNoFreeze();
        }
    }

    @Override
    public void disconnect() {
        closeTableView();
        super.disconnect();
    }

    public boolean exportToFmu(String fmuPath) {
        methodToJournal("exportToFmu", new NeoJournableArgument[]{new NeoStringArg(fmuPath)});
        Vector<MdxSurrogate> surrogates = new Vector<>();
        surrogates.add(this);
        return getSurrogateManager().exportToFmu(surrogates, fmuPath, false);
    }

    @Internal
    enum ExportFileTypeEnum {
        Fortran(0),
        Java(1),
        Python(2),
        Matlab(3),
        VisualBasic(4);

        private final int value;

        ExportFileTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private boolean exportToFile(ExportFileTypeEnum type, String filePath) {
        NeoProperty args = new NeoProperty();
        args.put("fileType", type.getValue());
        args.put("filePath", filePath);
        NeoProperty response = executeAndWait("MdxSurrogate.ExportToFile", args);
        return (response.containsKey("Status")) ? (response.getBoolean("Status")) : (false);
    }

    public boolean exportToFortranFile(String filePath) {
        methodToJournal("exportToFortranFile", new NeoJournableArgument[]{new NeoStringArg(filePath)});
        return exportToFile(ExportFileTypeEnum.Fortran, filePath);
    }

    public boolean exportToJavaFile(String filePath) {
        methodToJournal("exportToJavaFile", new NeoJournableArgument[]{new NeoStringArg(filePath)});
        return exportToFile(ExportFileTypeEnum.Java, filePath);
    }

    public boolean exportToPythonFile(String filePath) {
        methodToJournal("exportToPythonFile", new NeoJournableArgument[]{new NeoStringArg(filePath)});
        return exportToFile(ExportFileTypeEnum.Python, filePath);
    }

    public boolean exportToMatlabFile(String filePath) {
        methodToJournal("exportToMatlabFile", new NeoJournableArgument[]{new NeoStringArg(filePath)});
        return exportToFile(ExportFileTypeEnum.Matlab, filePath);
    }

    public boolean exportToVisualBasicFile(String filePath) {
        methodToJournal("exportToVisualBasicFile", new NeoJournableArgument[]{new NeoStringArg(filePath)});
        return exportToFile(ExportFileTypeEnum.VisualBasic, filePath);
    }
}
