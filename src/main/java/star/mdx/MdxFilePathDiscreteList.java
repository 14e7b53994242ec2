package star.mdx;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.ComponentNameProvider;
import star.common.FilePathProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.mdx.ui.MdxFileEditor;
import star.mdx.ui.MdxFilePathEditor;

@StarBean(display = "Discrete", hint = "Discrete value specification for this parameter")
public class MdxFilePathDiscreteList extends ClientServerObject implements ComponentNameProvider
{   
    
    public static final String VALUES_TAG = "Values";
    
    //========================================================    
    //Instance
    //========================================================
    
    public MdxFilePathDiscreteList(ClientServerObjectKey key)
    {
        super(key);
    }
   
    //========================================================
    //Accessors
    //========================================================
    
    /**
     * Returns the parameter that uses this discrete list
     */
    public MdxStudyFilePathParameter getStudyParameter()
    {
        return (MdxStudyFilePathParameter) getParent();
    }
    
    /** @see MdxStudyFilePathParameter#getInputFileDirectory */
    @StarBeanProperty(display = "Input File Directory",
                      hint = "Directory containing the list of files.",
                      booleanValues = {
                          @StarBeanProperty.BooleanValue(key = "files",                      value = false),
                          @StarBeanProperty.BooleanValue(key = "directories",                value = true),
                          @StarBeanProperty.BooleanValue(key = "open",                       value = true),
                          @StarBeanProperty.BooleanValue(key = "allowNonExistentFiles",      value = true)},
                      link = "InputFileDirectory",
                      editor = MdxFilePathEditor.class)
    public String getInputFileDirectory()
    {
        return getStudyParameter().getInputFileDirectory();
    }
    public void setInputFileDirectory(String v)
    {
        getStudyParameter().setInputFileDirectory(v);
        firePropertyChange("InputFileDirectory");
    }
    
    @Deprecated
    public void setInputFileDirectory(File v)
    {
        getStudyParameter().setInputFileDirectory(v);
        firePropertyChange("InputFileDirectory");
    }
    
    public File getInputFileDirectoryAsFile()
    {
        return getStudyParameter().getInputFileDirectoryAsFile();
    }
    
    /**
     * Returns the valid, discrete set of values returned from the selected directory.
     */
    @StarBeanProperty(display = "Values",
                hint = "List of valid values for this parameter",
                booleanValues = {
                    @StarBeanProperty.BooleanValue(key = "files",                        value = true),
                    @StarBeanProperty.BooleanValue(key = "directories",                  value = false),
                    @StarBeanProperty.BooleanValue(key = "open",                         value = true),
                    @StarBeanProperty.BooleanValue(key = "allow_multiple_files_selection", value = true)},
                editor = MdxFileEditor.class)
    public Collection<File> getValues()
    {
        return getFiles(VALUES_TAG);
    }
    
    //Filter out files with non filename components. Return a list of their file names
    private StringVector sanitizeValues(Collection<File> v)
    {
        return v.stream()
                .filter(f -> !f.getName().isEmpty())
                .map(f -> new String(f.getName()))
                .collect(Collectors.toCollection(StringVector::new));
    }
    
    public void setValues(Collection<File> v)
    {
        //Sanitize the values collection. Only permit valid filenames; no directories.
        StringVector fileNames = sanitizeValues(v);
        setValues(fileNames);        
    }
    
    public void setValues(StringVector v)
    {
        //Only permit non-empty vectors
        if(!v.isEmpty())
        {
            set(VALUES_TAG, v);
        }
    }
    
    //Get the list of file paths from the server
    Vector<FilePathProperty> getFilePaths()
    {
        NeoProperty response = executeAndWait("MdxFilePathDiscreteList.GetFilePaths");
        Vector<FilePathProperty> result = response.getObjectVector("FilePaths", getObjectRegistry());    
        return result;
    }
    
    /**
     * Returns the FilePathProperty object whose file path equals the given
     * value, or null if there is none. Not intended for public use.
     */
    @Internal
    public FilePathProperty getFilePathFor(String value)
    {
        for(FilePathProperty fp : getFilePaths())
        {
            if(fp.getFilePath().equals(value))
                return fp;
        }  
        return null;
    }
    
    //LIvery de/serialization
    /** @see MdxStudyFilePathParameter#getBaselineFilePath */
    public File getBaselineFilePath()
    {
        return getStudyParameter().getBaselineFilePath();
    }
    public void setBaselineFilePath(File path)
    {
        getStudyParameter().setBaselineFilePath(path);
        firePropertyChange(getBaselinePropertyTag());
    }
    
    /** Returns an object selector input for the baselineFilePath property */
    @StarBeanProperty(display = "Baseline Value", hint = "Baseline value for this parameter", link = "BaselineFilePath")
    public ObjectSelectorInput getBaselineFilePathInput()
    {
        RootObject root = ApplicationManager.getSingleton().getRootObject(this); 
        FilePathProperty baselineProp = getFilePathFor(getBaselineFilePath().getName());
        ModelDescriptor.SelectionType selectionType = 
            (baselineProp == null) ? ModelDescriptor.SelectionType.Single : ModelDescriptor.SelectionType.SingleRequired;  
        
        //model context : ensure current selection supplied to model                
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root, FilterModel.MdxFilePathDiscreteListFilterModel)
                .selectionType(selectionType).selected(baselineProp).context(new CsoKeyProvider[]{this}).build();
        
        return new ObjectSelectorInput(descriptor);      
    }
    
    /** Setter for baselineFilePathInput */
    public void setBaselineFilePathInput(ObjectSelectorInput input)
    {
        //When changing selection list, we don't guarantee the existing baseline exists in
        //the new list of possible values. If a valid selection was made, the value
        //won't be empty. 
        Collection<FilePathProperty> fpList = input.getSelectedInstances();
        if(!fpList.isEmpty())
        {
            Iterator<FilePathProperty> propsIt = fpList.iterator();
            setBaselineFilePath(new File(propsIt.next().getFilePath()));
        }
    }
    
    //Resolution tracks the number of available values in the discrete list
    @StarBeanProperty(display = "Resolution",
        hint = "Number of valid values for this parameter", readOnly = true)      
    public int getResolution()
    {
        return getValues().size();
    }
    
    @Override
    public String journalChild(ClientServerObject child) 
    {
        String j = asJournalSymbol() + ".";
        j = super.journalChild(child);                      
        return j;
    }
    
    /** Return the journal/property tag for the baseline value */
    @Internal
    public static String getBaselinePropertyTag()
    {
        return "BaselineFilePath";
    }
    
    //====================================================    
    //ComponentNameProvider Methods
    //====================================================    
    
    /**
     * @see ComponentNameProvider#getNameForComponent(java.lang.Object)
     */    
    @Override
    public String getNameForComponent(Object obj)
    {
        if(obj instanceof FilePathProperty)
            return ((FilePathProperty)obj).getFilePath();
        else
            return obj.toString();
    }  
} //class MdxFilePathDiscreteList
