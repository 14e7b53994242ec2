package star.mdx.ui.tables;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.Vector;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.BoundedScalarRange;
import star.base.neo.DoubleVector;
import star.base.neo.NeoGui;
import star.base.neo.ScalarRange;
import star.base.neo.StringVector;
import star.common.ArrayPhysicalQuantityInput;
import star.common.DoubleWithUnits;
import star.common.Units;
import star.mdx.MdxStudyFilePathParameter;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyParameterBase;
import star.mdx.MdxStudyParameterBase.ParameterType;
import star.mdx.algorithms.MdxAlgorithms;
import star.mdx.ui.tables.MdxParametersPanel.MdxParametersTableModel;

@Internal
class MdxSweepUtility { 


    /**
     * Gets the Parameter Type of a selected Row in parameter table
     *
     * @param parametersPanel the parameters panel
     * @param model the parameters table model
     * @param row the row index
     * @return the pointer to Parameter Type Object
     */
    private static ParameterType getParameterType(MdxParametersPanel parametersPanel, Vector model, int row) {
        int modelIndex = parametersPanel.getParametersTable().getColumnIndex(MdxParametersTableModel.Column.Type.getPresentationName());

        if (modelIndex < 0) {
            return ParameterType.CONTINUOUS;
        }

        String valueTypeStr = (String) ((Vector) model.get(row)).get(modelIndex);
        return parametersPanel.parameterTypesIndexOf(valueTypeStr);
    }

    /**
     * Generates the possible value range for a parameter, from its designated
     * parameter type, range, number of intervals etc. It Is generating the
     * list, based on the defined Design units. The possible values provided in
     * the list will be the ones to be considered for the design study.
     *
     * @param refUnits the output units for the parameter value.
     * @param parameterType the parameter type
     * @param constValue the Constant value of the parameter
     * @param discreteValue the Discrete value of the parameter
     * @param minMaxRange the minimum and maximum value of a parameter
     * @param resolution the No. of intervals
     * @return the list of sweep values for the parameter
     */
    static Vector generateParameterSweepInUnits(Units refUnits, ParameterType parameterType,
            DoubleWithUnits constValue, Object discreteValue, BoundedScalarRange minMaxRange, Integer resolution) {
        Vector ColVector = new Vector();
        switch (parameterType) {
            case CONSTANT:
                if (constValue != null) {
                    DoubleWithUnits cVal = new DoubleWithUnits(constValue);
                    cVal.setUnits(refUnits, false);
                    ColVector.add(cVal);
                }
                break;
            case DISCRETE:
                if (discreteValue != null) {
                    if (discreteValue instanceof ArrayPhysicalQuantityInput) {
                        ArrayPhysicalQuantityInput arrayQtyInput = (ArrayPhysicalQuantityInput) discreteValue;
                        DoubleVector list = arrayQtyInput.getArray();
                        for (double d : list) {
                            DoubleWithUnits val = new DoubleWithUnits(d, arrayQtyInput.getUnits());
                            val.setUnits(refUnits, false);
                            ColVector.add(val);
                        }
                    } else if (discreteValue instanceof StringVector) {
                        StringVector discreteList = (StringVector) discreteValue;
                        for (Object str : discreteList) {
                            ColVector.add(str);
                        }

                    }
                }
                break;

            case CONTINUOUS:
                if (minMaxRange != null) {
                    //Convert to selected ref
                    ScalarRange rangeInRefUnits = minMaxRange.convertOutput(refUnits);
                    DoubleWithUnits minValue = new DoubleWithUnits(rangeInRefUnits.getMin(), refUnits);
                    DoubleWithUnits maxValue = new DoubleWithUnits(rangeInRefUnits.getMax(), refUnits);
                    ColVector.add(minValue);
                    if (resolution > 2) {
                        double min = minValue.getRawValue();
                        double max = maxValue.getRawValue();
                        double stepVal = Math.abs((max - min) / (resolution - 1));
                        BigDecimal bNewVal = new BigDecimal(min, MathContext.DECIMAL64);
                        BigDecimal bStepVal = new BigDecimal(stepVal, MathContext.DECIMAL64);

                        for (int step = 1; step < resolution - 1; step++) {
                            bNewVal = bNewVal.add(bStepVal);
                            ColVector.add(new DoubleWithUnits(bNewVal.doubleValue(), refUnits));
                        }
                    }
                    ColVector.add(maxValue);
                }
                break;
        }
        return ColVector;
    }

    /**
     * Calculates the total designs from the selected parameters and resolution.
     * Applicable only for the Full Factorial
     *
     * @param parametersPanel the parameters panel
     * @return the number of possible designs
     */
    static long calculatePossibleDesigns(MdxParametersPanel parametersPanel) {
        MdxAbstractTable parametersTable = parametersPanel.getParametersTable();
        int modelIndex = parametersTable.getColumnIndex(MdxParametersTableModel.Column.Resolution.getPresentationName());
        Vector parameterModel = parametersPanel.getDataModels().get(MdxConstants.PARAMETER_MODEL).getDataVector();
        long numDesigns = (parameterModel.size() > 0) ? 1L : 0L;

        // Iterate through the Parameters table and multiply the resolutions to get the design count
        for (int rowIndex = 0; rowIndex < parameterModel.size(); rowIndex++) {
            Integer res = (Integer) ((Vector) parameterModel.get(rowIndex)).get(modelIndex);
            numDesigns *= res;
        }

        return numDesigns;
    }

    /**
     * Generate parameter value sets, so that possible designs can be generated.
     *
     * @param parametersPanel the parameters panel
     * @param columnIdentifiers the List of parameter names
     * @param colVectorSweepValues the List of individual Parameter sweep list
     */
    static void generateSweepDesignValues(MdxParametersPanel parametersPanel, Vector<String> columnIdentifiers,
            Vector colVectorSweepValues) {
        Vector parameterModel = parametersPanel.getDataModels().get(MdxConstants.PARAMETER_MODEL).getDataVector();
        MdxAbstractTable parametersTable = parametersPanel.getParametersTable();
        
        for (int rowIndex = 0; rowIndex < parameterModel.size(); rowIndex++) {
            DoubleWithUnits constValue = null;
            Integer resolution = null;
            BoundedScalarRange rangeValue = null;
            Object discreteValue = null;

            MdxStudyParameterBase parameter = parametersPanel.getStudyParameterBean(rowIndex);
            // Gets the reference units for creating sweep values 
            Units refUnits = parameter.getReferenceUnits(); 

            ParameterType parameterType = getParameterType(parametersPanel, parameterModel, rowIndex);
            int columnModelIndex;
            //Get the parameter Name
            columnModelIndex = parametersTable.getColumnIndex(MdxParametersTableModel.Column.Name.getPresentationName());
            String parameterName = (String) ((Vector) parameterModel.get(rowIndex)).get(columnModelIndex);
            // Get the sweep values based on parameter type
            switch (parameterType) {
                case CONSTANT:
                    constValue = parametersPanel.getBaselineCellValue(rowIndex);
                    break;
                case DISCRETE:
                    columnModelIndex = parametersTable.getColumnIndex(MdxParametersTableModel.Column.Values.getPresentationName());

                    if (parameter instanceof MdxStudyParameter) {
                        ArrayPhysicalQuantityInput arrayQtyInput = (ArrayPhysicalQuantityInput) (((Vector) parameterModel.get(rowIndex)).get(columnModelIndex));
                        discreteValue = arrayQtyInput;
                        if (arrayQtyInput.getSize() < 1) {
                            NeoGui.showMessageDialog(ParameterType.DISCRETE.getPresentationName(), MdxConstants.PARAMETER_DISCRETETYPE_WARNING_STR, null);
                            continue;
                        }
                    } else if (parameter instanceof MdxStudyFilePathParameter) {
                        Collection<File> files = ((Collection<File>) (((Vector) parameterModel.get(rowIndex)).get(columnModelIndex)));
                        discreteValue = files.stream().map(File::getPath).collect(Collectors.toCollection(StringVector::new));
                        if (((StringVector) discreteValue).size() < 1) {
                            NeoGui.showMessageDialog(ParameterType.DISCRETE.getPresentationName(), MdxConstants.PARAMETER_DISCRETETYPE_WARNING_STR, null);
                            continue;
                        }
                    }
                    break;
                case CONTINUOUS:
                    columnModelIndex = parametersTable.getColumnIndex(MdxParametersTableModel.Column.Resolution.getPresentationName());
                    resolution = (Integer) ((Vector) parameterModel.get(rowIndex)).get(columnModelIndex);

                    columnModelIndex = parametersTable.getColumnIndex(MdxParametersTableModel.Column.MinMaxRange.getPresentationName());
                    rangeValue = (BoundedScalarRange) ((Vector) parameterModel.get(rowIndex)).get(columnModelIndex);

                    break;
            }

            Vector sweepValues = MdxSweepUtility.generateParameterSweepInUnits(refUnits, parameterType, constValue, discreteValue,
                    rangeValue, resolution);
            columnIdentifiers.add(parameterName);
            colVectorSweepValues.add(sweepValues);
        }
    }

    /**
     * Generates the Manual Designs from Sweep values, so that possible designs
     * can be imported in the Manual Manager
     *
     * @param parametersPanel parametersPanel
     * @param columnIdentifiers the List of parameter names
     * @param rowNames the Design name and Row number of Manual Manager
     * @param rowValues the actual values for variables
     */
    static void generateManualDesignsFromSweep(MdxParametersPanel parametersPanel, Vector<String> columnIdentifiers, Vector<String> rowNames, Vector<Vector<Object>> rowValues) {
        Vector colVectorSweepValues = new Vector();
        generateSweepDesignValues(parametersPanel, columnIdentifiers, colVectorSweepValues); // Generate the Parameter sweep for each parameter row

        if (colVectorSweepValues.size() > 0) {
            Vector matrix = MdxAlgorithms.createFactorialMatrix(colVectorSweepValues);
            for (int i = 0; i < matrix.size(); i++) {
                rowNames.addElement(MdxConstants.MANUAL_DESIGN_NAME_PREFIX + Integer.toString(1 + i));
                Vector rowVec = (Vector) matrix.get(i);
                rowValues.addElement(rowVec);
            }
        }
    }
}
