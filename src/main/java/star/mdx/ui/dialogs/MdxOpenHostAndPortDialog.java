/*
 * Shows a dialog where the user picks the host and port of a running server, optionally reached
 * through an SSH tunnel. The host combo is filled from the saved recent-hosts setting plus the
 * hosts of sessions known to NeoSessionLocator. The port combo is filled from sessions on the
 * selected host, and the file field shows the path of the session matching host and port. The scan
 * button runs a background scan whose result is handed back to the event thread through
 * scanComplete. The dialog observes the locator while open and stops in processResult; OK
 * validates input, saves tunnel and recent-host settings, and records host, port and the static
 * response read by showModal.
 */
package star.mdx.ui.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoGui;
import star.base.neo.NeoSessionDescriptor;
import star.base.neo.NeoSessionLocator;
import star.base.neo.SshTunnelSettings;
import star.base.neo.UserException;
import star.common.StarSettings;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.OkCancelDialog;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.vis.EdtUtils;

/**
 * Allows the user to enter the host and port information for a running Mdx
 * application.
 */
@StarDialog(title = "Connect to Running Server")
public class MdxOpenHostAndPortDialog extends OkCancelDialog
        implements ActionListener, ItemListener, Observer {
    
    /**
     * Fallback port: used when the port selection is not an Integer, and added to the port combo
     * whenever it would otherwise be empty.
     */
    public static int DEFAULT_PORT = 47827;

    /**
     * Localized labels; the first character of the Host, Port and File labels is also passed as
     * the mnemonic when the labeled components are built.
     */
    @StarField("Host")
    private static final String HOST = Localizer.getField("HOST");

    @StarField("Port")
    private static final String PORT = Localizer.getField("PORT");

    @StarField("File")
    private static final String SIM = Localizer.getField("SIM");

    @StarField("Scan Host")
    private static final String SCAN_HOST_LABEL = Localizer.getField("SCAN_HOST_LABEL");
    
    @StarField("SSH Tunnel Options")
    private static final String SSH_TUNNEL_OPTIONS = Localizer.getField("SSH_TUNNEL_OPTIONS");

    @StarField("Connect Through SSH Tunnel")
    private static final String USE_SSH_TUNNEL = Localizer.getField("USE_SSH_TUNNEL");
    
    @StarField("Connect to the server by tunneling through a different host")
    private static final String SSH_TUNNEL_TIP = Localizer.getField("SSH_TUNNEL_TIP");
    
    @StarField("SSH Tunnel Host")
    private static final String SSH_HOST = Localizer.getField("SSH_HOST");

    @StarField("SSH Tunnel Host Username")
    private static final String SSH_USERNAME = Localizer.getField("SSH_USERNAME");

    @StarField("SSH Options")
    private static final String SSH_OPTIONS = Localizer.getField("SSH_OPTIONS");

    /**
     * Formatted with the host name being scanned.
     */
    @StarField("Scanning %s for servers...")
    private static final String SCANNING_FMT = Localizer.getField("SCANNING_FMT");

    @StarField("Unknown host %s")
    private static final String UNKNOWN_HOST_FMT = Localizer.getField("UNKNOWN_HOST_FMT");

    @StarField("%s")
    private static final String SCAN_ERROR_FMT = Localizer.getField("SCAN_ERROR_FMT");

    @StarField("No servers found running on %s")
    private static final String NO_SERVERS_FOUND_MSG = "No simulation server was found running on %s";

    @StarField("One server was found running on %s")
    private static final String ONE_SERVER_FOUND_MSG = Localizer.getField("ONE_SERVER_FOUND_MSG");

    /**
     * Formatted with the server count as %1$d and the host name as %2$s.
     */
    @StarField("%1$d servers were found running on %2$s")
    private static final String N_SERVERS_FOUND_FMT = Localizer.getField("N_SERVERS_FOUND_FMT");

    @StarField("Invalid host name or port number specified")
    private static final String INVALID_HOST_PORT = Localizer.getField("INVALID_HOST_PORT");

    /**
     * Editable, so the selected item can be text typed by the user rather than a listed entry.
     */
    private NeoComboBox<String> _hostField;
    /**
     * Also editable; the code reads its selection with an instanceof check or toString and parse,
     * so both Integer and non-Integer selections are handled.
     */
    private NeoComboBox<Integer> _portField;
    private JTextField _simField;
    private JTextField _statusField;
    private JButton _scanButton;
    private JCheckBox _useTunnel;
    private JTextField _tunnelHostField;
    private JTextField _tunnelUserNameField;
    private JTextField _tunnelOptionsField;
    private JLabel _sshHostLabel;
    private JLabel _sshUserLabel;
    private JLabel _sshOptionsLabel;
    /**
     * Sessions for the current host, rebuilt by updatePorts and replaced by scanComplete; null
     * after a failed scan, which makes updateSim return early.
     */
    private Vector<NeoSessionDescriptor> _sessions = null;
    /**
     * Set only on the OK path, just before doConnect.
     */
    private String _hostName = "";
    private int _port;
    /**
     * Static, so one value is shared by every instance; showModal resets it to -1 and onOk sets it
     * to OK only after doConnect returns.
     */
    private static int _DIALOGRESPONSE = -1;
    public static final int _DIALOGRESPONSEOK = 1;

    @Override
    protected Component getContent(SimulationProcessObject simDataObj) {
        // Configure the component items we need for this dialog.
        _hostField = new NeoComboBox<String>();
        // Editable so hosts that are not listed can be typed in.
        _hostField.setEditable(true);
        _hostField.setPreferredSize(new Dimension(190, _hostField.getPreferredSize().height));

        _portField = new NeoComboBox<Integer>();
        _portField.setEditable(true);
        _portField.setPreferredSize(new Dimension(70, _portField.getPreferredSize().height));

        // A panel to hold the host and port since we want them to be side-by-side.
        JPanel hpanel = NeoGui.createHorizontalPanel();
        hpanel.add(_hostField);
        hpanel.add(Box.createHorizontalGlue());
        hpanel.add(NeoGui.createLabeledComponent(PORT, PORT.charAt(0), _portField));
        hpanel.add(NeoGui.relatedHorizontalStrut());
        hpanel.add(_portField);

        // Fix minimum size so it doesn't shrink below its preferred size
        hpanel.setMinimumSize(hpanel.getPreferredSize());

        _simField = new JTextField(38);
        _simField.setEditable(false);
        JLabel fieldLabel = NeoGui.createLabeledComponent(SIM, SIM.charAt(0), _simField);

        _scanButton = new JButton(SCAN_HOST_LABEL);

        _statusField = new JTextField();
        _statusField.setEditable(false);

        // Each inner list is one row of the group layout: host, file, scan and status, an empty
        // spacer row, then the SSH panel.
        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
        components.add(Arrays.asList(NeoGui.createLabeledComponent(HOST, HOST.charAt(0), _hostField), hpanel));
        components.add(Arrays.asList(fieldLabel, _simField));
        components.add(Arrays.asList(_scanButton, _statusField));
        components.add(Arrays.asList(Box.createVerticalStrut(0)));
        components.add(Arrays.asList(sshPanel()));

        JPanel contentPanel = NeoGui.createGroupLayoutPanel(components, 6);

        // listeners
        _hostField.addActionListener(this);
        _portField.addActionListener(this);
        _scanButton.addActionListener(this);
        _useTunnel.addItemListener(this);

        // Fills the combos last; updateContents detaches the host listener itself while adding
        // items.
        updateContents();
        return contentPanel;
    }

    /**
     * Returns whatever _DIALOGRESPONSE holds after show returns: -1 unless onOk ran doConnect
     * without an exception.
     */
    public int showModal() {
        _DIALOGRESPONSE = -1;
        show(null);
        return _DIALOGRESPONSE;
    }

    private JPanel sshPanel() {
        _useTunnel = new JCheckBox(USE_SSH_TUNNEL);
        _useTunnel.setToolTipText(SSH_TUNNEL_TIP);

        _tunnelHostField = new JTextField(24);
        // Tunnel fields are pre-filled from the saved tunnel settings.
        _tunnelHostField.setText(SshTunnelSettings.getNeoSingleton().getSshTunnelHost());
        _sshHostLabel = NeoGui.createLabeledComponent(SSH_HOST, _tunnelHostField);

        _tunnelUserNameField = new JTextField(24);
        _tunnelUserNameField.setText(SshTunnelSettings.getNeoSingleton().getSshTunnelUserName());
        // Built as a plain right-aligned label with setLabelFor, unlike the other two SSH labels.
        _sshUserLabel = new JLabel(SSH_USERNAME, JLabel.RIGHT);
        _sshUserLabel.setLabelFor(_tunnelUserNameField);

        _tunnelOptionsField = new JTextField(24);
        _tunnelOptionsField.setText(SshTunnelSettings.getNeoSingleton().getSshTunnelOptions());
        _sshOptionsLabel = NeoGui.createLabeledComponent(SSH_OPTIONS, _tunnelOptionsField);

        List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
        components.add(Arrays.asList(NeoGui.createCenteredHorizontalBoxPanel(_useTunnel)));
        components.add(Arrays.asList(Box.createVerticalStrut(0)));
        components.add(Arrays.asList(_sshHostLabel, _tunnelHostField));
        components.add(Arrays.asList(_sshUserLabel, _tunnelUserNameField));
        components.add(Arrays.asList(_sshOptionsLabel, _tunnelOptionsField));

        JPanel sshPanel = NeoGui.createGroupLayoutPanel(components, 6);
        sshPanel.setBorder(NeoGui.createTitledBorder(SSH_TUNNEL_OPTIONS));

        // The checkbox starts unchecked, so the tunnel fields start disabled whatever values were
        // loaded into them.
        enableTunnel(false);

        return sshPanel;
    }

    // Update the content of the component controls.
    private void updateContents() {
        // Adding the first item to an empty combo selects it and fires an action event; detaching
        // the listener keeps those events from running updatePorts during this update.
        _hostField.removeActionListener(this);

        // Add the most recent hosts only if we don't already have entries in the
        // list.
        if (_hostField.getItemCount() == 0) {
            // The setting is comma-separated: "a,b" adds two items, and an empty setting adds a
            // single empty-string item because splitting "" yields one element.
            String recent[] = StarSettings.getSingleton().getRecentHosts().split(",");
            for (String h : recent) {
                _hostField.addItem(h);
            }
        }

        // Add to this list any hosts of known sessions that aren't already in the
        // combo list.
        TreeSet<String> addHosts = new TreeSet<String>();
        NeoSessionLocator locator = NeoSessionLocator.getSingleton();
        for (String key : locator.getKeys()) {
            NeoSessionDescriptor session = locator.getSession(key);
            if (session != null) {
                String hostName = session.getHost();
                if (hostName != null && hostName.length() > 0)
                    addHosts.add(hostName);
            }
        }

        // Remove the already existing items from the list of session hosts.
        Vector<String> currentHosts = new Vector<String>();
        int nitem = _hostField.getItemCount();
        for (int i = 0; i != nitem; ++i) {
            currentHosts.add(_hostField.getItemAt(i).toString());
        }
        // Hosts already in the combo are removed here, so this pass adds no duplicates.
        addHosts.removeAll(currentHosts);
        for (String h : addHosts) {
            _hostField.addItem(h);
        }

        // Update ports for the current host. Do not clear to retain user set ports.
        updatePorts(false);

        _hostField.addActionListener(this);
    }

    // Update the current port list based on current host selection
    private void updatePorts(boolean clear) {
        // Checked because updatePorts also runs from getContent, where the dialog window may not
        // exist yet.
        if (getDialog() != null)
            NeoGui.setWaitCursor(getDialog(), true);

        // Remove action listener to avoid distraction during updates.
        _portField.removeActionListener(this);

        // Select the supplied port or the default.
        Integer currentPortValue = _portField.getSelectedItem() instanceof Integer ? (Integer) _portField.getSelectedItem()
                : (Integer) DEFAULT_PORT;

        // Get the ports for the current host.
        HashSet<Integer> currentPorts = new HashSet<Integer>();

        // Clear ports if requested
        if (clear)
            _portField.removeAllItems();
        // Records the existing ports so sessions do not add duplicates; after a clear this loop
        // finds nothing.
        int nitem = _portField.getItemCount();
        for (int i = 0; i != nitem; ++i) {
            currentPorts.add((Integer) _portField.getItemAt(i));
        }

        // Get selected host name.
        String hostName = "localhost";
        if (_hostField.getSelectedItem() != null) {
            String s = _hostField.getSelectedItem().toString().trim();
            if (s.length() > 0)
                hostName = s;
        }

        // Add any sessions served by current host not already on the list. Ports
        // we don't know about can still be entered manually.
        _sessions = new Vector<NeoSessionDescriptor>();
        NeoSessionLocator locator = NeoSessionLocator.getSingleton();
        for (String key : locator.getKeys()) {
            NeoSessionDescriptor session = locator.getSession(key);
            if (session != null) {
                String h = session.getHost();
                // Exact string comparison, so a session recorded under a different spelling of the
                // same host is not matched.
                if (hostName.equals(h)) {
                    _sessions.add(session);
                    try {
                        Integer p = session.getPort();
                        if (!currentPorts.contains(p))
                            _portField.addItem(p);
                    } catch (Exception exports) {
                    }
                }
            }
        }
        // Example: no matching sessions, list cleared, previous selection 5000 gives items 47827
        // and 5000 with 5000 selected.
        if (_portField.getItemCount() == 0) {
            _portField.addItem(DEFAULT_PORT);
            if (!currentPortValue.equals(DEFAULT_PORT))
                _portField.addItem(currentPortValue);
        }
        // Restored even when the value is not in the list, which the editable combo allows.
        _portField.setSelectedItem(currentPortValue);

        // Update selected simulation.
        updateSim();

        // Enable action listener again.
        _portField.addActionListener(this);

        if (getDialog() != null)
            NeoGui.setWaitCursor(getDialog(), false);
    }

    // Show the file of the session running on the selected host and port.
    private void updateSim() {
        // Cleared first so a stale path never stays shown when nothing matches.
        _simField.setText("");
        if (_sessions == null || _portField.getSelectedItem() == null)
            return;

        String hostName = "localhost";
        if (_hostField.getSelectedItem() != null) {
            String s = _hostField.getSelectedItem().toString().trim();
            if (s.length() > 0)
                hostName = s;
        }
        String portString = _portField.getSelectedItem().toString().trim();
        int port = 0;
        // hostName is never empty here because of the localhost default, so only the port string
        // decides whether parsing happens.
        if (hostName.length() > 0 && portString.length() > 0) {
            try {
                port = Integer.parseInt(portString);
            } catch (NumberFormatException nfe) {
            }
        }
        // Unparsable text leaves port at 0, so it and any non-positive value end without a match.
        if (port <= 0) {
            return;
        }
        // The first session matching both host and port supplies the path.
        for (NeoSessionDescriptor session : _sessions) {
            String h = session.getHost();
            int p = session.getPort();
            if (p == port && hostName.equals(h)) {
                _simField.setText(session.getPath());
                break;
            }
        }
    }

    /**
     * While open, the locator calls update whenever its sessions change.
     */
    protected void onOpen() {
        super.onOpen();

        // Register so that when anything changes we are kept informed so the session
        // list can be updated.
        NeoSessionLocator.getSingleton().addObserver(this);
    }

    /**
     * Stops observing before the base class handles the result, whether OK or cancel.
     */
    protected void processResult(Object result) {
        NeoSessionLocator.getSingleton().deleteObserver(this);
        super.processResult(result);
    }

    /**
     * Refreshes hosts and, through updatePorts(false), the session list and the file field.
     */
    public void update(Observable o, Object arg) {
        updateContents();
    }

    /**
     * Any action clears the previous status message.
     */
    public void actionPerformed(ActionEvent e) {
        _statusField.setText("");
        if (e.getSource().equals(_scanButton)) {
            doScanHost();
        } else if (e.getSource().equals(_portField)) {
            updateSim();
        } else {
            // Listeners are registered only on the host combo, port combo and scan button, so this
            // branch receives host events and passes true, rebuilding the port list from scratch
            // for the new host.
            updatePorts(e.getSource().equals(_hostField));
        }
    }
    
    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Only _useTunnel registers this listener.
        Object source = evt.getItemSelectable();

        if (source == _useTunnel) {
            enableTunnel(_useTunnel.isSelected());
        }
    }

    /**
     * Both enabled and editable are toggled, and the labels are greyed with their fields.
     */
    private void enableTunnel(boolean enable) {
        _tunnelHostField.setEnabled(enable);
        _tunnelUserNameField.setEnabled(enable);
        _tunnelOptionsField.setEnabled(enable);

        _sshHostLabel.setEnabled(enable);
        _sshUserLabel.setEnabled(enable);
        _sshOptionsLabel.setEnabled(enable);

        _tunnelHostField.setEditable(enable);
        _tunnelUserNameField.setEditable(enable);
        _tunnelOptionsField.setEditable(enable);
    }

    // Scan the host to discover any running servers.
    private void doScanHost() {
        Object h = _hostField.getSelectedItem();
        String hn = h == null ? "" : h.toString().trim();
        final String hostName = hn.length() > 0 ? hn : "localhost";
        // Always true because of the localhost default at 410.
        if (hostName.length() > 0) {
            _statusField.setText(String.format(SCANNING_FMT, hostName));
            // OK and the inputs are disabled for the whole scan; scanComplete turns them back on.
            enableOption(LBL_OK, false);
            _scanButton.setEnabled(false);
            _hostField.setEnabled(false);
            _portField.setEnabled(false);
            // The listener is removed so clearing ports does not run updateSim; scanComplete
            // reattaches it at the end.
            _portField.removeActionListener(this);
            _portField.removeAllItems();
            NeoGui.setWaitCursor(getDialog(), true);
            // The scan runs off the event thread so the dialog stays responsive; every outcome,
            // success or failure, goes through scanComplete.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Vector<NeoSessionDescriptor> sessions = NeoSessionLocator.getSingleton()
                                .scanHost(hostName, 1500);
                        // An empty result is retried once with a larger second argument before
                        // reporting.
                        if (sessions.isEmpty())
                            sessions = NeoSessionLocator.getSingleton().scanHost(hostName, 2000);
                        scanComplete(sessions, "");
                    } catch (UnknownHostException uhe) {
                        // An unknown host and any other exception give different status texts,
                        // both with null sessions.
                        scanComplete(null, String.format(UNKNOWN_HOST_FMT, hostName));
                    } catch (Exception e) {
                        scanComplete(null, String.format(SCAN_ERROR_FMT, e.toString()));
                    }
                }
            }).start();
        }
    }

    private void scanComplete(final Vector<NeoSessionDescriptor> sessions, final String msg) {
        // Called from the scan thread; it re-posts itself to the event thread, so the else branch
        // always touches Swing there.
        if (!SwingUtilities.isEventDispatchThread()) {
            EdtUtils.invokeLater(new Runnable() {
                @Override
                public void run() {
                    scanComplete(sessions, msg);
                }
            });
        } else {
            // Replaces the host-filtered list built by updatePorts with exactly the scan result,
            // possibly null.
            _sessions = sessions;
            // Ports now come only from the scan; earlier or typed ports are dropped.
            _portField.removeAllItems();
            if (sessions != null) {
                for (NeoSessionDescriptor s : sessions) {
                    _portField.addItem(s.getPort());
                }
            }

            // Get selected host name.
            Object h = _hostField.getSelectedItem();
            String hostName = "localhost";
            if (h != null && h.toString().trim().length() > 0)
                hostName = h.toString().trim();

            // Update selection given latest scan information
            updateSim();

            enableOption(LBL_OK, true);
            _scanButton.setEnabled(true);
            _hostField.setEnabled(true);
            _portField.setEnabled(true);

            NeoGui.setWaitCursor(getDialog(), false);
            String statusText;
            // A non-blank error message takes priority over the server count.
            if (!msg.trim().equals(""))
                statusText = msg.trim();
            else if (_portField.getItemCount() == 0)
                statusText = String.format(NO_SERVERS_FOUND_MSG, hostName);
            else if (_portField.getItemCount() == 1)
                statusText = String.format(ONE_SERVER_FOUND_MSG, hostName);
            else
                statusText = String.format(N_SERVERS_FOUND_FMT, _portField.getItemCount(), hostName);

            // The count above is taken before this fallback, so zero servers yields the "no
            // servers" text while the combo still offers 47827.
            if (_portField.getItemCount() == 0)
                _portField.addItem(DEFAULT_PORT);

            _statusField.setText(statusText);
            // Reattached last so none of the item changes above ran updateSim again.
            _portField.addActionListener(this);
        }

    }

    @Override
    protected void onOk() {
        // Collect the information that was entered and try to use
        // it to establish a connection to a running application.
        String hostName = "localhost";
        if (_hostField.getSelectedItem() != null) {
            String s = _hostField.getSelectedItem().toString().trim();
            if (s.length() > 0)
                hostName = s;
        }
        // A null selection is reported as invalid before toString is called on it.
        if (_portField.getSelectedItem() == null) {
            NeoErrorManager.getSingleton().notify(new UserException(INVALID_HOST_PORT));
            return;
        }
        String portString = _portField.getSelectedItem().toString().trim();
        if (hostName.length() > 0 && portString.length() > 0) {
            int port = 0;
            try {
                port = Integer.parseInt(portString);
            } catch (NumberFormatException nfe) {
            }
            // Parse failures leave 0, so "abc" and "-1" both give the invalid host or port
            // message.
            if (port <= 0) {
                NeoErrorManager.getSingleton().notify(new UserException(INVALID_HOST_PORT));
                return;
            }

            // Remember the connection data; if storing the settings fails, notify as
            // a general error.
            try {
                // Host and port are stored before doConnect, but the response is marked OK only if
                // doConnect returns.
                _hostName = hostName;
                _port = port;

                // Saves tunnel and recent-host settings; nothing here opens a connection.
                doConnect(hostName, port);

                _DIALOGRESPONSE = _DIALOGRESPONSEOK;
            } catch (Exception e) {
                NeoErrorManager.getSingleton().notify(new UserException(INVALID_HOST_PORT, e));
            }
        }
    }

    // Update SSH tunnel options and recent host list.
    private void doConnect(String hostName, int port) {
        // Tunnel settings are saved only when the checkbox is set; otherwise the saved values stay
        // as they were.
        if (_useTunnel.isSelected()) {
            String sshHost = _tunnelHostField.getText().trim();
            String sshUserName = _tunnelUserNameField.getText().trim();
            String sshOptions = _tunnelOptionsField.getText().trim();

            SshTunnelSettings.getNeoSingleton().setSshTunnelHost(sshHost);
            SshTunnelSettings.getNeoSingleton().setSshTunnelUserName(sshUserName);
            SshTunnelSettings.getNeoSingleton().setSshTunnelOptions(sshOptions);
        }

        // Update recent host list using supplied hosts.
        StarSettings.getSingleton().addRecentHost(hostName);

        // Make sure recent hosts are recognized hosts.
        Vector<String> hosts = new Vector<String>();
        Collections.addAll(hosts, StarSettings.getSingleton().getRecentHosts().split(","));
        // The locator's known hosts become the whole recent-host list.
        NeoSessionLocator.getSingleton().setKnownHosts(hosts);
    }
    
    /**
     * Empty until onOk reaches the point of storing the host.
     */
    public String getHostName() {
        return _hostName;
    }
    
    /**
     * Zero until onOk reaches the point of storing the port.
     */
    public int getPort() {
        return _port;
    }
    
}
