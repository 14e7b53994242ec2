/*
 * Extends the persistent table model with a vector of per-parameter metadata. Both value
 * constructors build the table through the superclass and keep the given metadata reference.
 * restoreTable takes the metadata from the source model, and the superclass then copies the table
 * state and rebuilds the matrix. The key constructor leaves the metadata null.
 */
package star.mdx.ui.pom;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;

public class MdxTableMetaDataObjectModel extends MdxTablePersistentObjectModel {
    
    private Vector<MdxParameterMetaData> parameterMetaData = null;

    public MdxTableMetaDataObjectModel(ClientServerObjectKey key) {
        super(key);
    }

    protected MdxTableMetaDataObjectModel(String[] designNames, String[] identifiers, double[][] tableMatrix, Vector<MdxParameterMetaData> metadata) {
        super(designNames, identifiers, tableMatrix);
        this.parameterMetaData = metadata;
    }

    protected MdxTableMetaDataObjectModel(Vector<String> designNames, Vector<String> identifiers, Vector tableMatrix, Vector<MdxParameterMetaData> metadata) {
        super(designNames, identifiers, tableMatrix);
        this.parameterMetaData = metadata;
    }

    @Override
    protected double[][] restoreTable(Object pom_) {
        // The argument must be of this class, or the cast throws ClassCastException.
        MdxTableMetaDataObjectModel pom = (MdxTableMetaDataObjectModel) pom_;
        this.parameterMetaData = pom.parameterMetaData;
        return super.restoreTable(pom_);
    }
}
