package star.mdx.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.openide.nodes.Node;

import star.coremodule.beaninfo.NodeComboPropertyEditor;

/**
 * MdxSnapshotFormatEditor class is used to provide a customized combo editor for
 * the snapshot format attribute of a MdxDesignViewComponent
 */
public class MdxSnapshotFormatEditor extends NodeComboPropertyEditor {
    public Collection getOptions(Node node){
        if (node instanceof MdxDesignViewNode) {
            MdxDesignViewNode designViewNode = (MdxDesignViewNode)node;
            return designViewNode.getDesignView().getAvailableSnapshotFormats();
        } else {
            return new ArrayList<String>();
        }
    }

    protected Comparator<String> getComboComparator() {
      return null;
    }
}
