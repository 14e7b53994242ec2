/*
 * Defines the manual study type by fixed answers to the study-type questions asked by the rest of
 * the code. A manual study always has an editable design table, handled by the manual design
 * action, and lets no input parameters or parameter types be edited. Designs it creates take the
 * manual name prefix.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.mdx.actions.MdxActionManualDesign;
import star.mdx.ui.tables.MdxConstants;

@StarBean(display = "Manual", hint = "Manual Study type")
public class MdxManualStudyType extends MdxDesignStudyType {
	public MdxManualStudyType(ClientServerObjectKey key) {
		super(key);
	}

	@Internal
	@Override
	public Class getDesignTableEditActionClass(MdxDesignStudy study) {
		return MdxActionManualDesign.class;
	}

	@Internal
	@Override
	public boolean canHaveDesignTable(MdxDesignStudy study) {
		return true;
	}

	@Internal
	@Override
	public boolean hasDesignTableData(MdxDesignStudy study) {
		return true;
	}

	@Internal
	@Override
	public boolean canEditInputParametersNode(MdxDesignStudy study) {
		return false;
	}

	/**
	 * Parameter types are fixed in a manual study, so this answers false for every study and
	 * parameter.
	 */
	@Internal
	@Override
	public boolean canEditStudyParameterType(MdxDesignStudy study, MdxStudyParameterBase param) {
		return false;
	}

	@Internal
	@Override
	public ClientServerObject getParameterValue(MdxStudyParameterBase studyParam) {
		return null;
	}

	@Override
	@Internal
	public String getDesignNamePrefix() {
		return MdxConstants.MANUAL_DESIGN_NAME_PREFIX;
	}

}
