package star.mdx;

import java.util.LinkedHashSet;
import java.util.Set;

import star.base.neo.StringVector;
import star.base.neo.StringVectorEditor;

/**
 * Editor for editing a list of file extensions.
 */
public class MdxFileExtensionListEditor extends StringVectorEditor
{
    /**
     * Extracts the extension from the file name.
     * 
     * @param name
     * @return extension of the file name.
     */
    private String getExtension(String name)
    {
        String extension;
        int i = name.lastIndexOf('.');

        if (i >= 0 && i < name.length() - 1)
        {
            extension = name.substring(i+1).toLowerCase();
            return extension;
        }
        else
        {
            // The name doesn't have a '.' before its last character, so nothing more to do.
            return name;
        }
    }
    
    /**
     * Whether the text contains any character that is not allowed in an extension.
     */
    private static boolean containsInvalidCharacter(String text)
    {
        String invalidCharacters = "\\/:*?\"<>|!@$&()[]'`={},;";
        for (int i = 0; i < text.length(); i++)
        {
            if (invalidCharacters.indexOf(text.charAt(i)) >= 0)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setValue(Object value)
    {
        if (value == null)
        {
            super.setValue(new StringVector());
        }
        else
        {
            super.setValue(value);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setValues(String[] values)
    {
        if (values.length > 0)
        {
           Set<String> newValues = new LinkedHashSet<String>();
           String ext;
           for (int i = 0; i < values.length; i++)
           {
              ext = values[i];
              if (values[i].contains("."))
              {
                 ext = getExtension(values[i]);
              }

              if (!containsInvalidCharacter(ext))
              {
                 newValues.add(ext);
              }
           }
           
           super.setValues(newValues.toArray(new String[0]));
        }
        else
        {
            super.setValues(values);
        }
    }
}
