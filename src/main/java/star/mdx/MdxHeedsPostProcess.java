/*
 * Reads the configured HEEDS|post launch command from settings and splits it on whitespace into an
 * argument array. If there is an input file, its absolute path is added as the last argument. The
 * command is logged to the project output and then started as an external process, without waiting
 * for it to finish. A missing or empty command, or any exception while starting the process, logs
 * the localized error message instead.
 */
package star.mdx;

import java.io.File;
import java.util.StringTokenizer;

import star.annotation.Internal;
import star.common.StarSettings;
import star.locale.Localizer;
import star.locale.annotation.StarField;

@Internal
public class MdxHeedsPostProcess {
  
  @StarField(value="Error: Could not launch HEEDS|post: %1$s. \nPlease go to Tools/Options/Environment to check HEEDS|post Launch Command.")
  private static String COULD_NOT_LAUNCH_HEEDSPOST = Localizer.getField("COULD_NOT_LAUNCH_HEEDSPOST");     
  
  @StarField(value="Launching HEEDS|post with : %1$s")
  private static String LAUNCHING_HEEDSPOST_WITH = Localizer.getField("LAUNCHING_HEEDSPOST_WITH");     
  
  private final MdxProject project;
  private final File inputFile;
  
  public MdxHeedsPostProcess(MdxProject proj, File input)
  {
    project = proj;
    inputFile = input;
  }
  
  @Internal
  public void launch()
  {
    String heedsPostCommand = StarSettings.getSingleton().getHeedsPostLaunchCommand();
    try
    {
      // A null or empty command logs the error with an empty placeholder and starts nothing.
      if(heedsPostCommand != null && !heedsPostCommand.isEmpty())
      {
        String[] commandArray = getTokenizedCommand(heedsPostCommand, inputFile);
        if(inputFile != null)
        {
          //we don't care if this is platform specific. This is just to display the exact command that was invoked.
          heedsPostCommand = heedsPostCommand + " " + inputFile.getAbsolutePath(); 
        }
        
        project.println(String.format(LAUNCHING_HEEDSPOST_WITH, heedsPostCommand));

        Runtime.getRuntime().exec(commandArray);
      }
      else
        project.println(String.format(COULD_NOT_LAUNCH_HEEDSPOST, ""));
    }
    catch(Exception e)
    {
      // If exec failed, heedsPostCommand already includes the appended file path here.
      project.println(String.format(COULD_NOT_LAUNCH_HEEDSPOST, heedsPostCommand != null ? heedsPostCommand : ""));
    }
  }
  
  private String[] getTokenizedCommand(String heedsPostCommand, File inputFile)
  {
    // The default tokenizer splits on whitespace, so a quoted argument containing spaces is broken
    // into separate tokens.
    StringTokenizer st = new StringTokenizer(heedsPostCommand); 
    
    String[] cmdarray;
    if(inputFile == null)
      cmdarray = new String[st.countTokens()];
    else
    {
      // For example, "post -x" with a file gives three slots: the loop fills indexes 0 and 1 with
      // "post" and "-x", and the path goes in the last slot.
      cmdarray = new String[st.countTokens() + 1];
      cmdarray[cmdarray.length - 1] = inputFile.getAbsolutePath();
    }
    
    int i = 0;
    while (st.hasMoreTokens()) 
    { 
      cmdarray[i] = st.nextToken();
      i++;
    }
    return cmdarray;
  }
}
