package star.mdx.algorithms;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

/**
 * Table algorithms of the design tables: the full factorial of a set of value columns, and the
 * conversions of arrays to vectors.
 */
public final class MdxAlgorithms {

    private MdxAlgorithms() {
    }

    /**
     * Creates the full factorial matrix of the given value columns: one row for every combination
     * of one value of each column. The first column varies slowest, the last fastest; each row is a
     * new vector, so that callers may insert cells into it.
     *
     * @param columns the values of each column
     * @return the rows of the matrix; none if there is no column or a column is empty
     */
    public static Vector<Vector<Object>> createFactorialMatrix(Vector<? extends Collection<?>> columns) {
        Vector<Vector<Object>> matrix = new Vector<>();
        if (columns == null || columns.isEmpty()) {
            return matrix;
        }
        final int numColumns = columns.size();
        final Object[][] values = new Object[numColumns][];
        long numRows = 1;
        for (int col = 0; col < numColumns; ++col) {
            Collection<?> column = columns.get(col);
            values[col] = (column == null) ? new Object[0] : column.toArray();
            numRows *= values[col].length;
        }
        if (numRows == 0) {
            return matrix;
        }
        if (numRows > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Too many combinations: " + numRows);
        }
        matrix.ensureCapacity((int) numRows);
        final int[] index = new int[numColumns];
        for (long row = 0; row < numRows; ++row) {
            Vector<Object> rowVector = new Vector<>(numColumns);
            for (int col = 0; col < numColumns; ++col) {
                rowVector.add(values[col][index[col]]);
            }
            matrix.add(rowVector);
            // advance the odometer: last column fastest
            for (int col = numColumns - 1; col >= 0; --col) {
                if (++index[col] < values[col].length) {
                    break;
                }
                index[col] = 0;
            }
        }
        return matrix;
    }

    /**
     * Converts an array of strings to a vector.
     *
     * @param values the strings
     * @return a vector of the same strings, in the same order; empty for null
     */
    public static Vector<String> convertToVector(String[] values) {
        return values == null ? new Vector<>() : new Vector<>(Arrays.asList(values));
    }

    /**
     * Converts a matrix to a vector of rows, each row a vector of its values.
     *
     * @param matrix the matrix, by rows
     * @return a vector of row vectors of {@link Double}; empty for null
     */
    public static Vector<Vector<Double>> convertToVector(double[][] matrix) {
        Vector<Vector<Double>> rows = new Vector<>();
        if (matrix == null) {
            return rows;
        }
        for (double[] row : matrix) {
            Vector<Double> rowVector = new Vector<>();
            if (row != null) {
                for (double value : row) {
                    rowVector.add(value);
                }
            }
            rows.add(rowVector);
        }
        return rows;
    }
}
