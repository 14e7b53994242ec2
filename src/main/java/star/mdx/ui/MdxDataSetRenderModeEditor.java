/*
 * Supplies the choices for a data set's render mode combo box, taken from the render modes that
 * its design study's type allows for that study.
 */
package star.mdx.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.openide.nodes.Node;

import star.annotation.Internal;
import star.coremodule.beaninfo.NodeComboPropertyEditor;
import star.mdx.MdxDataSet;

@Internal
public class MdxDataSetRenderModeEditor extends NodeComboPropertyEditor {

    @Override
    @SuppressWarnings("unchecked")
    public Collection getOptions(Node node) {

        ArrayList<MdxDataSet.MdxRenderModeEnum> options = new ArrayList<>();

        // Any other kind of node, or a data set without a design study, yields an empty option
        // list rather than null.
        if (node instanceof MdxDataSetNode) {
            MdxDataSetNode dataSetNode = (MdxDataSetNode)node;
            MdxDataSet dataSet = (MdxDataSet)dataSetNode.getDataSet();

            if (null != dataSet.getDesignStudy()) {
                // Options keep the order in which the study type returns them.
                options.addAll(dataSet.getDesignStudy().getStudyType().getAllowedRenderModes(dataSet.getDesignStudy()));
            }

        }

        return options;
    }

    /**
     * This override is prevents the combo box from re-ordering properties differently based on how the enum values are sorted
     */
    @Override
    protected Comparator<String> getComboComparator() {
        return null;
    }
}
