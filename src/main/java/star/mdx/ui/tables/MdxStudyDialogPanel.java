/*
 * Builds a modal study dialog whose contents depend on which view of a design study is requested.
 * The constructor stores the view and the study. makePanel then creates one parameters panel and
 * either adds it directly or wraps it in a sweep or manual design panel, and it appends a matching
 * suffix to the title. createAndShowDialog builds the inner dialog, which reads the title and the
 * dialog type from the outer instance, and it returns the shared status value that processResult
 * writes. Pressing OK or Close closes the outer panel, which in turn closes each child panel it
 * still holds.
 */
package star.mdx.ui.tables;

import java.awt.Component;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;

import star.coremodule.ui.BasicDialog;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;

/**
 * Dialog Panel of MDX Design Study
 *
 */
public class MdxStudyDialogPanel extends MdxBasicPanel
{
	/**
	 * Selects which panel and title suffix makePanel builds, and which dialog type
	 * studyViewToDialogType returns.
	 */
	public enum StudyDataViewType 
	{
		STUDY_INPUT_PARAMETERS, SWEEP_DESIGN_TABLE, MANUAL_DESIGN_TABLE, SWEEP_DESIGN_HELPER, MANUAL_DESIGN_SEED
	}

	@StarField("Design Sweep Table")
	private static final String STUDY_VIEW_DESIGN_SWEEP_TABLE = Localizer.getField("STUDY_VIEW_DESIGN_SWEEP_TABLE");
	@StarField("Design Helper")
	private static final String DESIGN_SWEEP_HELPER_STR = Localizer.getField("DESIGN_SWEEP_HELPER_STR");
	@StarField("Manual Design")
	private static final String STUDY_VIEW_MANUALDESIGN = Localizer.getField("STUDY_VIEW_MANUALDESIGN");
	
	private MdxStudyDialog dialog;
	private StudyDataViewType studyViewType;
	private MdxDesignStudy aDesignStudy;
	
	private String dialogTitle;
	private boolean isGroupedEdit;

	private MdxParametersPanel parametersPanel;
	private MdxSweepDesignPanel parameterSweepPanel;
	private MdxManualDesignPanel manualDesignPanel;

	/**
	 * Shared by all instances; each makePanel call replaces it with a new collator for
	 * MdxConstants.locale at IDENTICAL strength.
	 */
	protected static Collator collator;

	// Constructor
	public MdxStudyDialogPanel(StudyDataViewType aView, MdxDesignStudy aStudy)
	{
		dialog = null;
		parametersPanel = null;
		parameterSweepPanel = null;
		manualDesignPanel = null;
		isGroupedEdit = false;
		studyViewType = StudyDataViewType.STUDY_INPUT_PARAMETERS;
		aDesignStudy = null;
		dialogTitle = "";
		
		studyViewType = aView;
		aDesignStudy = aStudy;
		// The title starts as the study name plus a separator, and makePanel appends the view
		// part. For example, a study "S1" in the sweep view gets the title "S1 - " followed by the
		// sweep table label.
		dialogTitle = aDesignStudy.getPresentationName() + " - ";
		// Must run after the fields above are set, because makePanel reads aDesignStudy and
		// studyViewType.
		this.makePanel();
	}

	@Override
	protected void makePanel()
	{
		try
		{
			collator = Collator.getInstance(MdxConstants.locale);
			collator.setStrength(Collator.IDENTICAL);
			// The parameters panel is built for every view; the sweep and manual views wrap it
			// instead of adding it directly.
			parametersPanel = createParametersPanel(aDesignStudy, studyViewType);
			
			switch (studyViewType)
			{
				case STUDY_INPUT_PARAMETERS:
					dialogTitle += aDesignStudy.getStudyParameters().getPresentationName();
					this.add(parametersPanel);
					break;

				case SWEEP_DESIGN_TABLE:
					dialogTitle += STUDY_VIEW_DESIGN_SWEEP_TABLE;
					parameterSweepPanel = new MdxSweepDesignPanel(parametersPanel, studyViewType);
					this.add(parameterSweepPanel);
					break;

				case SWEEP_DESIGN_HELPER: // Uses the same panel as the input view
					dialogTitle += DESIGN_SWEEP_HELPER_STR;
					this.add(parametersPanel);
					break;

				case MANUAL_DESIGN_SEED:
				case MANUAL_DESIGN_TABLE:
					// Seed and table views share the manual design panel. Only the seed view turns
					// on grouped edit, which later gives the dialog an OK button instead of Close.
					if (studyViewType == StudyDataViewType.MANUAL_DESIGN_SEED) 
					{
						dialogTitle += STUDY_VIEW_MANUALDESIGN;
						isGroupedEdit = true;
					}
					else if (aDesignStudy.getStudyType().canHaveSteppingParameter()) 
					{
						// Used when the study type can have a stepping parameter; otherwise the
						// manual design table label is appended.
						dialogTitle += MdxConstants.STUDY_VIEW_DESIGN_TABLE;
					}
					else 
					{
						dialogTitle += MdxConstants.STUDY_VIEW_MANUAL_DESIGN_TABLE;
					}

					manualDesignPanel = new MdxManualDesignPanel(parametersPanel);
					this.add(manualDesignPanel);
					break;
			}
		}
		catch (Exception e)
		{
			// A failure while building is printed and not rethrown, so the panel may lack some
			// child panels and title text.
			e.printStackTrace();
		}
	}

	public MdxStudyDialog getStudyDialog()
	{
		return dialog;
	}

	@Override
	public void close(boolean invokeLater)
	{
		// Each child panel is closed and then nulled, so a second close skips the children already
		// released.
		super.close(invokeLater);
		if (parametersPanel != null)
		{
			parametersPanel.close(invokeLater);
			parametersPanel = null;
		}
		if (parameterSweepPanel != null)
		{
			parameterSweepPanel.close(invokeLater);
			parameterSweepPanel = null;
		}
		if (manualDesignPanel != null)
		{
			manualDesignPanel.close(invokeLater);
			manualDesignPanel = null;
		}
		dialog = null;
	}

	private String getDialogTitle()
	{
		return dialogTitle;
	}

	/**
	 * Delegates to the parameters panel, which close sets to null, so calling this after close
	 * throws NullPointerException.
	 */
	public HashMap<Integer, MdxAbstractTableModel> getDataModels()
	{
		return parametersPanel.getDataModels();
	}

	private MdxParametersPanel createParametersPanel(MdxDesignStudy aDesignStudy, StudyDataViewType studyView) 
	{
		// Reuses an existing panel. Because makePanel assigns the result back to the same field,
		// any later makePanel call keeps the first panel.
		if (parametersPanel == null) 
		{
			parametersPanel = new MdxParametersPanel.Builder(aDesignStudy).studyViewType(studyView).build();
		}
		
		return parametersPanel;
	}

	protected MdxParametersPanel getParametersPanel()
	{
		return parametersPanel;
	}

	protected MdxSweepDesignPanel getParameterSweepPanel()
	{
		return parameterSweepPanel;
	}

	protected MdxManualDesignPanel getManualDesignPanel()
	{
		return manualDesignPanel;
	}

	private MdxAbstractDialog.DialogType studyViewToDialogType()
	{
		switch (studyViewType)
		{
			case STUDY_INPUT_PARAMETERS:
				return MdxAbstractDialog.DialogType.PARAMETERINPUT;
			case SWEEP_DESIGN_TABLE:
				return MdxAbstractDialog.DialogType.DESIGNSWEEP;
			case SWEEP_DESIGN_HELPER:
				return MdxAbstractDialog.DialogType.DESIGNSWEEPHELPER;
			case MANUAL_DESIGN_TABLE:
				return MdxAbstractDialog.DialogType.MANUALDESIGN;
			case MANUAL_DESIGN_SEED:
				return MdxAbstractDialog.DialogType.MANUALDESIGNSEED;
		}
		// Java needs a return after the switch. With all five views covered, this line is reached
		// only if a view is added without a case.
		return MdxAbstractDialog.DialogType.DESIGNSWEEP; // Just a default
	}		

	/**
	 * Create and show the dialog
	 * @return the dialog status
	 */
	public int createAndShowDialog()
	{
		// Receives the grouped-edit flag that makePanel set, so it relies on the constructor
		// having already built the panel.
		dialog = new MdxStudyDialog(this, isGroupedEdit);
		dialog.show(null);
		// Returns the shared status value that processResult writes when the dialog produces a
		// result.
		return MdxAbstractDialog.DIALOG_STATUS;
	}

	/**
	 * MdxStudyDialog
	 *
	 */
	@StarDialog( title = "${Branding.MDX_DESIGN_MANAGER} Study" )
	public class MdxStudyDialog extends MdxAbstractDialog
	{
		private String title;
		private MdxStudyDialogPanel panel;
		private boolean isGroupedEdit;

		//==========================================================================
		// Mdx Study Dialog Constructor
		//==========================================================================
		private MdxStudyDialog(MdxStudyDialogPanel panel, boolean isGroupedEdit)
		{
			// The dialog type comes from the outer instance's view, not from the panel argument.
			super(MdxStudyDialogPanel.this.studyViewToDialogType());
			this.title = "";
			this.panel = null;
			this.isGroupedEdit = false;
			
			title = MdxStudyDialogPanel.this.getDialogTitle();
			this.panel = panel;
			this.isGroupedEdit = isGroupedEdit;
			if (this.isGroupedEdit)
			{
				// In grouped edit, OK is enabled immediately, matching the OK option that
				// getOptions offers.
				this.enableOk(true);
			}
		}

		@Override
		protected Component getContent(MdxProcessObject panel)
		{
			this.setTitle(title);
			// Always returns the outer panel as content, ignoring the argument.
			return MdxStudyDialogPanel.this;
		}

		@Override
		public boolean isModal()
		{
			return true;
		}

		@Override
		protected void processResult(Object result)
		{
			super.processResult(result);
			// A String result is mapped to an int. Any other result is cast to Integer, so a
			// different type throws ClassCastException.
			if (result instanceof String)
			{
				DIALOG_STATUS = processStringResultToInt((String)result);
				return;
			}
			DIALOG_STATUS = (Integer)result;
		}

		@Override
		protected Object[] getOptions()
		{
			// Builds the options as OK or Close, depending on grouped edit, followed by Help.
			ArrayList<String> options = new ArrayList<String>()
			{
				{
					if (isGroupedEdit)
					{
						add(BasicDialog.LBL_OK);
					}
					else
					{
						add(BasicDialog.LBL_CLOSE);
					}
					add(BasicDialog.LBL_HELP);
				}
			};

			return options.toArray();
		}

		@Override
		protected Object getInitialOption()
		{
			if(this.isGroupedEdit)
			{
				return this.LBL_OK;
			}
			else
			{
				return this.LBL_CLOSE;
			}
		}

		@Override
		protected void onApply()
		{
		}

		@Override
		protected void onOk()
		{
			super.onOk();
			if (panel != null)
			{
				// Closing the panel also closes its child panels and clears its reference to this
				// dialog.
				panel.close(true);
				panel = null;
			}
			// Finishes with the Close label even though OK was pressed.
			finish(this.LBL_CLOSE);
		}

		@Override
		protected void onClose()
		{
			super.onClose();
			if (panel != null)
			{
				panel.close(true);
				panel = null;
			}		
		}
	}
}
