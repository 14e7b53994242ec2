package star.mdx;

import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoSystemOut;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.ui.MdxJobManagerKeyEditor;
import star.mdx.ui.MdxJobManagerSubmissionTemplateEditor;
import star.resourceclient.ResourceManagerConnection;
import star.resourceclient.ResourceManagerConnectionManager;

@StarBean(display = "${Branding.RT_JOB_MANAGER}",
          hint = "${Branding.RT_JOB_MANAGER} Resource")
public class MdxJobManagerResource extends MdxResource
{
    /**
     * These strings are the property names used by getString and set. Changing them changes where
     * values are read and written.
     */
    private static final String JOB_MANAGER_KEY        = "JobManagerKey";
    private static final String SUBMISSION_TEMPLATE_KEY = "SubmissionTemplate";
    
    @StarField(value = "ERROR : ")
    private static final String ERROR_PREFIX = Localizer.getField("ERROR_PREFIX");
    
    @StarField(value = "${Branding.RT_JOB_MANAGER} Key is missing" )
    private static final String SERVER_KEY_MISSING = Localizer.getField("SERVER_KEY_MISSING");
    
    @StarField(value = "${Branding.RT_JOB_MANAGER} Submission Template is missing" )
    private static final String SERVER_TEMPLATE_MISSING = Localizer.getField("SERVER_TEMPLATE_MISSING");
    
    @StarField(value = "Selected \"%s\" Submission Template is not found on the server" )
    private static final String SERVER_TEMPLATE_NOT_FOUND = Localizer.getField("SERVER_TEMPLATE_NOT_FOUND");
  
    @StarField(value = "${Branding.RT_JOB_MANAGER} is not authenticated" )
    private static final String SERVER_NOT_READY = Localizer.getField("SERVER_NOT_READY");
    
    @StarField(value = "${Branding.RT_JOB_MANAGER} resource is not supported in ${Branding.MDX_DESIGN_MANAGER} "
                     + "batch client. Use graphical user interface" )
    private static final String BATCH_NOT_ALLOWED = Localizer.getField("BATCH_NOT_ALLOWED");
 
    /**
     * Each resource owns its own cache, so templates are cached per job manager resource.
     */
    private SubmissionTemplateCache templateCache = new SubmissionTemplateCache();
    
    
    //=========================================
    //Instantiation
    //=========================================
    
    /**
     * Constructs an instance of this class.
     * 
     * @param key The {@link ClientServerObjectKey} for this instance.
     */
    public MdxJobManagerResource(final ClientServerObjectKey key)
    {
        super(key);
    }
    
    //=========================================
    //Disconnect
    //=========================================
    
    @Override
    public void disconnect()
    {
        // Disconnecting leaves the template cache untouched. It is cleared only by
        // resetCachedSubmissionTemplates.
        super.disconnect();
    }
    
    //=========================================
    //Livery De/Serialization
    //=========================================
    
    /**
     * Get the String representation of the Job Manager Key.
     * 
     * @return The String representation of the Job Manager Key.
     */
    @StarBeanProperty(display = "${Branding.RT_JOB_MANAGER} Key",
                      hint = "Select ${Branding.RT_JOB_MANAGER} Key 'User@URL'",
                      editor = MdxJobManagerKeyEditor.class)
    public String getJobManagerKey()
    {
        return getString(MdxJobManagerResource.JOB_MANAGER_KEY);
    }
    
    /**
     * Set the String representation of the Job Manager Key.
     * 
     * @param newValue The String representation of the Job Manager Key.
     */
    public void setJobManagerKey(final String newValue)
    {
        set(MdxJobManagerResource.JOB_MANAGER_KEY, newValue);
    }
    
    /**
     * Get the String representation of the Submission Template.
     * 
     * @return The String representation of the Submission Template.
     */
    @StarBeanProperty(display = "Submission Template",
                      hint = "Select Submission Template",
                      editor = MdxJobManagerSubmissionTemplateEditor.class)
    public String getSubmissionTemplate()
    {
        return getString(MdxJobManagerResource.SUBMISSION_TEMPLATE_KEY);
    }
    
    /**
     * Set the String representation of the Submission Template.
     * 
     * @param newValue The String representation of the Submission Template.
     */
    public void setSubmissionTemplate(final String newValue)
    {
        set(MdxJobManagerResource.SUBMISSION_TEMPLATE_KEY, newValue);
             
    }
  
    //=========================================
    //Helper Methods
    //=========================================
    
    /**
     * Validates the connection for Job Manager resource. Performs following ...
     * 
     * <ol>
     * <li>1. Validates the "jobManagerKey" property is set.</li>
     * <li>2. Validates the "submissionTemplate" property is set.</li>
     * <li>3. Validates the job manager connection</li>
     * </ol>
     * 
     * @return true if everything goes smooth, false otherwise (the error is printed).
     */
    @Internal
    public boolean validateJobManagerConnection(final String contextName)
    {
        //Generate the error message prefix
        String contextPrefix = contextName + " : ";
        
        //Validate the JobManager Key
        String key = getJobManagerKey();
        // Checks run in order and stop at the first failure, so only one error is printed per
        // call.
        if (key == null || key.isEmpty())
        {
            // For contextName "Run1" this prints "Run1 : ERROR : " followed by the missing-key
            // text.
            printResourceConnectionError(contextPrefix + MdxJobManagerResource.ERROR_PREFIX
                                                       + MdxJobManagerResource.SERVER_KEY_MISSING);
            return false;
        }
        
        //Validate Submission Template
        String template = getSubmissionTemplate();
        if (template == null || template.isEmpty())
        {
            printResourceConnectionError(contextPrefix + MdxJobManagerResource.ERROR_PREFIX
                                                       + MdxJobManagerResource.SERVER_TEMPLATE_MISSING);
            return false;
        }
    
        //Check if the ${Branding.RT_JOB_MANAGER} template is found in the list of available templates
        ResourceManagerConnectionManager connManager = ResourceManagerConnectionManager.getInstance();
        ResourceManagerConnection conn = connManager.getConnection(key);      
        // No connection is registered for this key yet, so a fresh one is built for authenticate
        // to use.
        if(conn == null)
            conn = new ResourceManagerConnection(key);      
        
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        try
        {
            //Authenticate and check if this ${Branding.RT_JOB_MANAGER} connection was added
            conn = connManager.authenticate(conn, root);
            // A null result from authenticate means not authenticated. Otherwise the returned
            // connection replaces the local one and is the one queried for templates below.
            if (conn == null)
            {
                printResourceConnectionError(MdxJobManagerResource.ERROR_PREFIX
                                             + MdxJobManagerResource.SERVER_NOT_READY);
                return false;
            }
        }
        catch (HeadlessException e)
        {
            // A HeadlessException is turned into an error message only in headless batch mode. In
            // an interactive session it is rethrown to the caller.
            if (RootObject.isHeadless())
            {
                printResourceConnectionError(MdxJobManagerResource.ERROR_PREFIX
                                             + MdxJobManagerResource.BATCH_NOT_ALLOWED);
                return false;
            }
            else
            {
                throw e;
            }
        }
    
        Vector<String> templates = connManager.getSubmissionTemplates(conn, root);
        // Vector.contains uses equals, so the selected template must match a server template name
        // exactly, including case.
        if (templates.contains(template) == false)
        {
            // The single %s in SERVER_TEMPLATE_NOT_FOUND receives the template name. For
            // contextName "Run1" and template "big", the text is "Run1 : ERROR : Selected "big"
            // Submission Template is not found on the server".
            printResourceConnectionError( String.format(contextPrefix
                                                        + MdxJobManagerResource.ERROR_PREFIX
                                                        + MdxJobManagerResource.SERVER_TEMPLATE_NOT_FOUND,
                                                        template) );
            return false;
        }
      
        return true;
    }
   
    /**
     * Returns the submission templates supported by the selected ${Branding.RT_JOB_MANAGER}. Note that the
     * list is cached.
     * @return the submission templates from selected ${Branding.RT_JOB_MANAGER}.
     */
    @Internal
    public List<String> getSubmissionTemplates()
    {
        // Fills the cache lazily on first call after construction or reset.
        return templateCache.getSubmissionTemplates();
    }
    
    /**
     * Resets the client side cache for submission templates.
     */
    @Internal
    public void resetCachedSubmissionTemplates()
    {
        templateCache.resetCachedSubmissionTemplates();
    }
    
    //Gets the prefix used in error messages
    protected String getLogPrefix()
    {
        return ApplicationManager.getSingleton()
                                 .getRootObject(this)
                                 .getPresentationName();
    }
    
    //===========================================
    //Helper Methods
    //===========================================
    
    //Prints the resource connection error to the console in batch mode, otherwise to the root object output
    private void printResourceConnectionError(String errors)
    {
        // Every message is framed by newlines and led by the root's presentation name, e.g.
        // "\nSim1 : Run1 : ERROR : ...\n".
        final String msg = "\n" + getLogPrefix() + " : " + errors + "\n";
        
        // Batch runs have no root output window, so they write to the console instead.
        if(RootObject.isHeadless())
            NeoSystemOut.println(msg);
        else
            ApplicationManager.getSingleton()
                              .getRootObject(this)
                              .println(msg);     
    }
    
    //===========================================
    //Helper Class
    //===========================================
    
    /**
     * A helper class for submission template caching.
     */
    private class SubmissionTemplateCache
    {
        /**
         * The list of submission templates cached within the instance.
         */
        private List<String> cachedSubmissionTemplate = new ArrayList<String>();
    
        /**
         * The object used as a global lock across all invocations of methods
         * within this class.
         */
        private Object templateLock = new Object();
    
        /**
         * A boolean indicating whether the list of templates has been cached
         * yet. Useful for enabling the caching to occur lazily.
         */
        private boolean isCached = false;
    
        
        /**
         * Returns a List of the available submission templates, following these rules:
         * <ol>
         * <li>If the Job Manager resource is not configured, or the server is
         * busy, then nothing is added to the cache.</li>
         * 
         * <li>The cache is filled only once until it is reset.</li>
         * </ol>
         * 
         * @return A List containing the available submission templates.
         */
        public List<String> getSubmissionTemplates()
        {
            // Fill and reset share this lock, so a reset cannot interleave with a running fill on
            // the same resource.
            synchronized (templateLock)
            {
                if (isCached == false)
                {
                    try
                    {
                        RootObject root = ApplicationManager.getSingleton().getRootObject(MdxJobManagerResource.this);
                        String key = getJobManagerKey();
                        
                        // Short-circuit order matters: the server is only asked whether it is busy
                        // once a key is set. A busy server is not queried at all.
                        if (key != null && !key.isEmpty() && !root.getServer().getServerProxy().isBusy())
                        {
                            ResourceManagerConnectionManager connManager = ResourceManagerConnectionManager.getInstance();
                            ResourceManagerConnection conn = connManager.getConnection(key);
                 
                            // Unlike validateJobManagerConnection, this only reuses a connection
                            // already registered and attached to the root. It never creates or
                            // authenticates one.
                            if (conn != null && root.hasResourceManagerConnection(conn))
                            {
                                // addAll appends, so the list holds one server result only because
                                // the isCached flag lets this run once per reset, and a reset
                                // clears the list first.
                                cachedSubmissionTemplate.addAll(connManager.getSubmissionTemplates(conn, root));
                            }
                        }
                    }
                    finally
                    {
                        // isCached is set even when the key is empty, the server is busy, no
                        // registered connection exists, or a call throws. An empty result
                        // therefore stays cached until resetCachedSubmissionTemplates is called.
                        isCached = true;
                    }
                }
                
                // Return a read-only view of the cached list.
                return Collections.unmodifiableList(cachedSubmissionTemplate);
            }
        }
        
        /**
         * Resets the cache for the submission templates so that
         * the next time getSubmissionTemplates() is called it will
         * requery and cache the list of submission templates
         */
        public void resetCachedSubmissionTemplates()
        {
            synchronized (templateLock)
            {
                cachedSubmissionTemplate.clear();
                isCached = false;
            }       
        }
    } //class SubmissionTemplateCache
}
