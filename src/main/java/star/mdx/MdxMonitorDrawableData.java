/*
 * Links a monitor dataset to the design stored under the "Design" key and displays under that
 * design's name.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Monitor DataSet", hint = "A Monitor DataSet")
public class MdxMonitorDrawableData extends MdxChildDrawableData {

	private static final String DESIGN = "Design";

	public MdxMonitorDrawableData(ClientServerObjectKey key) {
		super(key);
	}

	public MdxDesign getDesign() {
		return (MdxDesign) getClientServerObject(DESIGN);
	}

	@Override
	public String getPresentationName() {
		// Falls back to the literal "Monitor Dataset" while no design is linked; getDesign is read
		// twice, so both reads must give the same object.
		return getDesign() != null ? getDesign().getPresentationName() : "Monitor Dataset";
	}
}
