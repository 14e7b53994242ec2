/*
 * Style manager for sensitivity drawable data that declares NoColorStyleInterface and inherits all
 * behaviour from MdxChildDrawableDataManager.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.NoColorStyleInterface;
import star.locale.annotation.StarBean;

@StarBean(display = "Sensitivity Styles", hint = "A sensitivity style manager")
public class MdxSensitivityDrawableDataManager extends MdxChildDrawableDataManager implements NoColorStyleInterface {

    public MdxSensitivityDrawableDataManager(ClientServerObjectKey id) {
        super(id);
    }
}
