/*
 * Represents one Java macro file attached to a design study, storing its path and the point in
 * each design's run at which it is played, both as properties on the backing client-server object.
 * Two enums describe that point: MacroInsertionPoint is current, and MacroInsertType is deprecated
 * and is converted to and from MacroInsertionPoint on every read and write. The path is exposed
 * both as a String and as a File over the same property key, so either pair of accessors sees the
 * other's changes. MacroFileFilter limits the file chooser used by the path editor to directories
 * and .java files.
 */
package star.mdx;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.NamedObject;
import star.base.neo.NeoFileUtils;
import star.base.neo.SerializableEnum;
import star.coremodule.beaninfo.ServerFileEditor;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.ui.MdxMacroInsertionPointEditor;

@StarBean(display = "Macro File", hint = "A ${Branding.STAR_CCM_PRODUCT_NAME} java macro to be played during each Design")
public class MdxMacroFile extends NamedObject {
	/**
	 * Property key shared by getMacroFileName/setMacroFileName (String view) and
	 * getMacroFileNameInput/setMacroFileNameInput (File view), so both pairs read and write one
	 * stored value.
	 */
	private static final String MACRO_FILE_NAME = "MacroFileName";
	/**
	 * Public key for the insertion-point property, read with getEnum and written with set.
	 */
	public static final String MACRO_INSERTION_POINT = "MacroInsertionPoint";

	/**
	 * Localized description returned by MacroFileFilter.getDescription, resolved once when the
	 * class loads.
	 */
	@StarField("Macro files (*.java)")
	private static final String MACRO_FILES = Localizer.getField("MACRO_FILES");

	/**
	 * Insertion points in design order, with serialized values 10, 20, 30 and 40; the gaps leave
	 * room between neighbours, and these ints are what getAllowedMacroInsertionPoints sends for
	 * pruning.
	 */
	public static enum MacroInsertionPoint implements Localizable, SerializableEnum {
		@StarField("Before Update Model")
		BEFORE_UPDATE_MODEL(10), @StarField("Before Meshing") BEFORE_MESHING(20), @StarField("Before Running") BEFORE_RUNNING(
				30), @StarField("Before Results") BEFORE_RESULTS(40);

		public int getValue() {
			return value;
		}

		public String getPresentationName() {
			return presentationName;
		}

		@Override
		public String toString() {
			return getPresentationName();
		}

		/**
		 * Each constant's display name is looked up by its enum name (for example
		 * "BEFORE_MESHING"), and toString returns that name, so UI lists show localized text.
		 */
		MacroInsertionPoint(int value) {
			this.value = value;
			this.presentationName = Localizer.getField(this.name());
		}

		private final int value;
		private final String presentationName;
	}

	/**
	 * Legacy insertion type with values 0 to 3; it is only kept so older callers can still read
	 * and write the insertion point through the translations below.
	 */
	@Deprecated
	public static enum MacroInsertType implements Localizable, SerializableEnum {
		@StarField("Before Meshing")
		BEFORE_MESHING(0), @StarField("After Meshing") AFTER_MESHING(1), @StarField("After Running") AFTER_RUNNING(
				2), @StarField("Unknown") UNKNOWN(3);

		public int getValue() {
			return value;
		}

		public String getPresentationName() {
			return presentationName;
		}

		@Override
		public String toString() {
			return getPresentationName();
		}

		MacroInsertType(int value) {
			this.value = value;
			this.presentationName = Localizer.getField(this.name());
		}

		private final int value;
		private final String presentationName;

		/**
		 * Maps a legacy type to the current point; for example AFTER_RUNNING (2) becomes
		 * BEFORE_RESULTS (40).
		 */
		static MacroInsertionPoint toMacroInsertionPoint(MacroInsertType type) {
			switch (type) {
			case BEFORE_MESHING:
				return MacroInsertionPoint.BEFORE_MESHING;
			case AFTER_MESHING:
				// Alas, we have to map After Meshing to BeforeRunning, not
				// After.
				return MacroInsertionPoint.BEFORE_RUNNING;
			case AFTER_RUNNING:
				return MacroInsertionPoint.BEFORE_RESULTS;
			// UNKNOWN, and any other value, falls back to BEFORE_UPDATE_MODEL, the point that
			// getMacroInsertType turns back into UNKNOWN.
			default:
				return MacroInsertionPoint.BEFORE_UPDATE_MODEL;
			}
		}
	}

	public MdxMacroFile(ClientServerObjectKey key) {
		super(key);
	}

	public MdxMacroFileManager getMacroFiles() {
		return (MdxMacroFileManager) getParent();
	}

	@StarBeanProperty(display = "Macro Insertion Point", hint = "Point during each Design that this macro should be played", editor = MdxMacroInsertionPointEditor.class)
	public MacroInsertionPoint getMacroInsertionPoint() {
		return getEnum(MACRO_INSERTION_POINT, MacroInsertionPoint.class);
	}

	public void setMacroInsertionPoint(MacroInsertionPoint type) {
		set(MACRO_INSERTION_POINT, type);
	}

	/**
	 * Reverse of toMacroInsertionPoint, so a set and then a get through the legacy API returns the
	 * same type; BEFORE_UPDATE_MODEL has no legacy counterpart and reads as UNKNOWN.
	 */
	@Deprecated
	public MacroInsertType getMacroInsertType() {
		MacroInsertionPoint ip = getMacroInsertionPoint();
		switch (ip) {
		case BEFORE_MESHING:
			return MacroInsertType.BEFORE_MESHING;
		case BEFORE_RUNNING:
			return MacroInsertType.AFTER_MESHING;
		case BEFORE_RESULTS:
			return MacroInsertType.AFTER_RUNNING;
		case BEFORE_UPDATE_MODEL:
		default:
			return MacroInsertType.UNKNOWN;
		}
	}

	/**
	 * @deprecated MacroInsertType is deprecated. @see
	 *             star.mdx.MdxMacroFile.setMacroInsertionPoint
	 */
	@Deprecated
	public void setMacroInsertType(MacroInsertType type) {
		setMacroInsertionPoint(MacroInsertType.toMacroInsertionPoint(type));
	}

	public String getMacroFileName() {
		return getString(MACRO_FILE_NAME);
	}

	public void setMacroFileName(String newName) {
		set(MACRO_FILE_NAME, newName);
	}

	/**
	 * Path as a File for the server file editor, which through the instance and boolean values
	 * uses MacroFileFilter, allows files but not directories, and opens in open mode.
	 */
	@StarBeanProperty(display = "Macro File", hint = "Path to Macro File", instanceValues = {
			@StarBeanProperty.InstanceValue(key = "filter", value = MacroFileFilter.class) }, booleanValues = {
					@StarBeanProperty.BooleanValue(key = "files", value = true),
					@StarBeanProperty.BooleanValue(key = "directories", value = false),
					@StarBeanProperty.BooleanValue(key = "open", value = true) }, editor = ServerFileEditor.class)
	public File getMacroFileNameInput() {
		return getFile(MACRO_FILE_NAME);
	}

	public void setMacroFileNameInput(File f) {
		set(MACRO_FILE_NAME, f);
	}

	public boolean isEmpty() {
		return true;
	}

	/**
	 * This FileFilter accepts .java files.
	 */
	public static class MacroFileFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}

			String ext = NeoFileUtils.getExtension(f);
			return (ext != null) && ext.equals("java");
		}

		@Override
		public String getDescription() {
			return MACRO_FILES;
		}
	}

}
