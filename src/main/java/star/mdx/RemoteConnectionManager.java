/*
 * Keeps the RemoteConnection objects that belong to an MdxProject, looks them up by name, and asks
 * the server to find or open connections for a referencing object. Each server request packs its
 * arguments into a NeoProperty under the tag constants, runs execute, resolves the returned
 * RemoteConnection through the object registry, and journals the call. The constructor registers a
 * close observer with the server that clears the managed connections, and disconnect unregisters
 * it before the inherited disconnect runs.
 */
package star.mdx;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;
import star.base.neo.ServerConnection;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Manages the remote connections of an MdxProject.
 *
 */
@StarBean(display="RemoteConnectionManager", hint="Remote Connection Manager")
public class RemoteConnectionManager extends ClientServerObjectManager<RemoteConnection>
{
    //--------------------------------------------------------------------------------
    // Constants
    //--------------------------------------------------------------------------------
    private static final String _RemoteConnectionTag = "RemoteConnection";
    /**
     * Keys for the NeoProperty arguments and result in getRemoteConnection(ClientServerObject) and
     * ConnectToRemoteServer.
     */
    private static final String _remoteServerHostNameTag = "RemoteServerHostName";
    private static final String _remoteServerPortTag = "RemoteServerPort";
    private static final String _RefByCSOTag = "ReferencedByClientServerObject";

    //--------------------------------------------------------------------------------
    // Member Variables
    //--------------------------------------------------------------------------------
    private CloseObserver closeObserver=null;

    //--------------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------------
    private class CloseObserver implements Observer {
        /**
         * Back-reference to the owning manager, so the observer can clear that manager's objects
         * when notified.
         */
        private RemoteConnectionManager _connections=null;
        CloseObserver(RemoteConnectionManager connections){_connections=connections;}
        /**
         * Called through the server's close-observer list, where the constructor registered it,
         * and removes the manager's current objects.
         */
        public void update(Observable o,Object arg) {
            if (arg != ServerConnection.CloseOption.Close ||
                arg != ServerConnection.CloseOption.ForceClose) {
                // Get rid of references.
                _connections.removeObjects(_connections.getObjects());
            }
        }
    }

    /**
     * The observer is added right after the superclass is set up and stays registered until
     * disconnect removes it.
     */
    public RemoteConnectionManager(ClientServerObjectKey key)
    {
        super(key);
        closeObserver=new CloseObserver(this);
        getServer().addCloseObserver(closeObserver);
    }

    //--------------------------------------------------------------------------------
    // Public Methods
    //--------------------------------------------------------------------------------
    public MdxProject getMdxProject()
    {
        // The cast throws ClassCastException if the parent is not an MdxProject.
        return (MdxProject)getParent();
    }

    /**
     * Stops observing server close notifications and disconnects.
     */
    public void disconnect() {
        // The null check makes disconnect repeatable: after the first call the field is null, so
        // the observer is not removed twice.
        if (closeObserver!=null) {
            getServer().removeCloseObserver(closeObserver);
            closeObserver=null;
        }
        // The close observer is already removed here, so the inherited disconnect cannot set off
        // the observer's clearing on this manager.
        super.disconnect();
    }

    public RemoteConnection getRemoteConnection(String name)
    {
        return getObject(name);
    }

    public Collection<RemoteConnection> getRemoteConnections()
    {
        return getObjects();
    }

    public Collection<Object> getChildren()
    {
        // Copies the inherited children into a new Vector, so the caller gets its own collection.
        Vector<Object> keys=new Vector<Object>(super.getChildren());
        return keys;
    }

    /**
     * Shows the inherited child count as a bean property labelled "Children".
     */
    @StarBeanProperty(display="Children", hint="Number of Children")
    public int getChildrenCount()
    {
        return super.getChildrenCount();
    }

    /**
     * Sends the referencing object to the server under the referenced-by tag and returns the
     * connection found in the response, or whatever getObject gives when that entry is absent.
     */
    public RemoteConnection getRemoteConnection(ClientServerObject referencedBy)
    {
        NeoProperty args=new NeoProperty();
        args.put(_RefByCSOTag, referencedBy);
        final NeoProperty response=execute("getRemoteConnection", args);
        RemoteConnection r=(RemoteConnection)response.getObject(_RemoteConnectionTag, getObjectRegistry());
        methodToJournal("getRemoteConnection", r, RemoteConnection.class);
        return r;
    }

    /**
     * Sends the referencing object, host name and port in one request; the server's answer is
     * resolved and journalled the same way as in getRemoteConnection.
     */
    public RemoteConnection ConnectToRemoteServer(ClientServerObject referencedBy, String hostName, int port)
    {
        NeoProperty args=new NeoProperty();
        args.put(_RefByCSOTag, referencedBy);
        args.put(_remoteServerHostNameTag, hostName);
        args.put(_remoteServerPortTag, port);
        final NeoProperty response=execute("ConnectToRemoteServer", args);
        RemoteConnection r=(RemoteConnection)response.getObject(_RemoteConnectionTag, getObjectRegistry());
        methodToJournal("ConnectToRemoteServer", r, RemoteConnection.class);
        return r;
    }

    //--------------------------------------------------------------------------------
    // Inherited methods
    //--------------------------------------------------------------------------------
    public String journalChild(ClientServerObject child)
    {
        // For a manager symbol m and a child whose argument string is "c1", the text becomes
        // m.getRemoteConnection("c1").
        String j=asJournalSymbol();
        j+=".getRemoteConnection("+child.getAsStringArg()+")";
        // An exact class comparison, so any subclass of RemoteConnection gets its expression
        // wrapped in the child's type cast.
        if (child.getClass() != RemoteConnection.class)
        {
            // cast to the managed type
            j=child.getTypeCast(j);
        }
        return j;
    }

    public Class<? extends ClientServerObject> getManagedType()
    {
        return RemoteConnection.class;
    }
}
