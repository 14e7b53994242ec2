/*
 * Shows the stochastic settings of a design study's parameters in a sixteen-column table and
 * writes user edits back to each parameter's stochastic value. updateTableModel rebuilds the rows
 * from the parameters, filling only the cells that the row's distribution uses. updateRow then
 * locks the cells that distribution does not use, and validateRow marks invalid entries. Edits to
 * numeric cells arrive through updateValueAt, which dispatches by column name to one update method
 * per field. The Mode and Distribution combo-box editors call updateMode and updateDistribution,
 * which change the parameter and refresh the whole row. The model's data-cell subset holds each
 * row's locked cells and also decides which columns _updateColumnVisibility hides.
 */
package star.mdx.ui.tables;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.RowSorter;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.table.TableColumnExt;

import star.annotation.Internal;
import star.base.neo.Localizable;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxStochasticValue;
import star.mdx.MdxStochasticValue.DistributionType;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyParameterBase;
import star.mdx.MdxValueType;

/**
 * Parameters Panel to view Stochastic Parameters and edit them 
 */
public class MdxParameterStochasticPanel extends MdxParametersPanel {

	/**
	 * Localized header tooltips and validation messages, each looked up by its own field name; the
	 * annotation holds the default text.
	 */
	@StarField(value="Specify Absolute or Percent value")
	private static final String TOOLTIP_PARAMETER_MODE = 
			Localizer.getField("TOOLTIP_PARAMETER_MODE");

	@StarField(value="Specify Stochastic Distribution type")
	private static final String TOOLTIP_PARAMETER_DISTRIBUTION = Localizer.getField("TOOLTIP_PARAMETER_DISTRIBUTION");

	@StarField(value="Specify Standard deviation value")
	private static final String TOOLTIP_PARAMETER_STDEVIATION = Localizer.getField("TOOLTIP_PARAMETER_STDEVIATION");

	@StarField(value="Specify Mininum Variation")
	private static final String TOOLTIP_PARAMETER_MINVARIATION = Localizer.getField("TOOLTIP_PARAMETER_MINVARIATION");

	@StarField(value="Specify Mininum Variation")
	private static final String TOOLTIP_PARAMETER_MAXVARIATION = Localizer.getField("TOOLTIP_PARAMETER_MAXVARIATION");

	@StarField(value="Specify Lower Truncation Tolerance. The tolerance value of 0.0 indicates no truncation. ")
	private static final String TOOLTIP_PARAMETER_LOWER_TRUNC_TOL = Localizer.getField("TOOLTIP_PARAMETER_LOWER_TRUNC_TOL");

	@StarField(value="Specify Upper Truncation Tolerance. The tolerance value of 0.0 indicates no truncation.")
	private static final String TOOLTIP_PARAMETER_UPPER_TRUNC_TOL = 
			Localizer.getField("TOOLTIP_PARAMETER_UPPER_TRUNC_TOL");
	
	@StarField(value="Specify Average Rate of Poisson Distribution")
	private static final String TOOLTIP_PARAMETER_AVERAGE_RATE = 
		Localizer.getField("TOOLTIP_PARAMETER_AVERAGE_RATE");

	@StarField(value="Specify Scale of the Weibull Distribution")
	private static final String TOOLTIP_PARAMETER_SCALE = Localizer.getField("TOOLTIP_PARAMETER_SCALE");

	@StarField(value="Specify Shape of the Weibull Distribution")
	private static final String TOOLTIP_PARAMETER_SHAPE = Localizer.getField("TOOLTIP_PARAMETER_SHAPE");

	/**
	 * The messages below are attached to single cells by validateRow through addErrorCell when a
	 * value breaks its distribution's rule.
	 */
	@StarField(value="Error: Standard deviation value of the parameter must be > 0")
	private static final String INVALID_STD_DEVIATION = 
			Localizer.getField("INVALID_STD_DEVIATION");

	@StarField("Error: Minimum variation for triangular distribution cannot be negative.")
	private static final String INVALID_MIN_VARIATION = 
			Localizer.getField("INVALID_MIN_VARIATION");

	@StarField("Error: Maximum variation for triangular distribution cannot be negative.")
	private static final String INVALID_MAX_VARIATION = 
			Localizer.getField("INVALID_MAX_VARIATION");

	@StarField("Error: Both minimum and maximum variations for triangular distribution cannot be 0.")
	private static final String TRIANGULAR_MIN_MAX_VARIATION_ZERO_ERROR = 
			Localizer.getField("TRIANGULAR_MIN_MAX_VARIATION_ZERO_ERROR");

	@StarField("Error: Maximum variation for uniform distribution must be > 0.")
	public static final String INVALID_UNIFORM_MAX_VARIATION = 
			Localizer.getField("INVALID_UNIFORM_MAX_VARIATION");


	@StarField("Error: Scale of Weibull distribution must be > 0.")
	public static final String INVALID_WEIBULL_SCALE = 
			Localizer.getField("INVALID_WEIBULL_SCALE");

	@StarField("Error: Shape of Weibull distribution must be > 0.")
	public static final String INVALID_WEIBULL_SHAPE = 
			Localizer.getField("INVALID_WEIBULL_SHAPE");

	@StarField("Error: Average rate of Poisson distribution must be > 0.")
	public static final String INVALID_POISSON_AVG_RATE = 
			Localizer.getField("INVALID_POISSON_AVG_RATE");


	/**
	 * @internal
	 * Default constructor for the stochastic parameters panel
	 */
	private MdxParameterStochasticPanel() {
		// Passes a null study to the initializing constructor; being private, it cannot be used
		// from outside the class.
		this(null);
	}

	/**
	 * Initializing constructor for the stochastic parameters panel. 
	 * @internal
	 * @param aStudy - given study for which the parameters are to be listed.
	 */
	@Internal
	public MdxParameterStochasticPanel(MdxDesignStudy aStudy) {
		// The superclass is given the study and is expected to build the table through the
		// createTableModel and createTable overrides below.
		super(aStudy);
	}

	/**
	 * Table model whose sixteen columns are fixed by the Column enum, with one placeholder row
	 * until updateTableModel inserts the real rows. The Column enum ties each column's model index
	 * to its localized header and tooltip, and those headers double as column identifiers for
	 * every get and set call that works by name.
	 */
	private static class MdxStochasticTableModel extends MdxAbstractTableModel {
		/**
		 * Columns in the stochastic table model 
		 */
		public static enum Column implements Localizable{
			// 	The column indexes are the actual index. Do not modify the enums with a value superseding the existing.

			@StarField(value="Name")
			Name(0,MdxConstants.TOOLTIP_PARAMETER_NAME),

			@StarField(value="Context")
			Context(1,MdxConstants.TOOLTIP_PARAMETER_CONTEXT),

			@StarField(value="Simulation")
			Simulation(2,MdxConstants.TOOLTIP_REFERENCE_SIMULATION),

			@StarField(value="Simulation Effect")
			SimEffect(3,MdxConstants.TOOLTIP_PARAMETER_SIM_EFFECT),	

			// Generic values 

			@StarField(value="Reference Value")
			ReferenceValue(4,MdxConstants.TOOLTIP_PARAMETER_REFERENCEVALUE),	

			@StarField(value="Baseline Value")
			Baseline(5,MdxConstants.TOOLTIP_PARAMETER_BASELINEVALUE),

			// Stochastic Specific values.

			@StarField(value="Mode")
			Mode(6,TOOLTIP_PARAMETER_MODE),

			@StarField(value="Distribution")
			Distribution(7,TOOLTIP_PARAMETER_DISTRIBUTION),

			@StarField(value="Standard Deviation (\u03C3)")
			StdDeviation(8,TOOLTIP_PARAMETER_STDEVIATION),

			@StarField(value="Lower Tolerance")
			LowerTolerance(9,TOOLTIP_PARAMETER_LOWER_TRUNC_TOL),

			@StarField(value="Upper Tolerance")
			UpperTolerance(10,TOOLTIP_PARAMETER_UPPER_TRUNC_TOL),

			@StarField(value="Min Variation")
			MinVariation(11,TOOLTIP_PARAMETER_MINVARIATION),

			@StarField(value="Max Variation")
			MaxVariation(12,TOOLTIP_PARAMETER_MAXVARIATION),

			@StarField(value="Scale")
			Scale(13,TOOLTIP_PARAMETER_SCALE),

			@StarField(value="Shape")
			Shape(14,TOOLTIP_PARAMETER_SHAPE), 
			
			// Poisson-specific
			@StarField(value="Average Rate (\u03BB)")
			AvgRate(15,TOOLTIP_PARAMETER_AVERAGE_RATE);

			/**
			 * Model index of the column; it must match the position at which createRowVector adds
			 * the matching value, from 0 to 15.
			 */
			private final int value;
			private final String presentationName;
			private final String tooltip;

			/**
			 * Constructor
			 * @param value
			 * @param tooltip
			 */
			private Column(int value, String tooltip){
				// The header text is fetched by the constant's own name, so renaming a constant
				// changes the lookup key as well as every name-based cell access.
				this.presentationName = Localizer.getField(name());
				this.value = value;
				this.tooltip = tooltip;
			}

			/**
			 * Getter for column value
			 */
			public int getValue() {
				return value;
			}

			/**
			 * Returns the column corresponding the table model 
			 * @param value
			 */
			public static Column getColumn(int value) {
				// Linear search over all sixteen constants; an index with no matching constant,
				// such as 16 or -1, ends in an IllegalArgumentException rather than a null result.
				for(Column column: Column.values()) {
					if(column.value == value) {
						return column;
					}
				}
				throw new IllegalArgumentException(String.format(COLUMN_VALUE_ERROR_MSG,value));
			}

			/* (non-Javadoc)
			 * @see star.base.neo.Localizable#getPresentationName()
			 */
			@Override
			public String getPresentationName() {
				return presentationName;
			}

			public String getTooltipText() {
				return tooltip;
			}
		};
		
		/**
		 * Placeholder row holding empty strings for the text columns and nulls for the value
		 * columns, giving the model one row of the right width before any parameters are loaded.
		 */
		Vector<Object> _rowVec = createRowVector("","","","",null,null,"","",null,null,null,null,null,null,null,null);
		/**
		 * The same single placeholder row backs both the array and vector forms that the
		 * superclass requests.
		 */
		final Object[][] _dataMatrix = { _rowVec.toArray() };

		MdxStochasticTableModel() { }

		@Override
		public int getColumnCount() {
			// Sixteen columns, one per Column constant.
			return Column.values().length;
		}

		@Override
		public String getColumnName(int index) {
			// Throws through getColumn for any index outside 0 to 15.
			return Column.getColumn(index).getPresentationName();
		}

		@Override
		protected String[] requestColumnNamesArray() {
			// Each name is placed at its column's model index rather than in enum order, so the
			// array stays correct even if the constants are declared in another order.
			String[] colNames = new String[getColumnCount()];
			for(Column column: Column.values()) {
				colNames[column.getValue()] = column.getPresentationName();	
			}
			return colNames;
		}

		@Override
		public Object[][] requestDataArray() {
			// Returns the shared placeholder matrix itself, not a copy.
			return _dataMatrix;
		}

		@Override
		protected Vector<String> requestColumnNamesVector() {
			return convertToTypedVector(requestColumnNamesArray());
		}

		@Override
		protected Vector<Vector<Object>> requestDataVector() {
			// The vector form is rebuilt from the placeholder matrix on each call.
			return convertToVector(_dataMatrix);
		}

		@Override
		protected String[] getHeaderToolTips() {
			// Tooltips are indexed by model column, matching requestColumnNamesArray, so header i
			// gets tooltip i.
			String[] tooltips = new String[Column.values().length];
			for(Column column: Column.values()) {
				tooltips[column.getValue()] = column.getTooltipText();	
			}
			return tooltips;
		}

		@Override
		public Class<?> getColumnClass(int col) {
			// Name, Context, Simulation and SimEffect hold plain text.
			if(col == Column.Name.getValue() ||
					col == Column.Context.getValue() ||
					col == Column.Simulation.getValue() ||
					col == Column.SimEffect. getValue()) {
				return String.class;
			}
			// Reference and baseline cells hold quantity inputs, so they can carry units.
			if(col == Column.ReferenceValue.getValue() ||
					col == Column.Baseline.getValue()) {
				return ScalarPhysicalQuantityInput.class;
			}
			// Mode and Distribution hold the presentation names shown by the combo boxes.
			if(col == Column.Mode.getValue() ||
					col == Column.Distribution.getValue()) {
				return String.class;
			}
			// The numeric stochastic columns (8 to 15) are left to the superclass, because a cell
			// there holds either a Double or a quantity input, depending on the row's mode.
			return super.getColumnClass(col);
		}		

		@Override
		public RowSorter<? extends TableModel> getCustomRowSorter() {	

			// Sorting is limited to the text columns, because the numeric columns mix Double,
			// quantity and null values from row to row.
			TableRowSorter<MdxAbstractTableModel> rowSorter = new TableRowSorter<MdxAbstractTableModel>(this){
				@Override
				public boolean isSortable(int col) {
					if(col == Column.Name.getValue() ||
							col == Column.Context.getValue() ||
							col == Column.Simulation.getValue() ||
							col == Column.SimEffect. getValue() ||
							col == Column.Mode.getValue() ||
							col == Column.Distribution.getValue()) {
						return true;
					}
					return false;
				}
			};
			// Comparators are added after the sortable set is defined; the sorter is built anew on
			// each call.
			setColumnComparators(rowSorter);
			return rowSorter;
		}
	}

	@Override
	protected MdxAbstractTableModel createTableModel() {
		// Called by the superclass to supply the stochastic column layout.
		return new  MdxStochasticTableModel();
	}

	@Override
	protected MdxAbstractTable createTable(MdxAbstractTableModel tableModel) {
		// Table that edits and renders each cell according to the runtime type of its value and to
		// the row's mode and distribution.
		MdxAbstractTable table = new MdxAbstractTable(tableModel) {
			@Override
			public boolean isCellEditable(int viewRowIndex, int viewColumnIndex) {
				// Negative indices mean no cell; the view indices are turned into model indices
				// because sorting and hidden columns make the two differ.
				if(viewRowIndex > -1 && viewColumnIndex > -1) {
					int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
					int modelRowIndex = convertRowIndexToModel(viewRowIndex);
					// Editability is decided by the model for the model cell, so cells locked by
					// makeCellsOfRowReadOnly follow their row after sorting.
					if(((MdxAbstractTableModel)super.getModel()).isThisCellEditable(modelRowIndex,modelColumnIndex)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public TableCellEditor getCellEditor(int rowViewIndex, int viewColumnIndex) {
				// The editor is chosen by the value now in the cell: a Double (percent mode) gets
				// the number editor, and a quantity input (absolute mode) gets the quantity
				// editor. A null cell falls through to the column's default editor.
				Object val = getValueAt(rowViewIndex, viewColumnIndex);
				if(val != null) {
					if(val instanceof Double) {
						return  doubleTableCellEditor;
					}
					if(val instanceof ScalarPhysicalQuantityInput) {
						return  quantityValueCellEditor;
					}
				}
				// Text and combo-box columns get the editor set in setColumnDefinitions.
				return super.getCellEditor(rowViewIndex, viewColumnIndex);
			}

			@Override
			public TableCellRenderer getCellRenderer(int viewRowIndex, int viewColumnIndex) {
				// Only the spread columns of percent-mode rows get special renderers; every other
				// cell keeps the renderer from setColumnDefinitions.
				int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
				if(	modelColumnIndex == MdxStochasticTableModel.Column.StdDeviation.getValue() ||
						modelColumnIndex == MdxStochasticTableModel.Column.LowerTolerance.getValue() ||
						modelColumnIndex == MdxStochasticTableModel.Column.UpperTolerance.getValue() ||
						modelColumnIndex == MdxStochasticTableModel.Column.MaxVariation.getValue() ||
						modelColumnIndex == MdxStochasticTableModel.Column.MinVariation.getValue()) {
					// The model row is needed because the row's Mode and Distribution cells are
					// read by model index and column name.
					int modelRowIndex = convertRowIndexToModel(viewRowIndex);
					if(modelRowIndex >= 0) {
						// Mode and Distribution are compared by presentation name, the same
						// strings that the combo-box editors write into these cells.
						String type = (String) getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.Mode.getPresentationName());
						if(type.equals(MdxValueType.PERCENT.getPresentationName())) {

							MdxAbstractTableModel tableModel = ((MdxAbstractTableModel) getModel());
							String distribType = (String) getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.Distribution.getPresentationName());
							// Example: in a percent-mode Normal row, StdDeviation gets
							// PercentRenderer, LowerTolerance gets LowPercentRenderer and
							// UpperTolerance gets HighPercentRenderer; in a Triangular row, Min
							// and Max get the low and high renderers, and in a Uniform row
							// MaxVariation gets HighLowPercentRenderer. Each call creates a new
							// renderer.
							if(distribType.equals(DistributionType.NORMAL.getPresentationName())) {
								if(modelColumnIndex == MdxStochasticTableModel.Column.StdDeviation.getValue()) {
									return new PercentRenderer(tableModel);
								}                           
								else if(modelColumnIndex == MdxStochasticTableModel.Column.LowerTolerance.getValue()) {
									return new LowPercentRenderer(tableModel);
								}   
								else if(modelColumnIndex == MdxStochasticTableModel.Column.UpperTolerance.getValue()) {
									return new HighPercentRenderer(tableModel);
								}
							}
							else if(distribType.equals(DistributionType.TRIANGULAR.getPresentationName())) {
								if(modelColumnIndex == MdxStochasticTableModel.Column.MinVariation.getValue()) {
									return new LowPercentRenderer(tableModel);
								}   
								else if(modelColumnIndex == MdxStochasticTableModel.Column.MaxVariation.getValue()) {
									return new HighPercentRenderer(tableModel);
								}   
							}
							else if(distribType.equals(DistributionType.UNIFORM.getPresentationName())) {
								if(modelColumnIndex == MdxStochasticTableModel.Column.MaxVariation.getValue()) {
									return new HighLowPercentRenderer(tableModel);
								}   
							}
						}
					} 
				}
				// Absolute-mode rows, and columns that the checks above do not match, keep the
				// default renderer.
				return super.getCellRenderer(viewRowIndex, viewColumnIndex);
			}

			@Override
			protected CellEditorListener doubleCellEditorListener() {
				// Both the number editor and the quantity editor report their edits through the
				// panel's default listener, so every committed numeric edit takes the same path.
				return MdxParameterStochasticPanel.this.createDefaultCellEditorListener();
			}

			@Override
			protected CellEditorListener quantityCellEditorListener() {
				return MdxParameterStochasticPanel.this.createDefaultCellEditorListener();
			}

			@Override
			protected void setColumnDefinitions() {
				// Columns are defined by header name with a value class, a renderer and an editor;
				// a null editor leaves the text columns without a custom editor.
				setColumnDefinition(MdxStochasticTableModel.Column.Name.getPresentationName(), String.class, getDefaultTableCellRenderer(), null);
				setColumnDefinition(MdxStochasticTableModel.Column.Context.getPresentationName(), String.class, getDefaultTableCellRenderer(), null);
				setColumnDefinition(MdxStochasticTableModel.Column.Simulation.getPresentationName(), String.class, getDefaultTableCellRenderer(), null);
				setColumnDefinition(MdxStochasticTableModel.Column.SimEffect.getPresentationName(), String.class, getDefaultTableCellRenderer(), null);
				setColumnDefinition(MdxStochasticTableModel.Column.ReferenceValue.getPresentationName(), ScalarPhysicalQuantityInput.class, 
						getDefaultTableCellRenderer(), quantityValueCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.Baseline.getPresentationName(), ScalarPhysicalQuantityInput.class, 
						getDefaultTableCellRenderer(), quantityValueCellEditor);
				// Mode and Distribution use one shared combo-box object per column as both
				// renderer and editor, created lazily by the panel.
				setColumnDefinition(MdxStochasticTableModel.Column.Mode.getPresentationName(), String.class,
						MdxParameterStochasticPanel.this.getModeComboBoxEditor(),MdxParameterStochasticPanel.this.getModeComboBoxEditor());
				// Both combo-box columns get a preferred width of 80.
				getColumnExt(MdxStochasticTableModel.Column.Mode.getPresentationName()).setPreferredWidth(80);
				setColumnDefinition(MdxStochasticTableModel.Column.Distribution.getPresentationName(), String.class,
						MdxParameterStochasticPanel.this.getDistributionComboBoxEditor(),MdxParameterStochasticPanel.this.getDistributionComboBoxEditor());
				getColumnExt(MdxStochasticTableModel.Column.Distribution.getPresentationName()).setPreferredWidth(80);
				// The numeric stochastic columns are declared as Object because their cells hold
				// either a Double or a quantity input; getCellEditor picks the matching editor for
				// each cell.
				setColumnDefinition(MdxStochasticTableModel.Column.StdDeviation.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.LowerTolerance.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.UpperTolerance.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.MinVariation.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.MaxVariation.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.Scale.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.Shape.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
				setColumnDefinition(MdxStochasticTableModel.Column.AvgRate.getPresentationName(), Object.class,
						getDefaultTableCellRenderer(), doubleTableCellEditor);
			}
		};	
		return table;
	}
	
	
	/**
	 * Turns a negative constant quantity into its magnitude, for example -0.5 becomes 0.5. The
	 * quantity object is changed in place and then written back to the cell; a non-constant
	 * quantity, for which isConstantValue gives null, is left unchanged.
	 */
	private void checkAndResetToAbsoluteValue(int modelRowIndex, String colName, ScalarPhysicalQuantityInput spqInput) {
		Double value = spqInput.isConstantValue();
		if(value!=null && value<0) {
			value = Math.abs(value);
			// The definition is replaced by the decimal text of the magnitude, which drops any
			// expression the input held.
			spqInput.setDefinition(Double.toString(value));
			getParametersTable().setCellValueAt(spqInput,modelRowIndex, colName);
		}
	}
	
	/**
	 * Double overload: a negative value such as -2.0 is written back to the table cell as 2.0. The
	 * change is made to this local parameter and to the cell only; null or non-negative values are
	 * left alone.
	 */
	private void checkAndResetToAbsoluteValue(int modelRowIndex, String colName, Double input) {
		if(input!=null && input<0) {
			input = Math.abs(input);
			getParametersTable().setCellValueAt(input,modelRowIndex, colName);
		}
	}

	/**
	 * Copies the StdDeviation cell into the row's normal distribution; the mode decides whether
	 * the cell holds a quantity for the absolute distribution or a Double for the relative one.
	 */
	private void updateStdDeviation(int modelRowIndex, MdxStochasticValue stoValue) {

    	String colName = MdxStochasticTableModel.Column.StdDeviation.getPresentationName();
		// The cast below relies on the cell type matching the mode, which updateRow keeps true by
		// refilling cells whenever the mode changes.
		if(stoValue.getValueType() == MdxValueType.ABSOLUTE) {
			ScalarPhysicalQuantityInput stDev = (ScalarPhysicalQuantityInput)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,stDev);
			stoValue.getAbsoluteNormalDistribution().setStdDeviationInput(stDev);
		}
		else {
			Double stDevVal = (Double)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,stDevVal);
			stoValue.getRelativeNormalDistribution().setStdDeviation(stDevVal);
		}
	}
	
	/**
	 * Same pattern as updateStdDeviation, for the lower truncation tolerance of the absolute or
	 * relative normal distribution.
	 */
	private void updateLowerTolerance(int modelRowIndex, MdxStochasticValue stoValue) {
		String colName =  MdxStochasticTableModel.Column.LowerTolerance.getPresentationName();
		if(stoValue.getValueType() == MdxValueType.ABSOLUTE) {
			ScalarPhysicalQuantityInput lowerTol = (ScalarPhysicalQuantityInput)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,lowerTol);
			stoValue.getAbsoluteNormalDistribution().setLowerTruncationToleranceInput(lowerTol);
		}
		else {
			Double lowerTruncTol = (Double)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex, colName, lowerTruncTol);
			stoValue.getRelativeNormalDistribution().setLowerTruncationTolerance(lowerTruncTol);
		}
	}
	
	/**
	 * Same pattern, for the upper truncation tolerance of the normal distribution.
	 */
	private void updateUpperTolerance(int modelRowIndex, MdxStochasticValue stoValue) {
		String colName =  MdxStochasticTableModel.Column.UpperTolerance.getPresentationName();
		if(stoValue.getValueType() == MdxValueType.ABSOLUTE) {
			ScalarPhysicalQuantityInput upperTol = (ScalarPhysicalQuantityInput)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,upperTol);
			stoValue.getAbsoluteNormalDistribution().setUpperTruncationToleranceInput(upperTol);
		}
		else {
			Double upperTruncTol = (Double)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,upperTruncTol);
			stoValue.getRelativeNormalDistribution().setUpperTruncationTolerance(upperTruncTol);
		}
	}
	
	/**
	 * Copies MinVariation into the triangular distribution; only the triangular distribution has
	 * this column unlocked.
	 */
	private void updateMinVariation(int modelRowIndex, MdxStochasticValue stoValue) {
		String colName =  MdxStochasticTableModel.Column.MinVariation.getPresentationName();
		if(stoValue.getValueType() == MdxValueType.ABSOLUTE) {
			ScalarPhysicalQuantityInput min = (ScalarPhysicalQuantityInput)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,min);
			stoValue.getAbsoluteTriangularDistribution().setMinVariationInput(min);
		}
		else {
			Double min = (Double)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex, colName, min);
			stoValue.getRelativeTriangularDistribution().setMinVariation(min);
		}
	}
	
	/**
	 * MaxVariation is shared by the triangular and uniform distributions, so both the mode and the
	 * distribution type choose where the value goes.
	 */
	private void updateMaxVariation(int modelRowIndex, MdxStochasticValue stoValue) {
		String colName = MdxStochasticTableModel.Column.MaxVariation.getPresentationName();
		if(stoValue.getValueType() == MdxValueType.ABSOLUTE) {
			ScalarPhysicalQuantityInput max = (ScalarPhysicalQuantityInput)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,max);
			// Any type other than triangular is treated as uniform, because updateRow locks
			// MaxVariation for every other distribution.
			if(stoValue.getDistributionType() == DistributionType.TRIANGULAR) {
				stoValue.getAbsoluteTriangularDistribution().setMaxVariationInput(max);
			}
			else {
				stoValue.getAbsoluteUniformDistribution().setMaxVariationInput(max);
			}
		}
		else {
			Double max = (Double)getParametersTable().getCellValueAt(modelRowIndex,colName);
			checkAndResetToAbsoluteValue(modelRowIndex,colName,max);
			if(stoValue.getDistributionType() == DistributionType.TRIANGULAR) {
				stoValue.getRelativeTriangularDistribution().setMaxVariation(max);
			}
			else {
				stoValue.getRelativeUniformDistribution().setMaxVariation(max);
			}
		}
	}

	/**
	 * Weibull parameters have no mode, so the cell always holds a Double. A positive value is
	 * stored; otherwise the cell is set back to the distribution's current scale and the parameter
	 * keeps its old value.
	 */
	private void updateWeibullScale(int modelRowIndex, MdxStochasticValue stoValue) {
		String colName = MdxStochasticTableModel.Column.Scale.getPresentationName();
		Double scale = (Double) getParametersTable().getCellValueAt(modelRowIndex, colName);
		checkAndResetToAbsoluteValue(modelRowIndex,colName,scale);
		// The test uses the value read from the cell before checkAndResetToAbsoluteValue ran.
		if(scale > 0) {
			stoValue.getWeibullDistribution().setScale(scale);
		}
		else {
			Double prevValue = stoValue.getWeibullDistribution().getScale();
			getParametersTable().setCellValueAt(prevValue, modelRowIndex, colName);
		}  
	}

	/**
	 * Same pattern as updateWeibullScale, for the Weibull shape: a positive value is stored, and
	 * anything else restores the current shape in the cell.
	 */
	private void updateWeibullShape(int modelRowIndex, MdxStochasticValue stoValue) {
		String colName = MdxStochasticTableModel.Column.Shape.getPresentationName();
		Double shape = (Double) getParametersTable().getCellValueAt(modelRowIndex, colName);
		checkAndResetToAbsoluteValue(modelRowIndex,colName,shape);
		if(shape > 0) {
			stoValue.getWeibullDistribution().setShape(shape);
		}
		else {
			Double prevValue = stoValue.getWeibullDistribution().getShape();
			getParametersTable().setCellValueAt(prevValue, modelRowIndex, colName);
		}  
	}

	/**
	 * Same pattern for the Poisson average rate: a positive value is stored, and anything else
	 * restores the current rate in the cell.
	 */
	private void updatePoissonAvgRate(int modelRowIndex, MdxStochasticValue stoValue) {
		String colName = MdxStochasticTableModel.Column.AvgRate.getPresentationName();
		Double avgRate = (Double) getParametersTable().getCellValueAt(modelRowIndex, colName);
		checkAndResetToAbsoluteValue(modelRowIndex,colName,avgRate);
		if(avgRate > 0) {
			stoValue.getPoissonDistribution().setAverageRate(avgRate);
		}
		else {
			Double prevValue = stoValue.getPoissonDistribution().getAverageRate();
			getParametersTable().setCellValueAt(prevValue, modelRowIndex, colName);
		}  
	}

	/**
	 * Called after a numeric or quantity cell has been edited; it writes the new cell value into
	 * the row's parameter and then validates the row. Nothing happens in try-out mode or when
	 * there is no cell.
	 */
	@Override
	protected void updateValueAt(int viewRowIndex, int viewColumnIndex) {

		if(isTryOutMode() || viewRowIndex<0 || viewColumnIndex < 0) {
			return;
		}

		// Sorting can change the view row, so the parameter is looked up by model row; the column
		// is matched by its header name, which does not depend on column order.
		int modelRowIndex = getParametersTable().convertRowIndexToModel(viewRowIndex);
		String columnIdentifier = getParametersTable().getColumnName(viewColumnIndex);

		MdxStudyParameter bean = null;
		// Rows whose bean is not an MdxStudyParameter are neither written nor validated.
		MdxStudyParameterBase beanBase = getStudyParameterBean(modelRowIndex);
		if (beanBase instanceof MdxStudyParameter) {
			bean = (MdxStudyParameter) beanBase;
			MdxStochasticValue stoValue = bean.getStochasticValue();

			// Columns are matched through the collator instead of equals, so a header matches when
			// the collator treats the two strings as equal.
			if(collator.compare(columnIdentifier, MdxStochasticTableModel.Column.Baseline.getPresentationName()) == 0) {
				ScalarPhysicalQuantityInput baseValueInput = (ScalarPhysicalQuantityInput)getParametersTable().getCellValueAt(modelRowIndex,MdxStochasticTableModel.Column.Baseline.getPresentationName());
				// Baseline is the only non-stochastic column written back here; the reference
				// column is locked for every row in updateTableModel.
				bean.getBaselineQuantity().setInput(baseValueInput);
			}
			else {
				// Each stochastic column has its own update method; edits to other columns, such
				// as the text columns, reach no branch but still lead to validation.
				if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.StdDeviation.getPresentationName()) == 0) {
					updateStdDeviation(modelRowIndex,stoValue);
				}
				else if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.LowerTolerance.getPresentationName()) == 0) {
					updateLowerTolerance(modelRowIndex,stoValue);

				}
				else if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.UpperTolerance.getPresentationName()) == 0) {
					updateUpperTolerance(modelRowIndex,stoValue);

				}
				else if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.MinVariation.getPresentationName()) == 0) {
					updateMinVariation(modelRowIndex,stoValue);
				}
				else if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.MaxVariation.getPresentationName()) == 0) {
					updateMaxVariation(modelRowIndex,stoValue);
				}
				else if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.Scale.getPresentationName()) == 0) {
					updateWeibullScale(modelRowIndex,stoValue);
				}
				else if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.Shape.getPresentationName()) == 0) {
					updateWeibullShape(modelRowIndex,stoValue);
				}
				else if(collator.compare(columnIdentifier,MdxStochasticTableModel.Column.AvgRate.getPresentationName()) == 0) {
					updatePoissonAvgRate(modelRowIndex,stoValue);
				}
			}
			
			// Validation runs after every edit, so error marks follow the values just written,
			// including any cell that was reset.
			validateRow(modelRowIndex, stoValue);
		} 		
	}

	/**
	 * Rebuilds all rows from the given parameters, keeping only MdxStudyParameter items and
	 * preserving their iteration order.
	 */
	@Override
	protected void updateTableModel(Collection<MdxStudyParameterBase> parameters) {
		Collection<MdxStudyParameter> studyParams = new Vector<MdxStudyParameter>();
		parameters.stream()
		.filter(p -> (p instanceof MdxStudyParameter))
		.map(p -> (MdxStudyParameter)p)
		.forEach(studyParams::add);
		MdxAbstractTableModel tableModel = getTableModel();
		int modelRowIndex = 0;
		// Only the row at index 0 is removed here, which covers the single placeholder row the
		// model starts with.
		if(tableModel.getRowCount() > 0) {
			tableModel.removeRow(0);
		}
		// The locked-cell set and the row-to-parameter map are cleared before rows are added, so
		// indices from an earlier load cannot carry over to the new rows.
		tableModel.getDataCellsSubSet().clear();
		resetRowToParametersMap();
		for(MdxStudyParameter parameter: studyParams) {
			MdxStochasticValue stoValue = parameter.getStochasticValue();
			
			Object stdDev=null;
			Object lowerTol=null;
			Object upperTol=null;
			Object min=null;
			Object max=null;
			Object scale=null;
			Object shape=null;
			Object avgRate = null;
			
			// Only the fields that the distribution uses are read; the rest stay null, leaving
			// those cells empty. For example, a Uniform row fills MaxVariation only.
			switch(stoValue.getDistributionType())  {
				case NORMAL:
					stdDev= stoValue.getStdDeviation();
					lowerTol = stoValue.getLowerTolerance();
					upperTol = stoValue.getUpperTolerance();					
				break;
				case TRIANGULAR:
					min = stoValue.getMinVariation();
					max = stoValue.getMaxVariation();
				break;
				case UNIFORM:
					max = stoValue.getMaxVariation();
				break;
				case WEIBULL:
					scale = stoValue.getWeibullDistribution().getScale();
					shape = stoValue.getWeibullDistribution().getShape();
				break;
				case POISSON:
					avgRate = stoValue.getPoissonDistribution().getAverageRate();
					break;
				default:break;
			}
			
			// Empty strings stand in for a missing folder or simulation; the value list must
			// follow the Column index order that createRowVector expects.
			Vector<Object> rowData = createRowVector(parameter.getPresentationName(),
														parameter.getReferenceParameterFolder()!=null?parameter.getReferenceParameterFolder().getPresentationName():"",
														parameter.getReferenceSimulation()!=null?parameter.getReferenceSimulation().getPresentationName():"",
														parameter.getReferenceParameterSimulationEffect(),
														parameter.getReferenceQuantityInput(),
														parameter.getBaselineQuantityInput(),
														stoValue.getValueType().getPresentationName(),
														stoValue.getDistributionType().getPresentationName(),
														stdDev,lowerTol,upperTol,min,max,scale,shape,avgRate);
			
			// Name, Context, Simulation, SimEffect and ReferenceValue are locked in every row;
			// Baseline and the stochastic columns stay open until updateRow decides.
			tableModel.getDataCellsSubSet().addElement(modelRowIndex, MdxStochasticTableModel.Column.Name.getValue());
			tableModel.getDataCellsSubSet().addElement(modelRowIndex,MdxStochasticTableModel.Column.Context.getValue());
			tableModel.getDataCellsSubSet().addElement(modelRowIndex, MdxStochasticTableModel.Column.Simulation.getValue());
			tableModel.getDataCellsSubSet().addElement(modelRowIndex, MdxStochasticTableModel.Column.SimEffect.getValue());
			tableModel.getDataCellsSubSet().addElement(modelRowIndex, MdxStochasticTableModel.Column.ReferenceValue.getValue());
			// The post-increment inserts at the current index and moves on, so the calls below use
			// modelRowIndex-1 for the row just inserted; three parameters give rows 0, 1 and 2.
			tableModel.insertRow(modelRowIndex++,rowData);
			
			setParameterToRow(modelRowIndex-1, parameter);
			// false keeps the values just loaded and only sets the per-distribution locks and the
			// validation marks.
			updateRow(modelRowIndex-1, stoValue,false);
		}
		// Filters and column visibility are applied once after all rows exist, because visibility
		// depends on the locks of every row.
		applyColumnFilters();
		_updateColumnVisibility();
	}

	/**
	 * Makes the cells of the given columns for the specified row as read-only
	 * @param rowIndex
	 * @param cols
	 */
	private void makeCellsOfRowReadOnly(int rowIndex, List<MdxStochasticTableModel.Column> cols) {
		// Adding a cell to the model's data-cell subset locks it; the same subset is read by
		// updateVisibility.
		for(MdxStochasticTableModel.Column col: cols) {
			getTableModel().getDataCellsSubSet().addElement(rowIndex,col.getValue());
		}
	}

	/**
	 * Reverses makeCellsOfRowReadOnly for the listed columns of one row.
	 */
	private void clearReadOnlyCells(int rowIndex, List<MdxStochasticTableModel.Column> cols) {
		for(MdxStochasticTableModel.Column col: cols) {
			getTableModel().getDataCellsSubSet().removeElement(rowIndex,col.getValue());
		}
	}

	/**
	 * Resets one row to match its stochastic value: it unlocks the distribution columns and Mode,
	 * locks those the distribution does not use, and, when updateCellValue is true, rewrites every
	 * stochastic cell before revalidating.
	 */
	private void updateRow(int modelRowIndex, MdxStochasticValue stoValue, boolean updateCellValue) {

		// Unlocking everything first means that switching, for example, from Weibull to Normal
		// reopens Mode and StdDeviation, which the Weibull case had locked.
		clearReadOnlyCells(modelRowIndex,
				Arrays.asList(MdxStochasticTableModel.Column.StdDeviation,	MdxStochasticTableModel.Column.MaxVariation, MdxStochasticTableModel.Column.MinVariation,
						MdxStochasticTableModel.Column.LowerTolerance,	MdxStochasticTableModel.Column.UpperTolerance, MdxStochasticTableModel.Column.Mode,
						MdxStochasticTableModel.Column.Scale, MdxStochasticTableModel.Column.Shape,MdxStochasticTableModel.Column.AvgRate));
		Object stdDev=null;
		Object lowerTol=null;
		Object upperTol=null;
		Object min=null;
		Object max=null;
		Object avgRate=null;
		Object scale = null;
		Object shape = null;
		
		// Each case locks the columns its distribution lacks and gathers the values it uses; the
		// columns not gathered remain null.
		switch(stoValue.getDistributionType())  {
		case NORMAL:
			makeCellsOfRowReadOnly(modelRowIndex,
					Arrays.asList(MdxStochasticTableModel.Column.MaxVariation, MdxStochasticTableModel.Column.MinVariation, MdxStochasticTableModel.Column.Scale, MdxStochasticTableModel.Column.Shape, MdxStochasticTableModel.Column.AvgRate));
			stdDev=stoValue.getStdDeviation();
			lowerTol = stoValue.getLowerTolerance();
			upperTol = stoValue.getUpperTolerance();
		break;
		case TRIANGULAR:
			makeCellsOfRowReadOnly(modelRowIndex,
					Arrays.asList(MdxStochasticTableModel.Column.StdDeviation, MdxStochasticTableModel.Column.LowerTolerance, MdxStochasticTableModel.Column.UpperTolerance,
							MdxStochasticTableModel.Column.Scale, MdxStochasticTableModel.Column.Shape, MdxStochasticTableModel.Column.AvgRate));
			min = stoValue.getMinVariation();
			max = stoValue.getMaxVariation();
		break;	 
		case UNIFORM:
			makeCellsOfRowReadOnly(modelRowIndex,
					Arrays.asList(MdxStochasticTableModel.Column.StdDeviation, MdxStochasticTableModel.Column.LowerTolerance, MdxStochasticTableModel.Column.UpperTolerance,
							MdxStochasticTableModel.Column.MinVariation,
							MdxStochasticTableModel.Column.Scale, MdxStochasticTableModel.Column.Shape, MdxStochasticTableModel.Column.AvgRate));
			max = stoValue.getMaxVariation();
		break;
		// Weibull and Poisson also lock Mode, because they have no absolute or percent variant.
		case WEIBULL:
			makeCellsOfRowReadOnly(modelRowIndex,
					Arrays.asList(MdxStochasticTableModel.Column.StdDeviation, MdxStochasticTableModel.Column.LowerTolerance, MdxStochasticTableModel.Column.UpperTolerance,
							MdxStochasticTableModel.Column.MinVariation,MdxStochasticTableModel.Column.MaxVariation, 
							MdxStochasticTableModel.Column.AvgRate, MdxStochasticTableModel.Column.Mode));
			scale = stoValue.getWeibullDistribution().getScale();
			shape = stoValue.getWeibullDistribution().getShape();
		break;
		case POISSON:
			makeCellsOfRowReadOnly(modelRowIndex,
					Arrays.asList(MdxStochasticTableModel.Column.StdDeviation, MdxStochasticTableModel.Column.LowerTolerance, MdxStochasticTableModel.Column.UpperTolerance,
							MdxStochasticTableModel.Column.MinVariation,MdxStochasticTableModel.Column.MaxVariation, MdxStochasticTableModel.Column.Scale, MdxStochasticTableModel.Column.Shape,
							MdxStochasticTableModel.Column.Mode));
			avgRate = stoValue.getPoissonDistribution().getAverageRate();
		break;
		default: break;
		}
		// When updateCellValue is true, every stochastic cell is written, and the null ones clear
		// values left by the previous distribution or mode; for example, Triangular to Normal
		// empties Min and Max.
		if(updateCellValue) {
			getParametersTable().setCellValueAt(stdDev, modelRowIndex,MdxStochasticTableModel.Column.StdDeviation.getPresentationName());
			getParametersTable().setCellValueAt(lowerTol, modelRowIndex,MdxStochasticTableModel.Column.LowerTolerance.getPresentationName());
			getParametersTable().setCellValueAt(upperTol, modelRowIndex,MdxStochasticTableModel.Column.UpperTolerance.getPresentationName());
			getParametersTable().setCellValueAt(min, modelRowIndex,MdxStochasticTableModel.Column.MinVariation.getPresentationName());
			getParametersTable().setCellValueAt(max, modelRowIndex,MdxStochasticTableModel.Column.MaxVariation.getPresentationName());
			getParametersTable().setCellValueAt(scale, modelRowIndex,MdxStochasticTableModel.Column.Scale.getPresentationName());
			getParametersTable().setCellValueAt(shape, modelRowIndex,MdxStochasticTableModel.Column.Shape.getPresentationName());
			getParametersTable().setCellValueAt(avgRate, modelRowIndex,MdxStochasticTableModel.Column.AvgRate.getPresentationName());
		}
		// Notifies listeners so the row repaints with its new locks and values.
		getTableModel().fireTableRowsUpdated(modelRowIndex, modelRowIndex);
		// The row is revalidated after its cells have changed.
		validateRow(modelRowIndex,stoValue);
	}

	/**
	 * Recomputes the error marks of one row from its current cells. The six columns that carry
	 * marks are cleared first, then only the rule of the current distribution is checked, and
	 * units are checked last.
	 */
	private void validateRow(int modelRowIndex, MdxStochasticValue stoValue) {

		// Lower and upper tolerance are not in this list; no rule below marks them.
		int columnList [] = {
				MdxStochasticTableModel.Column.StdDeviation.getValue(),
				MdxStochasticTableModel.Column.MinVariation.getValue(),
				MdxStochasticTableModel.Column.MaxVariation.getValue(),
				MdxStochasticTableModel.Column.Scale.getValue(),
				MdxStochasticTableModel.Column.Shape.getValue(),
				MdxStochasticTableModel.Column.AvgRate.getValue()
		};

		removeErrorCells(modelRowIndex, columnList);

		DistributionType distType = stoValue.getDistributionType();

		switch (distType) {
			case NORMAL: {
				Double stdDevValue = null;
				Object stdDev = getParametersTable().getCellValueAt(modelRowIndex,MdxStochasticTableModel.Column.StdDeviation.getPresentationName());
	

				// An absolute-mode cell holds a quantity, whose constant value is used; when that
				// yields null, or the cell is empty, the check is skipped.
				if(stdDev instanceof ScalarPhysicalQuantityInput) {
					stdDevValue = ((ScalarPhysicalQuantityInput)stdDev).isConstantValue();
				}
				else if(stdDev instanceof Double) {
					stdDevValue = (Double)stdDev;
				}
				// A deviation of exactly 0 is an error, just as a negative one is.
				if (stdDevValue != null && stdDevValue <= 0) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.StdDeviation.value, INVALID_STD_DEVIATION);
				}
				break;
			}
	
			case TRIANGULAR: {
				Double minValue =null;
				Double maxValue = null;
	
                Object minVariation = getParametersTable().getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.MinVariation.getPresentationName());
				if (minVariation instanceof ScalarPhysicalQuantityInput) 
					minValue = ((ScalarPhysicalQuantityInput)minVariation).isConstantValue();
				else if(minVariation instanceof Double) 
					minValue = (Double)minVariation;
	
				Object maxVariation = getParametersTable().getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.MaxVariation.getPresentationName());
				if (maxVariation instanceof ScalarPhysicalQuantityInput) 
					maxValue = ((ScalarPhysicalQuantityInput)maxVariation).isConstantValue();
				else if(maxVariation instanceof Double) 
					maxValue = (Double)maxVariation;					

				// Negative bounds are marked on their own cells. Because the zero check below also
				// writes to MaxVariation, a negative maximum can be marked twice on the same cell.
				if(minValue!=null && minValue<0) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.MinVariation.value, INVALID_MIN_VARIATION);
				}
				if(maxValue!=null && maxValue<0) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.MaxVariation.value, INVALID_MAX_VARIATION);
				}
				// Both bounds zero means no spread at all. For example, min 0.0 and max 0.0 mark
				// MaxVariation, while min 0.0 and max 1.0 pass; isEqual is used instead of == for
				// the comparison with zero.
				if (maxValue != null && minValue != null && isEqual(maxValue,0.0) && isEqual(minValue,0.0)) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.MaxVariation.value, TRIANGULAR_MIN_MAX_VARIATION_ZERO_ERROR);
				}
				break;
			}
	
			case UNIFORM: {
				Double maxValue = null;
				Object maxVariation = getParametersTable().getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.MaxVariation.getPresentationName());
				if (maxVariation instanceof ScalarPhysicalQuantityInput) 
					maxValue = ((ScalarPhysicalQuantityInput)maxVariation).isConstantValue();
				else if(maxVariation instanceof Double) 
					maxValue = (Double)maxVariation;
				
				// Uniform needs a maximum variation strictly above 0, so 0.0 is marked.
				if (maxValue != null && maxValue <= 0) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.MaxVariation.value, INVALID_UNIFORM_MAX_VARIATION);
				}
				break;
			}
	
			// Weibull cells always hold Doubles, since Mode is locked for this distribution; scale
			// and shape are each marked when not above zero.
			case WEIBULL: {
				Double scale = (Double) getParametersTable().getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.Scale.getPresentationName());
				if (scale != null && scale <= 0) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.Scale.value, INVALID_WEIBULL_SCALE);
				}
	
				Double shape = (Double) getParametersTable().getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.Shape.getPresentationName());
				if (shape != null && shape <= 0) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.Shape.value, INVALID_WEIBULL_SHAPE);
				}
				break;
			}
			case POISSON: {
				Double avgRate = (Double) getParametersTable().getCellValueAt(modelRowIndex, MdxStochasticTableModel.Column.AvgRate.getPresentationName());
				if (avgRate != null && avgRate <= 0) {
					addErrorCell(modelRowIndex, MdxStochasticTableModel.Column.AvgRate.value, INVALID_POISSON_AVG_RATE);
				}
				break;
			}
			default: break;
		}
		
		// Unit checks run for every row, whatever the distribution.
		validateUnits(modelRowIndex);
	}

	/**
	 * Handles a pick in the Distribution combo box: the presentation name is mapped to a type, and
	 * any text that matches none of the other names becomes NORMAL.
	 */
	private void updateDistribution(int modelRowIndex, String value) {
		MdxStudyParameter bean = null;
		MdxStudyParameterBase beanBase = getStudyParameterBean(modelRowIndex);
		if (beanBase instanceof MdxStudyParameter) {
			bean = (MdxStudyParameter) beanBase;
			DistributionType type = DistributionType.NORMAL;
			if(value.equals(DistributionType.TRIANGULAR.getPresentationName())) {
				type = DistributionType.TRIANGULAR; 
			}
			else if(value.equals(DistributionType.UNIFORM.getPresentationName())) {
				type = DistributionType.UNIFORM;
			}
			else if(value.equals(DistributionType.WEIBULL.getPresentationName())) {
				type = DistributionType.WEIBULL;
			}
			else if(value.equals(DistributionType.POISSON.getPresentationName())) {
				type = DistributionType.POISSON;
			}
			
			// In try-out mode the parameter keeps its old distribution, and the refresh below then
			// redraws the row from that unchanged value.
			if(!isTryOutMode()) {
				bean.getStochasticValue().setDistributionType(type);
			}
			// true refills the stochastic cells, because the new distribution uses different
			// columns.
			updateRow(modelRowIndex, bean.getStochasticValue(), true);
			// Column visibility is updated here, since a change of distribution can lock or unlock
			// a column in its last row.
			_updateColumnVisibility();
		}
	}
	
	/**
	 * Handles a pick in the Mode combo box: ABSOLUTE matches by presentation name, and any other
	 * text becomes PERCENT.
	 */
	private void updateMode(int modelRowIndex, String value) {
		MdxStudyParameter bean = null;
		MdxStudyParameterBase beanBase = getStudyParameterBean(modelRowIndex);
		if (beanBase instanceof MdxStudyParameter) {
			bean = (MdxStudyParameter) beanBase;
			MdxValueType type = MdxValueType.PERCENT;
			if(value.equals(MdxValueType.ABSOLUTE.getPresentationName())) {
				type = MdxValueType.ABSOLUTE;
			}
			else {
				type = MdxValueType.PERCENT;
			}
			if(!isTryOutMode()) {
				bean.getStochasticValue().setValueType(type);
			}
			// The cells are refilled because the value types change with the mode, between
			// quantity inputs and Doubles; columns are not hidden or shown again here, even though
			// Mode itself is among the managed columns.
			updateRow(modelRowIndex, bean.getStochasticValue(), true);
		}
	}

	/**
	 * Creates row vector
	 * @param designName
	 * @param context
	 * @param simFileName
	 * @param simEffect
	 * @param refValue
	 * @param baselineValue
	 * @param mode
	 * @param distribution
	 * @param stDev
	 * @param lowerTol
	 * @param upperTol
	 * @param minVariation
	 * @param maxVariation
	 * @param scale
	 * @param shape
	 * @param avgRate
	 * @return the row data in column order
	 */
	@SuppressWarnings("serial")
	private static Vector<Object> createRowVector(String designName, String context, String simFileName, String simEffect,
			ScalarPhysicalQuantityInput refValue, ScalarPhysicalQuantityInput baselineValue,
			String mode, String distribution, Object stDev, Object lowerTol, Object upperTol,  
			Object minVariation, Object maxVariation, Object scale, Object shape, Object avgRate) {

		// An anonymous Vector subclass with an instance initializer builds the row, which is why
		// serial warnings are suppressed. The order of the add calls must match the Column index
		// values 0 to 15.
		Vector<Object> rowData = new Vector<Object>() {
			{
				add(designName);			//0
				add(context);				//1
				add(simFileName);			//2
				add(simEffect);				//3
				add(refValue);				//4
				add(baselineValue);			//5
				add(mode);					//6
				add(distribution);			//7
				add(stDev);					//8
				add(lowerTol);				//9
				add(upperTol);				//10
				add(minVariation);			//11
				add(maxVariation);			//12
				add(scale);					//13
				add(shape);					//14
				add(avgRate);				//15
			}
		};
		return rowData;
	}

	/*-------------------------------------------------------------*
	 * Combo-box editors
	 *-------------------------------------------------------------*/
	private DistributionComboBoxEditor _distEditor = null;
	/**
	 * One editor of each kind is kept per panel and created on first use by the getters.
	 */
	private ModeComboBoxEditor _modeEditor = null;
	
	/**
	 * Returns Editor for combo for mode
	 */
	protected ModeComboBoxEditor getModeComboBoxEditor() {
		// The null check and creation are done under the panel's lock, so concurrent callers
		// receive the same editor.
		initModeComboBoxEditor();
		return _modeEditor;
	}
	
	/**
	 * Returns Editor for combo for distribution type
	 */
	protected DistributionComboBoxEditor getDistributionComboBoxEditor() {
		initDistributionComboBoxEditor();
		return _distEditor;
	}

	/**
	 * Initialize editor for Mode combo-box
	 */
	synchronized private void initModeComboBoxEditor() {
		// The editor lists Absolute before Percent; the chosen text reaches updateMode.
		if(_modeEditor==null) {
			Vector<String> modes = new Vector<String>();
			modes.add(MdxValueType.ABSOLUTE.getPresentationName());
			modes.add(MdxValueType.PERCENT.getPresentationName());
			// The editor is told its model column so that it can find the edited row.
			_modeEditor = new ModeComboBoxEditor(getParametersTable(), modes, MdxStochasticTableModel.Column.Mode.getValue());
		}
	}
	
	/**
	 * Initialize editor for distribution combo-box
	 */
	synchronized private void initDistributionComboBoxEditor() {
		// Lists all five distribution names; updateDistribution must be able to map each of these
		// strings back to a type.
		if(_distEditor==null) {
			Vector<String> distributions = new Vector<String>();
			distributions.add(DistributionType.NORMAL.getPresentationName());
			distributions.add(DistributionType.TRIANGULAR.getPresentationName());
			distributions.add(DistributionType.UNIFORM.getPresentationName());
			distributions.add(DistributionType.WEIBULL.getPresentationName());
			distributions.add(DistributionType.POISSON.getPresentationName());
			_distEditor = 
				new DistributionComboBoxEditor(getParametersTable(), distributions, MdxStochasticTableModel.Column.Distribution.getValue());
		}
	}
	
	/**
	 * Single combo-box for selecting mode
	 *
	 */
	private class ModeComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
		/**
		 * Combo box for the Mode column; the table and column index are kept by the superclass.
		 */
		public ModeComboBoxEditor(MdxAbstractTable table, Collection<String> items, int editingColumnModelIndex) {
			super(table,items,editingColumnModelIndex);
		}
		
		@Override
		protected void update(int modelRowIndex, Object value) {
			// A committed selection goes to updateMode with the model row, using the chosen
			// presentation name as the value.
			MdxParameterStochasticPanel.this.updateMode(modelRowIndex, (String)value);
		}

	}
	
	/**
	 * Single combo-box for selecting distribution
	 *
	 */
	private class DistributionComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
		public DistributionComboBoxEditor(MdxAbstractTable table, Collection<String> items, int editingColumnModelIndex) {
			super(table,items,editingColumnModelIndex);
		}
		
		@Override
		protected void update(int modelRowIndex, Object value) {
			// A committed selection goes to updateDistribution, which also updates column
			// visibility.
			MdxParameterStochasticPanel.this.updateDistribution(modelRowIndex, (String)value);
		}

	}


	/*-------------------------------------------------------------*
	 * Column visibility
	 *-------------------------------------------------------------*/
	private void updateVisibility(MdxStochasticTableModel.Column col) {
		// A column is hidden when it is locked in all rows of the model. For example, with three
		// Normal rows MinVariation is locked in all three and is hidden; a single Triangular row
		// shows it again.
		if(getTableModel().getDataCellsSubSet().ContainsAll(col.getValue(),getTableModel().getRowCount())) {
			getParametersTable().hideColumn(col.getPresentationName());
		}
		else {
			getParametersTable().showColumn(col.getPresentationName());
		}	
	}

	/**
	 * Applies updateVisibility to each distribution column and to Mode, so a column appears only
	 * when at least one row can edit it.
	 */
	private void _updateColumnVisibility() {
		updateVisibility(MdxStochasticTableModel.Column.StdDeviation);
		TableColumnExt col = getParametersTable().getColumnExt(MdxStochasticTableModel.Column.StdDeviation.getPresentationName());
		// The tolerance columns follow StdDeviation's visibility instead of their own locks, so
		// they appear and disappear together with it.
		if(col != null && col.isVisible()) {
			getParametersTable().showColumn(MdxStochasticTableModel.Column.LowerTolerance.getPresentationName());
			getParametersTable().showColumn(MdxStochasticTableModel.Column.UpperTolerance.getPresentationName());
		}
		else {
			getParametersTable().hideColumn(MdxStochasticTableModel.Column.LowerTolerance.getPresentationName());
			getParametersTable().hideColumn(MdxStochasticTableModel.Column.UpperTolerance.getPresentationName());
		}
		updateVisibility(MdxStochasticTableModel.Column.MinVariation);
		updateVisibility(MdxStochasticTableModel.Column.MaxVariation);
		updateVisibility(MdxStochasticTableModel.Column.Scale);
		updateVisibility(MdxStochasticTableModel.Column.Shape);
		updateVisibility(MdxStochasticTableModel.Column.AvgRate);
		// Mode is hidden only when every row is Weibull or Poisson, the two distributions that
		// lock it.
		updateVisibility(MdxStochasticTableModel.Column.Mode);
	}
	
}
