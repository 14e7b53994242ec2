/*
 * Builds and sorts the rows of a fourteen-column surrogate table. The Column enum gives each
 * column its index, header name and tooltip, and the header arrays place each entry at its
 * column's index. createSurrogateRowVector turns one MdxSurrogate into a row. Fields that do not
 * apply to the surrogate type, or results that are not yet computed, become empty strings, so a
 * column can hold numbers and strings together. getCustomRowSorter makes every column sortable and
 * installs a per-column comparator. These comparators put typed values first and string cells
 * after them. requestDataArray and requestDataVector serve a single placeholder row held in
 * _dataMatrix.
 */
package star.mdx.ui.tables;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import star.base.neo.Localizable;
import star.base.neo.NumericNameComparator;
import star.common.DoubleWithUnits;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxKrigingSurrogateType;
import star.mdx.MdxLeastSquaresSurrogateType;
import star.mdx.MdxRBFSurrogateType;
import star.mdx.MdxSurrogate;

/**
 * Class defining the surrogate table model
 */
public class MdxSurrogateTableModel extends MdxAbstractTableModel
{
  /**
   * Constants for the tooltips
   */
  @StarField("Surrogate Name")
  protected final static String TOOLTIP_SURROGATE_NAME = Localizer.getField("TOOLTIP_SURROGATE_NAME");
  @StarField("Surrogate State")
  protected final static String TOOLTIP_SURROGATE_STATE = Localizer.getField("TOOLTIP_SURROGATE_STATE");
  @StarField("The Fitted Response")
  protected final static String TOOLTIP_SURROGATE_STUDY_RESPONSE = Localizer.getField("TOOLTIP_SURROGATE_STUDY_RESPONSE");
  @StarField("Design Set")
  protected final static String TOOLTIP_SURROGATE_DESIGN_SET = Localizer.getField("TOOLTIP_SURROGATE_DESIGN_SET");
  @StarField("Surrogate Type")
  protected final static String TOOLTIP_SURROGATE_TYPE = Localizer.getField("TOOLTIP_SURROGATE_TYPE");
  @StarField("Fitting Function")
  protected final static String TOOLTIP_SURROGATE_FUNCTION = Localizer.getField("TOOLTIP_SURROGATE_FUNCTION");
  @StarField("Polynomial Order")
  protected final static String TOOLTIP_SURROGATE_ORDER = Localizer.getField("TOOLTIP_SURROGATE_ORDER");
  @StarField("Autotune Shape")
  protected final static String TOOLTIP_SURROGATE_TUNING = Localizer.getField("TOOLTIP_SURROGATE_TUNING");
  @StarField("Shape Factor")
  protected final static String TOOLTIP_SURROGATE_SHAPE_FACTOR = Localizer.getField("TOOLTIP_SURROGATE_SHAPE_FACTOR");
  @StarField("Correlation Coefficient")
  protected final static String TOOLTIP_SURROGATE_R2 = Localizer.getField("TOOLTIP_SURROGATE_R2");
  @StarField("Correlation Coefficient (adjusted)")
  protected final static String TOOLTIP_SURROGATE_R2_ADJ = Localizer.getField("TOOLTIP_SURROGATE_R2_ADJ");
  @StarField("Root Mean Squared Error")
  protected final static String TOOLTIP_SURROGATE_RMSE = Localizer.getField("TOOLTIP_SURROGATE_RMSE");
  @StarField("Cross Validation")
  protected final static String TOOLTIP_SURROGATE_CROSSV = Localizer.getField("TOOLTIP_SURROGATE_CROSSV");
  @StarField("Root Mean Squared Error of PRESS residuals")
  protected final static String TOOLTIP_SURROGATE_PRESS = Localizer.getField("TOOLTIP_SURROGATE_PRESS");

  /**
   * Enumeration to keep the correct order of table columns
   */
  public enum Column implements Localizable
  {
    /**
     * Values must run without gaps from 0 to values().length - 1, because getHeaderToolTips and
     * requestColumnNamesArray write into arrays of exactly getColumnCount() slots at these
     * indexes. A gap would leave a null entry, and a value of 14 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    @StarField("Name") Name(0,TOOLTIP_SURROGATE_NAME),
    @StarField("State") State(1,TOOLTIP_SURROGATE_STATE),
    @StarField("Response") StudyResponse(2,TOOLTIP_SURROGATE_STUDY_RESPONSE),
    @StarField("Design Set") DesignSet(3,TOOLTIP_SURROGATE_DESIGN_SET),
    @StarField("Type") SurrogateType(4,TOOLTIP_SURROGATE_TYPE),
    @StarField("Function") Function(5,TOOLTIP_SURROGATE_FUNCTION),
    @StarField("Order") Order(6,TOOLTIP_SURROGATE_ORDER),
    @StarField("Tuning") Tuning(7,TOOLTIP_SURROGATE_TUNING),
    @StarField("Shape Factor") ShapeFactor(8,TOOLTIP_SURROGATE_SHAPE_FACTOR),
    @StarField("R2") R2(9,TOOLTIP_SURROGATE_R2),
    @StarField("R2adj") R2Adj(10,TOOLTIP_SURROGATE_R2_ADJ),
    @StarField("RMSE") RMSE(11,TOOLTIP_SURROGATE_RMSE),
    @StarField("Cross V") CrossValidation(12,TOOLTIP_SURROGATE_CROSSV),
    @StarField("PRESS") Press(13,TOOLTIP_SURROGATE_PRESS);

    private final int value;
    private final String presentationName;
    private final String tooltip;
    Column(int value,String tooltip)
    {
      // The header text is looked up from the constant's own name, apart from the tooltip passed
      // in, so renaming a constant changes which localized field is used.
      this.presentationName=Localizer.getField(name());
      this.value = value;
      this.tooltip = tooltip;
    }

    public int getValue()
    {
      return value;
    }

    /**
     * Linear search over the constants; an index with no column, such as 14 or -1, throws
     * IllegalArgumentException instead of returning null, and getColumnName passes that on.
     */
    public static Column getColumn(int value)
    {
      for(Column column: values())
      {
        if(column.value==value)
        {
          return column;
        }
      }
      throw new IllegalArgumentException(String.format(COLUMN_VALUE_ERROR_MSG, value));
    }

    @Override public String getPresentationName(){return presentationName;}
    public String getTooltipText() { return tooltip;}
  }

  /**
   * Sets the tooltips for the column headers
   * @return the header tooltips
   */
  @Override
  protected String[] getHeaderToolTips()
  {
    // One slot per enum constant, filled by column index, so array order follows getValue() and
    // not declaration order.
    String[] tooltips = new String[getColumnCount()];
    for(Column column: Column.values())
    {
      tooltips[column.getValue()]=column.getTooltipText();
    }
    return tooltips;
  }

  /**
   * Gets the name for the given column
   * @param index the column index
   * @return the column name
   */
  @Override
  public String getColumnName(int index)
  {
    return Column.getColumn(index).getPresentationName();
  }
  
  /**
   * Gives String for text columns, Icon for State, Long for Order and Double for the fit measures;
   * an index outside these falls back to the superclass.
   */
  @Override
  public Class<?> getColumnClass(int col)
  {
    if (col==Column.Name.getValue() || col==Column.StudyResponse.getValue() ||
      col==Column.DesignSet.getValue() || col==Column.SurrogateType.getValue() ||
      col==Column.Function.getValue() || col==Column.Tuning.getValue())
    {
      return String.class;
    }
    else if (col==Column.State.getValue())
    {
      return Icon.class;
    }
    else if (col==Column.Order.getValue())
    {
      return Long.class;
    }
    else if(col== Column.ShapeFactor.getValue() ||col==Column.R2.getValue() ||col==Column.R2Adj.getValue()||
        col==Column.RMSE.getValue() ||col==Column.CrossValidation.getValue() ||col==Column.Press.getValue())
    {
      return Double.class;
    }
    else
    {
      return super.getColumnClass(col);
    }
  }

  /**
   * Turns a State cell back into a state for sorting. An Icon is cast to ImageIcon and matched by
   * its image. A String is the empty placeholder written when a state has no icon, and it maps to
   * ReadyToCompute. Any other value gives null.
   */
  protected MdxSurrogate.SurrogateState getStateFromIcon(Object obj)
    {
    if (obj instanceof Icon)
    {
      return MdxSurrogate.SurrogateState.findFromIcon(((ImageIcon)obj).getImage());
    }
    else if(obj instanceof String)
    {
      return MdxSurrogate.SurrogateState.ReadyToCompute;
    }
    return null;
  }

  /**
   * Two known states compare in enum declaration order; an unknown state sorts after a known one
   * (for example null vs Computed returns 1), and two unknown states are equal.
   */
  protected Comparator<Object> getStateComparator()
  {
    return new Comparator<Object>()
    {
      @Override
      public int compare(Object o1, Object o2)
      {
        MdxSurrogate.SurrogateState state1 = getStateFromIcon(o1);
        MdxSurrogate.SurrogateState state2 = getStateFromIcon(o2);
        if (state1 != null && state2 != null)
        {
          return (state1.compareTo(state2));
        }
        else if (state1 == null)
        {
          if (state2 == null)
          {
            return 0;
          }
          else
          {
            return 1;
          }
        }
        else
        {
          return -1;
        }
      }
    };
  }

  /**
   * Doubles compare numerically and come before any non-Double cell, and two non-Double cells are
   * equal. In ascending order the empty strings of uncomputed surrogates therefore gather after
   * all numbers.
   */
  protected Comparator<Object> getDoubleWithStringsComparator()
  {
    return new Comparator<Object>()
    {
      @Override
      public int compare(Object o1, Object o2)
      {
        if(o1 instanceof Double)
        {
          if(o2 instanceof Double)
          {
            return Double.compare((double) o1, (double) o2);
          }
          else
          {
            return -1;
          }
        }
        else
        {
          if(o2 instanceof Double)
          {
            return 1;
          }
          else
          {
            return 0;
          }
        }
      }
    };
  }

  /**
   * With equal units the values compare numerically. With different units the rows are ordered by
   * the text of their units and not by magnitude, so 1 in one unit and 500 in another sort by unit
   * name alone. Non-unit cells go after unit values.
   */
  protected Comparator<Object> getDoubleWithUnitsWithStringsComparator()
  {
    return new Comparator<Object>()
    {
      @Override
      public int compare(Object o1, Object o2)
      {
        if(o1 instanceof DoubleWithUnits)
        {
          if(o2 instanceof DoubleWithUnits)
          {
            DoubleWithUnits dsu1 = (DoubleWithUnits) o1;
            DoubleWithUnits dsu2 = (DoubleWithUnits) o2;
            if(dsu1.hasSameUnits(dsu2))
            {
              return Double.compare(dsu1.doubleValue(), dsu2.doubleValue());
            }
            else
            {
              return dsu1.getUnits().toString().compareTo(dsu2.getUnits().toString());
            }
          }
          else
          {
            return -1;
          }
        }
        else
        {
          if(o2 instanceof DoubleWithUnits)
          {
            return 1;
          }
          else
          {
            return 0;
          }
        }
      }
    };
  }

  /**
   * Long and Integer cells compare as long values, so Integer 3 sorts before Long 5. Numeric cells
   * come before any other cell, and two non-numeric cells are equal.
   */
  protected Comparator<Object> getIntegerWithStringsComparator()
  {
    return new Comparator<Object>()
    {
      @Override
      public int compare(Object o1, Object o2)
      {
        if(o1 instanceof Long)
        {
          if(o2 instanceof Long)
          {
            return Long.compare((Long) o1, (Long) o2);
          }
          else if(o2 instanceof Integer)
          {
            return Long.compare((Long) o1, ((Integer) o2).intValue());
          }
          else
          {
            return -1;
          }
        }
        else if(o1 instanceof Integer)
        {
          if(o2 instanceof Long)
          {
            return Long.compare(((Integer) o1).intValue(),(Long) o2);
          }
          else if(o2 instanceof Integer)
          {
            return Long.compare(((Integer) o1).intValue(), ((Integer) o2).intValue());
          }
          else
          {
            return -1;
          }
        }
        else
        {
          if(o2 instanceof Long || o2 instanceof Integer)
          {
            return 1;
          }
          else
          {
            return 0;
          }
        }
      }
    };
  }

  @Override
  void setColumnComparators(TableRowSorter<MdxAbstractTableModel> rowSorter)
  {
    // A null sorter is ignored; otherwise every column index from Name to Press gets a comparator.
    if (rowSorter != null)
    {
      //  Sort alphanumerically, taking into account the fact that
      //  there are some numbers in the names
      rowSorter.setComparator(Column.Name.getValue(), new NumericNameComparator());
      // State cells hold icons or strings, so they are compared through the state they stand for,
      // not their icon or text.
      rowSorter.setComparator(Column.State.getValue(), getStateComparator());
      rowSorter.setComparator(Column.StudyResponse.getValue(), new NumericNameComparator());
      rowSorter.setComparator(Column.DesignSet.getValue(), new NumericNameComparator());
      rowSorter.setComparator(Column.SurrogateType.getValue(), new NumericNameComparator());
      rowSorter.setComparator(Column.Function.getValue(), new NumericNameComparator());
      // The Order cell is a Long for Kriging and an empty string for other types, hence the
      // mixed-type comparator.
      rowSorter.setComparator(Column.Order.getValue(), getIntegerWithStringsComparator());
      rowSorter.setComparator(Column.Tuning.getValue(), new NumericNameComparator());
      rowSorter.setComparator(Column.ShapeFactor.getValue(), getDoubleWithStringsComparator());
      rowSorter.setComparator(Column.R2.getValue(), getDoubleWithStringsComparator());
      rowSorter.setComparator(Column.R2Adj.getValue(), getDoubleWithStringsComparator());
      // The RMSE, cross-validation and PRESS columns use the unit-aware comparator.
      rowSorter.setComparator(Column.RMSE.getValue(), getDoubleWithUnitsWithStringsComparator());
      rowSorter.setComparator(Column.CrossValidation.getValue(), getDoubleWithUnitsWithStringsComparator());
      rowSorter.setComparator(Column.Press.getValue(), getDoubleWithUnitsWithStringsComparator());
    }
  }

  @Override
  public RowSorter<? extends TableModel> getCustomRowSorter()
  {
    // isSortable is forced to true for every column, and the comparators are installed before the
    // sorter is returned.
    TableRowSorter<MdxAbstractTableModel> rowSorter = new TableRowSorter<MdxAbstractTableModel>(this) {
      @Override
      public boolean isSortable(int col)
      {
        return true;
      }
    };
    setColumnComparators(rowSorter);
    return rowSorter;
  }

  @Override
  protected String[] requestColumnNamesArray()
  {
    // Built the same way as the tooltips, one name per column index.
    String[] colNames = new String[getColumnCount()];
    for(Column column: Column.values())
    {
      colNames[column.getValue()]= column.getPresentationName();
    }

    return colNames;
  }

  @Override
  protected Vector<String> requestColumnNamesVector()
  {
    return convertToTypedVector(requestColumnNamesArray());
  }

  /**
   * Placeholder row built when the model is constructed: empty strings for the text and State
   * cells, 1L for Order and 1.0 for each numeric column, matching getColumnClass for those
   * columns.
   */
  Vector<Object> v = createRowVector("","","","","","",1L, "",1.0,1.0,1.0,1.0, 1.0, 1.0);
    
  /**
   * requestDataArray hands out this same array on every call, so a change made to it by a caller
   * is seen by later callers.
   */
  final Object[][] _dataMatrix = {v.toArray()};

  @Override
  public int getColumnCount()
  {
    return Column.values().length;
  }

  @Override
  public Object[][] requestDataArray()
  {
    return _dataMatrix;
  }

  @Override
  protected Vector<Vector<Object>> requestDataVector()
  {
    return convertToVector(_dataMatrix);
  }

  /**
   * Creates row vector from a surrogate
   * @param surrogate
   * @return row vector for surrogate to be added to table model
   */
  public Vector<Object> createSurrogateRowVector(MdxSurrogate surrogate)
  {
    // The first four locals are filled per surrogate type. Least squares leaves Order, Tuning and
    // ShapeFactor empty and is the only type that fills R2adj, and only once Computed. RBF fills
    // ShapeFactor only for the Gaussian and the two multiquadratic function types. Any other type
    // goes to the Kriging branch, which fills Order, Tuning and ShapeFactor.
    Object order;
    String tuning;
    Object shapeFactor;
    Object r2adj;
    String function;
    switch (surrogate.getSurrogateType())
    {
      case LEAST_SQUARES_SURROGATE_TYPE:
        MdxLeastSquaresSurrogateType lsq= surrogate.getLeastSquaresSurrogateType();
        function=lsq.getFunctionType().getPresentationName();
        order = "";
        tuning = "";
        shapeFactor = "";
        if(surrogate.getSurrogateState()==MdxSurrogate.SurrogateState.Computed)
          r2adj=surrogate.getRSquaredAdjusted();
        else
          r2adj= "";
        break;
      case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
        MdxRBFSurrogateType rbf= surrogate.getRBFSurrogateType();
        function=rbf.getFunctionType().getPresentationName();
        order = "";
        tuning = "";
        switch (rbf.getFunctionType())
        {
          case GAUSSIAN_FUNCTION_TYPE:
          case MULTIQUADRATIC_FUNCTION_TYPE:
          case INVERSE_MULTIQUADRATIC_FUNCTION_TYPE:
            shapeFactor = rbf.getShapeFactor();
            break;
          default:
            shapeFactor = "";
        }
        r2adj= "";
        break;
      default: // Kriging
        MdxKrigingSurrogateType kriging= surrogate.getKrigingSurrogateType();
        function=kriging.getFunctionType().getPresentationName();
        // Cast to long so the cell is a Long, as getColumnClass and the Order comparator expect; a
        // regression order of 2 becomes 2L.
        order = (long)kriging.getRegressionOrder();
        tuning= kriging.getTuningType().getPresentationName();
        shapeFactor =kriging.getShapeFactor();
        r2adj= "";
        break;
    }
    Object r2, rmse, crossv, press;
    // Fit results exist only for a Computed surrogate; in any other state the four cells are empty
    // strings, which the comparators sort after numbers.
    if(surrogate.getSurrogateState()==MdxSurrogate.SurrogateState.Computed)
    {
      r2= surrogate.getRSquared();
      rmse= surrogate.getRootMeanSquaredError();
      crossv= surrogate.getCrossValidation();
      press= surrogate.getPressValue();
    }
    else
    {
      r2= "";
      rmse= "";
      crossv= "";
      press= "";
    }

    ImageIcon stateIcon=surrogate.getSurrogateState().getIcon();

    // A state without an icon, or a missing study response or design set, gives an empty-string
    // cell.
    return(createRowVector(surrogate.getPresentationName(),
            stateIcon == null ? "" : stateIcon,
            surrogate.getStudyResponse() == null ? "" : surrogate.getStudyResponse().getPresentationName(),
            surrogate.getDesignSet() == null ? "" : surrogate.getDesignSet().getPresentationName(),
            surrogate.getSurrogateType().getPresentationName(),
            function,order,tuning,shapeFactor,r2, r2adj, rmse, crossv, press));
  }

  /**
   * Arguments are added in Column index order 0 to 13, so a change to the enum order must be
   * matched here and in the placeholder row.
   */
  private Vector<Object> createRowVector(String surrogateName,Object surrogateState,String studyResponseName,String designSetName,
                                         String type,String function,Object order,String tuning,Object shapeFactor,
                                         Object r2,Object r2adj,Object rmse,Object crossv,Object press)
  {
    Vector<Object> rowData = new Vector<Object>()
    {
      {
        add(surrogateName);
        add(surrogateState);
        add(studyResponseName);
        add(designSetName);
        add(type);
        add(function);
        add(order);
        add(tuning);
        add(shapeFactor);
        add(r2);
        add(r2adj);
        add(rmse);
        add(crossv);
        add(press);
      }
    };
    return rowData;
  }
}
