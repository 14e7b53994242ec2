/*
 * Manages monitor datasets and marks them, through NoColorStyleInterface, as having no color
 * style, while all other behavior comes from the superclass.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.NoColorStyleInterface;
import star.locale.annotation.StarBean;

@StarBean(display = "Monitor Styles", hint = "A monitor style manager")
public class MdxMonitorDrawableDataManager extends MdxChildDrawableDataManager implements NoColorStyleInterface {

	public MdxMonitorDrawableDataManager(ClientServerObjectKey key) {
		super(key);
	}
}
