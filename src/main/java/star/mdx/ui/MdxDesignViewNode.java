/*
 * Presents a design view as a scene node. It adds a design view flavor to the inherited clipboard
 * content, so the view object itself can be retrieved from a copy.
 */
package star.mdx.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.util.datatransfer.ExTransferable;

import star.mdx.MdxDesignView;

/**
 * Node for the MdxDesignView (snapshot) domain object.
 */
public class MdxDesignViewNode extends MdxSceneNode {

    public static final DataFlavor DESIGN_VIEW_FLAVOR = new DataFlavor(MdxDesignView.class, "MdxDesignView");

    public MdxDesignViewNode(MdxDesignView designView) throws IntrospectionException
    {
        super(designView);
    }

    public MdxDesignView getDesignView()
    {
        return (MdxDesignView) getScene();
    }

    @Override
    public Transferable clipboardCopy() throws IOException {
        ExTransferable et = ExTransferable.create(super.clipboardCopy());
        et.put(new ExTransferable.Single(DESIGN_VIEW_FLAVOR) {
            @Override
            protected Object getData() {
                // This is resolved when the data is requested and returns the view this node wraps
                // at that moment.
                return getDesignView();
            }
        });
        return et;
    }
}
