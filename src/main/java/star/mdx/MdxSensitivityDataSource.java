/*
 * Marks design data as sensitivity data; it adds nothing to MdxDesignDataSource beyond its own
 * type and display metadata.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Sensitivity", hint = "Sensitivity data source")
public class MdxSensitivityDataSource extends MdxDesignDataSource {

    public MdxSensitivityDataSource(ClientServerObjectKey id) {
        super(id);
    }

}
