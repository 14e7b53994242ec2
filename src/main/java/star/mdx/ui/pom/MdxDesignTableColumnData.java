/*
 * Holds one column of a design table: its identifier, its column position and the list of (row
 * number, value) pairs that MdxTablePersistentObjectModel builds for it. The data vector is stored
 * and returned as the same reference, so changes made through getDataVector show up in the column.
 */
package star.mdx.ui.pom;

import java.util.AbstractMap;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class MdxDesignTableColumnData extends ClientServerObject {

    /**
     * Stays -1 until setIndex assigns the column position.
     */
    private int index = -1;
    private String identifier = "";
    /**
     * Each entry pairs a row number with that row's cell value in this column.
     */
    private Vector<AbstractMap.SimpleEntry<Integer, Double>> dataVector;
    
    public MdxDesignTableColumnData(ClientServerObjectKey key) {
        super(key);
    }
    
    protected void setIdentifier(String parameterName) {
        this.identifier = parameterName;
    }

    protected void setIndex(int colIndex) {
        this.index = colIndex;
    }

    protected void setDataVector(Vector<AbstractMap.SimpleEntry<Integer, Double>> data) {
        dataVector = data;
    }

    protected Vector<AbstractMap.SimpleEntry<Integer, Double>> getDataVector() {
        return dataVector;
    }
}
