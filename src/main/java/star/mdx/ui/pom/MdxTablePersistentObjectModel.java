/*
 * Stores a design table column by column: each column keeps (row, value) pairs, and two pairs of
 * maps translate between identifiers and column indices and between design names and row indices.
 * The value constructors fill all of these from a row-major matrix. restoreTable rebuilds a
 * rows-by-columns double array from the stored columns, and its one-argument form first adopts
 * another model's columns and maps. The key constructor initializes nothing, so columnTable stays
 * null until restoreTable(Object) copies it in.
 */
package star.mdx.ui.pom;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.mdx.algorithms.MdxAlgorithms;

public class MdxTablePersistentObjectModel {

    /**
     * Starts at 1, which is STUDY_TYPE_MANUAL; only restoreTable(Object) changes it.
     */
    private int studyType = 1;
    private Vector<MdxDesignTableColumnData> columnTable = null;
    
    private Map<String, Integer> identifierColIndexPair = null;
    private Map<Integer, String> colIndexIdentifierPair = null;

    private Map<String, Integer> designNameRowIndexPair = null;
    private Map<Integer, String> rowIndexDesignNamePair = null;

    private Vector responseIdentifiers = null;
    private Map<String, Vector<AbstractMap.SimpleEntry<Integer, Double>>> responses = null;
    
    private Map<Integer, Vector<String>> scenes = null;
    private Map<Integer, Vector<String>> designWithTags = null;
    
    /**
     * Converts the arrays to vectors with MdxAlgorithms and delegates; the matrix holds one row
     * per design.
     */
    protected MdxTablePersistentObjectModel(String[] designNames, String[] identifiers, double[][] tableMatrix) {
        this(MdxAlgorithms.convertToVector(designNames), MdxAlgorithms.convertToVector(identifiers),
                MdxAlgorithms.convertToVector(tableMatrix));
    }

    protected MdxTablePersistentObjectModel(Vector<String> designNames, Vector<String> identifiers, Vector tableMatrix) {
        // Internal structure initialization
        columnTable = new Vector<>();
        identifierColIndexPair = new HashMap<>();
        colIndexIdentifierPair = new HashMap<>();
        designNameRowIndexPair = new HashMap<>();
        rowIndexDesignNamePair = new HashMap<>();

        // Builds one column object per identifier. With a duplicate, the identifier map keeps the
        // later index: for ["a","b","a"], "a" maps to 2, while indices 0 and 2 both map back to
        // "a".
        for (int colIndex = 0; colIndex < identifiers.size(); ++colIndex) {
            identifierColIndexPair.put(identifiers.get(colIndex), colIndex);
            colIndexIdentifierPair.put(colIndex, identifiers.get(colIndex));
            
            MdxDesignTableColumnData columnData = new MdxDesignTableColumnData(null);
            columnData.setIdentifier(identifiers.get(colIndex));
            columnData.setIndex(colIndex);
            // getColumnData also fills the design-name row maps and rewrites the same entries for
            // every column; with zero identifiers those maps stay empty.
            columnData.setDataVector(getColumnData(designNames, colIndex, tableMatrix));
            
            columnTable.add(columnData);
        }
    }
    
    protected MdxTablePersistentObjectModel(ClientServerObjectKey key) {
    }

    /**
     * The row count is the longest column's length, so a shorter column leaves 0.0 below its data:
     * columns of sizes 3 and 2 give a 3x2 array whose [2][1] is 0.0.
     */
    protected double[][] restoreTable() {
        int rows = 0;
        int cols = columnTable.size();

        if (cols > 0) {
            for (MdxDesignTableColumnData columnData : columnTable) {
                if (rows < columnData.getDataVector().size()) {
                    rows = columnData.getDataVector().size();
                }
            }
        }

        double[][] table = new double[rows][cols];

        for (int j = 0; j < cols; ++j) {
            int thisRow = columnTable.get(j).getDataVector().size();

            for (int row = 0; row < thisRow; ++row) {
                Vector<AbstractMap.SimpleEntry<Integer, Double>> simpleEntry = columnTable.get(j).getDataVector();
                // Places each value by its list position, not by the entry's Integer key.
                table[row][j] = simpleEntry.get(row).getValue().doubleValue();
            }
        }
        return table;
    }

    protected Vector restoreTableVector() {
        double[][] table = restoreTable();
        return MdxAlgorithms.convertToVector(table);
    }

    /**
     * Adopts the argument's column vector and maps by reference, so both models share them
     * afterwards. Responses, response identifiers and scenes are not copied.
     */
    protected double[][] restoreTable(Object pom_) {
        MdxTablePersistentObjectModel pom = (MdxTablePersistentObjectModel) pom_;

        // table restore
        int rows = 0;
        int cols = pom.columnTable.size();

        if (cols > 0) {
            for (MdxDesignTableColumnData columnData : pom.columnTable) {
                if (rows < columnData.getDataVector().size()) {
                    rows = columnData.getDataVector().size();
                }
            }
        }

        // The row count is measured from the source's columns before they are adopted.
        this.studyType = pom.studyType;
        this.columnTable = pom.columnTable;

        this.identifierColIndexPair = pom.identifierColIndexPair;
        this.colIndexIdentifierPair = pom.colIndexIdentifierPair;

        this.designNameRowIndexPair = pom.designNameRowIndexPair;
        this.rowIndexDesignNamePair = pom.rowIndexDesignNamePair;

        this.columnTable = pom.columnTable;
        
        double[][] table = new double[rows][cols];

        for (int j = 0; j < cols; ++j) {
            int thisRow = pom.columnTable.get(j).getDataVector().size();

            for (int row = 0; row < thisRow; ++row) {
                Vector<AbstractMap.SimpleEntry<Integer, Double>> simpleEntry = pom.columnTable.get(j).getDataVector();
                table[row][j] = simpleEntry.get(row).getValue().doubleValue();
            }
        }
        return table;
    }

    protected Vector restoreTableVector(MdxTablePersistentObjectModel pom) {
        double[][] table = restoreTable(pom);
        return MdxAlgorithms.convertToVector(table);
    }
    
    protected Map<String, Integer> getIdentifierColIndexPair() {
        return identifierColIndexPair;
    }
    
    protected Map<Integer, String> getColIndexIdentifierPair() {
        return colIndexIdentifierPair;
    }
    
    /**
     * Each Integer key is the row number. designNames needs at least as many entries as the matrix
     * has rows, and every row needs more than colIndex entries.
     */
    private Vector<AbstractMap.SimpleEntry<Integer, Double>> getColumnData(Vector<String> designNames, int colIndex, Vector tableMatrix) {
        Vector<AbstractMap.SimpleEntry<Integer, Double>> v = new Vector<AbstractMap.SimpleEntry<Integer, Double>>();
        
        // Integer is the row # or design#
        int rows = tableMatrix.size();
        
        for (int row = 0; row < rows; ++row) {
            // A cell that is not a Double throws ClassCastException, and a null cell throws
            // NullPointerException when unboxed.
            double value = (Double) ((Vector) tableMatrix.get(row)).get(colIndex);
            
            AbstractMap.SimpleEntry<Integer, Double> dataPointMap = new AbstractMap.SimpleEntry<Integer, Double>(row, value);
            v.add(dataPointMap);
            
            designNameRowIndexPair.put(designNames.get(row), row);
            rowIndexDesignNamePair.put(row, designNames.get(row));
        }
        
        return v;
    }
    
    /**
     * Copies column colIndex of a plain matrix; every row must be longer than colIndex.
     */
    private double[] getColumnData(int colIndex, double[][] tableMatrix) {
        int rows = tableMatrix.length;
        double[] v = new double[rows];

        for (int i = 0; i < rows; ++i) {
            v[i] = tableMatrix[i][colIndex];
        }

        return v;
    }

    protected void setResponseIdentifiers(Vector identifiers) {
        responseIdentifiers = identifiers;
    }

    protected Vector getResponseIdentifiers() {
        return responseIdentifiers;
    }

    /**
     * The map is created on the first call, and a repeated identifier replaces the earlier vector.
     */
    protected void setResponse(String identifier, Vector response) {
        if (responses == null) {
            responses = new HashMap<String, Vector<AbstractMap.SimpleEntry<Integer, Double>>>();
        }

        responses.put(identifier, response);
    }

    protected Map<String, Vector<AbstractMap.SimpleEntry<Integer, Double>>> getResponses() {
        return responses;
    }

    /**
     * The map is created on the first call, and each design number keeps only its latest paths.
     */
    protected void setScene(int aDesign, Vector paths) {
        if (scenes == null) {
            scenes = new HashMap<Integer, Vector<String>>();
        }

        scenes.put(aDesign, paths);
    }

    /**
     * Returns null until setScene has run.
     */
    protected Map<Integer, Vector<String>> getScene() {
        return scenes;
    }
    /**
     * setSize fills the vector with null entries, so set(i, x) works for any i below size.
     */
    private Vector newVector(int size) {
        Vector v = new Vector(size);
        v.setSize(size);
        return v;
    }
    
}
