/*
 * Owns the macro files of a study, which is its parent, and issues the server commands that
 * create, update and delete them. Each change runs a named server command through execute and then
 * records an equivalent call with methodToJournal, so replaying the journal repeats the change.
 * getChildren, which controls what the tree shows, asks the server which insertion points are
 * allowed for the current study and hides macros at other points. Those points are passed as the
 * ints of MacroInsertionPoint and converted back on return.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.IntVector;
import star.base.neo.IntVectorArg;
import star.base.neo.NeoEnumArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.SerializableEnum;
import star.base.neo.StringVectorArg;
import star.locale.annotation.StarBean;
import star.mdx.MdxMacroFile.MacroInsertType;
import star.mdx.MdxMacroFile.MacroInsertionPoint;

@StarBean(display = "Macro Files", hint = "${Branding.STAR_CCM_PRODUCT_NAME} java macros to be played during each Design.")
public class MdxMacroFileManager extends ClientServerObjectManager<MdxMacroFile> {
	public MdxMacroFileManager(ClientServerObjectKey key) {
		super(key);
	}

	/**
	 * Joins every macro path through Vector.toString, so two files give "[a.java, b.java]" and no
	 * files give "[]".
	 */
	public String getMacroFileName() {
		Vector<String> macroFiles = new Vector<String>();
		for (MdxMacroFile macroFile : getMacroFiles()) {
			macroFiles.add(macroFile.getMacroFileName());
		}
		return macroFiles.toString();
	}

	public Collection<MdxMacroFile> getMacroFiles() {
		return getObjects();
	}

	public MdxStudySettings getStudySettings() {
		return (MdxStudySettings) getParent();
	}

	/**
	 * Makes one server round trip through getAllowedMacroInsertionPoints per call. Macros at
	 * points that are not allowed are only hidden here; they stay in getMacroFiles.
	 */
	@Override
	public Collection<Object> getChildren() {
		Collection<Object> macroFiles = new Vector<Object>();
		Collection<MacroInsertionPoint> allowedPts = getAllowedMacroInsertionPoints();
		for (MdxMacroFile macroFile : getMacroFiles()) {
			if (allowedPts.contains(macroFile.getMacroInsertionPoint())) {
				macroFiles.add(macroFile);
			}
		}
		return (macroFiles);
	}

	public Comparator<Object> getChildrenComparator() {
		return (null);
	}

	/**
	 * The argument is copied into a new list before removal, so a live view of this manager's own
	 * collection can be passed; the result is true whatever removeObjects did.
	 */
	public boolean deleteChildren(Collection<? extends MdxMacroFile> statCriteria) {
		removeObjects(new ArrayList<MdxMacroFile>(statCriteria));
		return (true);
	}

	/**
	 * The three vectors are parallel: index i names one macro object, its insertion point as an
	 * int, and its new path. The same vectors are journaled after the command runs.
	 */
	public void updateMacroFiles(Vector<String> objectNames, Vector<Integer> types, Vector<String> fileNames) {
		NeoProperty args = new NeoProperty();
		args.put("MacroFileObjectNames", objectNames);
		args.put("InsertionPoints", types);
		args.put("MacroFileNames", fileNames);
		execute("UpdateMacroFiles", args);
		NeoJournableArgument[] argsArray = new NeoJournableArgument[] { new StringVectorArg(objectNames),
				new IntVectorArg(types), new StringVectorArg(fileNames) };
		methodToJournal("updateMacroFiles", argsArray);
	}

	@Deprecated
	public MdxMacroFile createMacroFile(int type, String fullName) {
		MacroInsertType typeEnum = SerializableEnum.Utils.getElement(MacroInsertType.class, type);
		MacroInsertionPoint insertionPoint = MacroInsertType.toMacroInsertionPoint(typeEnum);
		return createMacroFile(insertionPoint, fullName);
	}

	public MdxMacroFile createMacroFile(MacroInsertionPoint insertionPoint, String fullName) {
		NeoProperty args = new NeoProperty();
		args.put("InsertionPoint", insertionPoint);
		args.put("MacroFileName", fullName);
		// The server creates the object and returns it under the "MdxMacroFile" key, resolved
		// through the object registry; the journal entry is given that result so a replay can bind
		// the returned object.
		NeoProperty response = execute("CreateMacroFile", args);
		MdxMacroFile r = (MdxMacroFile) response.getObject("MdxMacroFile", getObjectRegistry());
		NeoJournableArgument[] jArgs = new NeoJournableArgument[] { new NeoEnumArg(insertionPoint),
				new NeoStringArg(fullName) };
		methodToJournal("createMacroFile", jArgs, r, MdxMacroFile.class);
		return r;
	}

	@Internal
	public Collection<MacroInsertionPoint> getAllowedMacroInsertionPoints() {
		NeoProperty args = new NeoProperty();

		// Get all possibilities
		IntVector intVec = new IntVector();
		for (MacroInsertionPoint pt : MacroInsertionPoint.class.getEnumConstants()) {
			intVec.add(pt.getValue());
		}
		args.put("MacroInsertionPoints", intVec);

		// Send for pruning
		NeoProperty response = execute("MdxMacroFileManager.GetAllowedMacroInsertionPoints", args);

		// Get result
		IntVector allowedIntVec = response.getIntVector("MacroInsertionPoints");

		// Convert int result to enumeration
		List<MacroInsertionPoint> allowedPoints = new ArrayList<MacroInsertionPoint>();
		for (int i : allowedIntVec) {
			allowedPoints.add(SerializableEnum.Utils.getElement(MacroInsertionPoint.class, i));
		}

		return allowedPoints;
	}

	public Class<? extends ClientServerObject> getManagedType() {
		return (MdxMacroFile.class);
	}
}
