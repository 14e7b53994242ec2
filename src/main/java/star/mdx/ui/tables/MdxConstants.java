/*
 * Holds shared values for the table UI: the locale used by the collators, the resource prefix for
 * icons, integer codes for the wizard model types, and display strings. Each string is read once
 * from Localizer during class initialization, by a key equal to the field's name. Two HTML strings
 * are built from strings declared earlier in the class.
 */
package star.mdx.ui.tables;

import java.util.Locale;

import star.locale.Localizer;
import star.locale.annotation.StarField;

public final class MdxConstants {

	/**
	 * Throwing AssertionError stops even reflective calls from creating an instance.
	 */
	private MdxConstants() {throw new AssertionError();}
	/**
	 * Captured once at class load, so a later change to the JVM default does not reach it. Code in
	 * the package can reassign it, and collators created after that use the new value.
	 */
	protected static  Locale locale = Locale.getDefault() ; 
	
	/**
	 * Public and not final, so any code can change the prefix; createTabbedPane reads it on each
	 * call.
	 */
	public static  String MDX_HOME = "star" ;

	
	//WIZARD GUI FORM COMBO OPTIONS 
		public final static int PARAMETER_MODEL = 1 ; // PARAMETER WIZARD
		/**
		 * The model codes run from 1 to 7 with no repeats (PARAMETER_MODEL included), so each one
		 * names a single wizard model type.
		 */
		protected final static int DESIGNSWEEP_MODEL = 2 ; 
	    protected final static int MANUALDESIGN_MODEL = 3 ;  
	    protected final static int DESIGNOFEXPERIMENT_MODEL = 4 ; 
	    protected final static int SHERPA_MODEL = 5 ; 
	    protected final static int STOCASTIC_MODEL = 6 ; 
	    protected final static int DESIGNSWEEP_HELPER_MODEL = 7 ; 
	    
	    
		//GENERAL		
		@StarField("${Branding.MDX_DESIGN_MANAGER} Error")
	protected static final String 	MDX_ERROR_TITLE = Localizer.getField("MDX_ERROR_TITLE");  
		@StarField("Empty list !")
	public static final String 		PARAMETER_DISCRETETYPE_WARNING_STR = Localizer.getField("PARAMETER_DISCRETETYPE_WARNING_STR") ;	
		/**
		 * The text uses positional placeholders for String.format. With study "S1" and limit 100
		 * it reads "Number of designs of study S1 has exceeded the maximum limit of 100!",
		 * provided the fetched text keeps both placeholders.
		 */
		@StarField("Number of designs of study %1$s has exceeded the maximum limit of %2$s!")
	public static final String 		MAX_DESIGN_LIMIT_ERROR
			= Localizer.getField("MAX_DESIGN_LIMIT_ERROR")  ; 

      
    
// TOOL TIPS
    @StarField("Name of Study Parameter")
    protected static final String TOOLTIP_PARAMETER_NAME = Localizer.getField("TOOLTIP_PARAMETER_NAME") ; 
    @StarField("The Study Parameter Folder")
    protected static final String TOOLTIP_PARAMETER_CONTEXT  =  Localizer.getField("TOOLTIP_PARAMETER_CONTEXT") ; 
    @StarField("Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
    protected static final String TOOLTIP_REFERENCE_SIMULATION = Localizer.getField("TOOLTIP_REFERENCE_SIMULATION") ; 
    @StarField("The Parameter's effect on the Reference Simulation")
    protected static final String TOOLTIP_PARAMETER_SIM_EFFECT = Localizer.getField("TOOLTIP_PARAMETER_SIM_EFFECT") ; 
    @StarField("Parameter value in Reference Simulation")
    protected static final String TOOLTIP_PARAMETER_REFERENCEVALUE = Localizer.getField("TOOLTIP_PARAMETER_REFERENCEVALUE") ; 
    @StarField("Baseline value for this parameter")
    protected static final String TOOLTIP_PARAMETER_BASELINEVALUE = Localizer.getField("TOOLTIP_PARAMETER_BASELINEVALUE") ; 
    @StarField("Design Name")
    protected static final String TOOLTIP_DESIGN_NAME = Localizer.getField("TOOLTIP_DESIGN_NAME") ; 
    @StarField("Row Number")
    protected static final String TOOLTIP_ROW_NUMBER = Localizer.getField("TOOLTIP_ROW_NUMBER") ; 

    /**
     * Column header texts, separate from the tooltip texts above that describe the same columns.
     */
    @StarField("Design#")
    protected static final String COLUMNHEADER_ROW_NUMBER = Localizer.getField("COLUMNHEADER_ROW_NUMBER") ; 
    @StarField("Name")
    protected static final String COLUMNHEADER_DESIGN_NAME =  Localizer.getField("COLUMNHEADER_DESIGN_NAME") ; 
    @StarField("Parameter")
    protected static final String COLUMNHEADER_PARAMETER1_STR = Localizer.getField("COLUMNHEADER_PARAMETER1_STR") ; 
    
    
    /**
     * Each prefix ends with a space in its annotated text, so anything appended directly stays
     * separated; for example, "Design " plus "4" gives "Design 4".
     */
    @StarField("Manual Design ")
    public static final String MANUAL_DESIGN_NAME_PREFIX = Localizer.getField("MANUAL_DESIGN_NAME_PREFIX")
; 
    @StarField("Sweep ")
    public static final String SMART_SWEEP_DESIGN_NAME_PREFIX
    			= Localizer.getField("SMART_SWEEP_DESIGN_NAME_PREFIX")		; 
    @StarField("Design ")
    public static final String DESIGN_NAME_PREFIX = Localizer.getField("DESIGN_NAME_PREFIX")
    		; 
    
    
    
    
    @StarField("Manual Design Seeds")
    protected static final String STUDY_VIEW_MANUAL_DESIGN_SEEDS = Localizer.getField("STUDY_VIEW_MANUAL_DESIGN_SEEDS") 
    		; 
    @StarField("Manual Design Table")
    public static final String STUDY_VIEW_MANUAL_DESIGN_TABLE = Localizer.getField("STUDY_VIEW_MANUAL_DESIGN_TABLE") 
    		; 
    @StarField("Design Table")
    public static final String STUDY_VIEW_DESIGN_TABLE = Localizer.getField("STUDY_VIEW_DESIGN_TABLE") 
    		; 
	
    /**
     * Static fields initialize in textual order, so STUDY_VIEW_MANUAL_DESIGN_TABLE is already set
     * when this line runs. Placing this line above it would pass null to concat and fail class
     * initialization with a NullPointerException. The 150 by 15 table gives the title a fixed
     * size.
     */
    protected static final String manualDesignHtmlStr = 
    		"<html><body><table width='150' height='15'>"
			.concat(STUDY_VIEW_MANUAL_DESIGN_TABLE)
			.concat("</table></body></html>");
    
    /**
     * Built the same way from STUDY_VIEW_MANUAL_DESIGN_SEEDS, so it too depends on that field
     * being declared above it.
     */
    protected static final String manualDesignSeedsHtmlStr = "<html><body><table width='150' height='15'>"
    		.concat(STUDY_VIEW_MANUAL_DESIGN_SEEDS)
    		.concat("</table></body></html>");

	
	//FILE NATURE DESCRIPTORS
	@StarField("${Branding.STAR_CCM_PRODUCT_NAME} simulation control java code (Macro)")
	protected static final String	FILE_DESCRIPTOR_MACRO 
												= Localizer.getField("FILE_DESCRIPTOR_MACRO")
		; 
	
	/**
	 * File type descriptions, fetched at class initialization like the other strings.
	 */
	@StarField("CAD and Study files ")
	protected static final String	FILE_DESCRIPTOR_CAD_AND_STUDY 
												= Localizer.getField("FILE_DESCRIPTOR_CAD_AND_STUDY")
		; 

}
