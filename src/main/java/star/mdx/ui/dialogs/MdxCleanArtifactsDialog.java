/*
 * Shows a confirmation dialog for permanently deleting project artifacts that a filter model marks
 * as unreachable, with an optional details view that lists them in an object selector. The content
 * pane swaps between a summary panel and a details panel through an extra button, and that
 * button's action listener is exchanged on each toggle. The dialog listens to the selector's
 * selection to keep the count labels on both panels current, and it reads the summary count from
 * the same selector's UI. Choosing Delete stops that listening, deletes the selected artifacts by
 * key, saves the project on success and reports the outcome in a message dialog.
 */
package star.mdx.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.NonCsoObjectSelector;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.ui.BasicObjectSelectorUI;
import star.coremodule.ui.BasicDialog;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;

/**
 * Built on BasicDialog, which supplies the option buttons; the class also registers itself as a
 * selection listener on its own artifact selector.
 */
@StarDialog(title = "Delete Design Artifacts")
public class MdxCleanArtifactsDialog extends BasicDialog<MdxProcessObject> implements SelectionListener {

  /**
   * Formatted with one integer, the number of available artifacts, and used only when that number
   * can be read from the selector.
   */
  @StarField("Permanently delete all %d project artifacts that are no longer referenced, then save the project.")
  private static final String DELETE_ALL_COUNT_MESSAGE = Localizer.getField("DELETE_ALL_COUNT_MESSAGE");

  @StarField("Permanently delete all project artifacts that are no longer referenced then save the project.")
  private static final String DELETE_ALL_MESSAGE = Localizer.getField( "DELETE_ALL_MESSAGE");

  @StarField("Click \"Show Details\" to select specific artifacts to be deleted.")
  private static final String SHOW_DETAILS_MESSAGE = Localizer.getField("SHOW_DETAILS_MESSAGE");

  /**
   * Formatted with the selected count first and the available count second, so 3 selected out of
   * 10 reads "delete 3 of the 10".
   */
  @StarField("Permanently delete %d of the %d project artifacts that are no longer referenced, then save the project.")
  private static final String DELETE_SELECTED_MESSAGE = Localizer.getField("DELETE_SELECTED_MESSAGE");

  @StarField("Show Details")
  private static final String SHOW_DETAILS_LABEL = Localizer.getField("SHOW_DETAILS_LABEL");

  @StarField("Show the artifacts to be deleted")
  private static final String SHOW_DETAILS_TOOLTIP = Localizer.getField("SHOW_DETAILS_TOOLTIP");

  @StarField("Hide the artifacts to be deleted")
  private static final String HIDE_DETAILS_TOOLTIP = Localizer.getField("HIDE_DETAILS_TOOLTIP");

  @StarField("Hide Details")
  private static final String HIDE_DETAILS_LABEL = Localizer.getField("HIDE_DETAILS_LABEL");

  @StarField("Delete Successful")
  private static final String DELETE_SUCCEEDED_TITLE = Localizer.getField("DELETE_SUCCEEDED_TITLE");

  @StarField("Artifacts successfully deleted.")
  private static final String DELETE_SUCCEEDED_MESSAGE = Localizer.getField("DELETE_SUCCEEDED_MESSAGE");

  @StarField("Delete Failed")
  private static final String DELETE_FAILED_TITLE = Localizer.getField("DELETE_FAILED_TITLE");

  @StarField("Failed to delete all of the selected artifacts.")
  private static final String DELETE_FAILED_MESSAGE = Localizer.getField("DELETE_FAILED_MESSAGE");

  @StarField("Delete")
  private static final String LBL_DELETE = Localizer.getField("LBL_DELETE");

  @StarField("Show Details...")
  private static final String LBL_SHOW_DETAILS = Localizer.getField("LBL_SHOW_DETAILS");

  private MdxProject project;
  private JPanel contentPanel;
  private ObjectSelector artifactSelector;
  private JPanel frontPanel;
  private JLabel frontPanelDeleteLabel;
  private JPanel detailsPanel;
  private JLabel detailsPanelDeleteLabel;
  private JButton detailsButton;
  List<String> unreachableArtifacts;
  /**
   * Guards startListening and stopListening so the dialog is never added to, or removed from, the
   * selector twice in a row.
   */
  private boolean listeningToSelection = false;
  /**
   * Set the first time the details panel is shown and never cleared; until then, selection changes
   * are not treated as the user's choice.
   */
  private boolean detailsHaveBeenShown = false;
  /**
   * Once true, both labels report selected-of-total counts instead of the total alone.
   */
  private boolean artifactsHaveBeenSelected = false;
  /**
   * Makes onDelete do its work at most once for this dialog.
   */
  private boolean deleteCompleted = false;

  private ButtonActionListener _buttonActionListener = new ButtonActionListener();
  /**
   * Only one of this listener and hideDetailsListener is attached to detailsButton at a time; the
   * show and hide methods swap them.
   */
  private ButtonActionListener showDetailsListener = new ButtonActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      showDetailsPanel();
    }
  };

  private ButtonActionListener hideDetailsListener = new ButtonActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      hideDetailsPanel();
    }
  };

  /**
   * The same two labels are also the closing options, so pressing either button closes the dialog.
   */
  private static final String OPTIONS[] = {LBL_DELETE, LBL_CANCEL};
  private static final Object CLOSE_OPTIONS[] = {LBL_DELETE, LBL_CANCEL};

  public MdxCleanArtifactsDialog(MdxProject project) {
    this.project = project;
  }

  @Override
  protected Component getContent(MdxProcessObject process) {
    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout(12, 2));

    // The details panel must be built first because it creates artifactSelector, which
    // createFrontPanel reads to get the item count; reversing these calls would reach a null
    // selector.
    detailsPanel = createDetailsPanel();
    frontPanel = createFrontPanel();

    // Only the summary panel is attached at first; the details panel stays detached until
    // showDetailsPanel swaps it in.
    contentPanel.add(frontPanel, BorderLayout.CENTER);

    return contentPanel;
  }

  private JPanel createFrontPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(12, 12));

    Box box = Box.createVerticalBox();
    box.add(Box.createVerticalGlue());

    String text;
    // A count of -1 means it could not be read, so the label falls back to the message without a
    // number.
    int itemCount = getItemCount();
    if (itemCount != -1) {
      text = String.format(DELETE_ALL_COUNT_MESSAGE, itemCount);
    } else {
      text = DELETE_ALL_MESSAGE;
    }
    frontPanelDeleteLabel = NeoGui.createLabel(text);
    frontPanelDeleteLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    box.add(frontPanelDeleteLabel );
    box.add(Box.createVerticalStrut(12));
    JLabel label = NeoGui.createLabel(SHOW_DETAILS_MESSAGE);
    label.setAlignmentX(Component.LEFT_ALIGNMENT);
    box.add(label);
    box.add(Box.createVerticalGlue());

    // An empty fixed-size label in the west slot acts as a left indent for the text box.
    label = NeoGui.createLabel("");
    label.setPreferredSize(new Dimension(80, 40));
    panel.add(label, BorderLayout.WEST);
    panel.add(box, BorderLayout.CENTER);
    panel.setPreferredSize(new Dimension(620, 120));
    return panel;
  }

  private JPanel createDetailsPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(12, 12));
    // The project's root object is the base the selector descriptor is built on.
    RootObject root = ApplicationManager.getSingleton().getRootObject(project);
    detailsPanelDeleteLabel = NeoGui.createLabel(DELETE_ALL_MESSAGE);
    detailsPanelDeleteLabel.setHorizontalAlignment(JLabel.CENTER);
    panel.add(detailsPanelDeleteLabel, BorderLayout.NORTH);
    artifactSelector = getObjectSelector(root);
    // Registered here, so selection changes update the labels even before the details panel is
    // opened.
    startListening();
    panel.add(artifactSelector, BorderLayout.CENTER);
    panel.setPreferredSize(new Dimension(620, 280));
    return panel;
  }

  private void showDetailsPanel() {
    contentPanel.remove(frontPanel);
    contentPanel.add(detailsPanel, BorderLayout.CENTER);
    detailsButton.setText(HIDE_DETAILS_LABEL);
    detailsButton.setToolTipText(HIDE_DETAILS_TOOLTIP);
    // Removing the show listener before adding the hide listener keeps exactly one toggle action
    // on the button; with both attached, one click would run both actions.
    detailsButton.removeActionListener(showDetailsListener);
    detailsButton.addActionListener(hideDetailsListener);
    // Refreshes the label from the selector's current state, since selection events may have
    // arrived while this panel was detached.
    updateDeleteLabel(artifactsHaveBeenSelected, detailsPanelDeleteLabel);
    contentPanel.validate();
    // Repacks so the window resizes to the details panel's taller preferred size, 280 against the
    // summary panel's 120.
    getDialog().pack();
    detailsHaveBeenShown = true;
  }

  private void hideDetailsPanel() {
    contentPanel.remove(detailsPanel);
    contentPanel.add(frontPanel, BorderLayout.CENTER);
    detailsButton.setText(SHOW_DETAILS_LABEL);
    detailsButton.setToolTipText(SHOW_DETAILS_TOOLTIP);
    detailsButton.removeActionListener(hideDetailsListener);
    detailsButton.addActionListener(showDetailsListener);
    updateDeleteLabel(artifactsHaveBeenSelected, frontPanelDeleteLabel);
    contentPanel.validate();
    getDialog().pack();
  }

  /**
   * Returns the number of available items when the selector's UI is a BasicObjectSelectorUI with a
   * non-null item model, and -1 in every other case.
   */
  private int getItemCount() {
    if ((Object) artifactSelector.getUI() instanceof BasicObjectSelectorUI
        && ((BasicObjectSelectorUI) (Object) artifactSelector.getUI()).getItems() != null) {
      return ((BasicObjectSelectorUI) (Object) artifactSelector.getUI())
          .getItems()
          .getAvailable()
          .size();
    }
    return -1;
  }

  /**
   * Writes either the selected-of-available message or the available-only message into the given
   * label; when the counts cannot be read, the label keeps its current text.
   */
  private void updateDeleteLabel(boolean displaySelected, JLabel deleteLabel) {
    // Counts are only available from a BasicObjectSelectorUI that has items
    if ((Object) artifactSelector.getUI() instanceof BasicObjectSelectorUI
        && ((BasicObjectSelectorUI) (Object) artifactSelector.getUI()).getItems() != null) {
      if (displaySelected) {
        int selectedCount =
            ((BasicObjectSelectorUI) (Object) artifactSelector.getUI())
                .getItems()
                .getSelected()
                .size();
        int allCount =
            ((BasicObjectSelectorUI) (Object) artifactSelector.getUI())
                .getItems()
                .getAvailable()
                .size();
        String s = String.format(DELETE_SELECTED_MESSAGE, selectedCount, allCount);
        deleteLabel.setText(s);
      } else {
        int allCount =
            ((BasicObjectSelectorUI) (Object) artifactSelector.getUI())
                .getItems()
                .getAvailable()
                .size();
        String s = String.format(DELETE_ALL_COUNT_MESSAGE, allCount);
        deleteLabel.setText(s);
      }
    }
  }

  /**
   * Before the details panel has ever been shown, selection events only refresh the summary label
   * with the total. After it has been shown, any event switches both labels to selected-of-total
   * counts for the rest of the dialog's life.
   */
  public void selectionChanged(SelectionEvent e) {
    if (detailsHaveBeenShown) {
      artifactsHaveBeenSelected = true;
      updateDeleteLabel(true, detailsPanelDeleteLabel);
    }
    // Passes the flag rather than true, so the summary label keeps the plain total until the user
    // has had the chance to choose in the details view.
    updateDeleteLabel(artifactsHaveBeenSelected, frontPanelDeleteLabel);
  }

  private ObjectSelector getObjectSelector(RootObject root) {
    // The filter model limits the selector to unreachable artifacts, and passing the project as
    // context scopes it to this project.
    SelectorDescriptor descriptor =
        new SelectorDescriptor.Builder(root, FilterModel.MdxUnreachableArtifactsFilterModel)
            .context(new CsoKeyProvider[] {project})
            .build();
    // create the object selector to help the user select which artifacts
    // to delete
    ObjectSelector selector = new NonCsoObjectSelector(descriptor);
    return selector;
  }

  private boolean deleteSelectedUnreachableArtifacts() {
    Collection<? extends CsoKeyProvider> selected = artifactSelector.getSelected();
    // Converts each selected provider to its string object key, the form the project's delete call
    // takes; the boolean result reports whether the deletion succeeded.
    List<String> selectedKeys =
        selected.stream().map(keyProvider -> keyProvider.getObjectKeyAsString()).collect(Collectors.toList());
    return project.deleteUnreachableArtifacts(selectedKeys);
  }

  protected Object[] getOptions() {
    return OPTIONS;
  }

  /**
   * Cancel is the initial option, so accepting the default does not delete anything.
   */
  protected Object getInitialOption() {
    return LBL_CANCEL;
  }

  protected ActionListener getActionListener() {
    return _buttonActionListener;
  }

  @Override
  protected DialogDescriptor createDescriptor(MdxProcessObject process) {
    DialogDescriptor descriptor = super.createDescriptor(process);
    descriptor.setClosingOptions(CLOSE_OPTIONS);
    // The details button is created here with showDetailsListener attached; showDetailsPanel and
    // hideDetailsPanel rely on this field already being set.
    detailsButton =
        NeoGui.createButton(SHOW_DETAILS_LABEL, SHOW_DETAILS_TOOLTIP, showDetailsListener);
    descriptor.setAdditionalOptions(new JButton[] { detailsButton});
    return descriptor;
  }

  protected void onDelete() {
    // A repeated Delete returns without deleting or showing another message.
    if (deleteCompleted) return;

    if (artifactSelector.hasSelection()) {
      if (deleteSelectedUnreachableArtifacts()) {
        // The project is saved only after a successful delete; a failed delete shows the failure
        // message and does not save.
        project.autoSaveBatch();
        NeoGui.showMessageDialog(DELETE_SUCCEEDED_TITLE, DELETE_SUCCEEDED_MESSAGE, contentPanel);
      } else {
        NeoGui.showMessageDialog(DELETE_FAILED_TITLE, DELETE_FAILED_MESSAGE, contentPanel);
      }
    } else {
      // No artifacts selected. This can happen when all artifacts are
      // unselected.
      // Assume this is successful.
      NeoGui.showMessageDialog(DELETE_SUCCEEDED_TITLE, DELETE_SUCCEEDED_MESSAGE, contentPanel);
    }
    // Set on every path, including failure, so this dialog never retries a failed delete.
    deleteCompleted = true;
  }

  /**
   * The flag prevents registering the dialog twice, which would double every selection callback.
   */
  private void startListening() {
    if (!listeningToSelection) {
      artifactSelector.addSelectionListener(this);
      listeningToSelection = true;
    }
  }

  private void stopListening() {
    if (listeningToSelection) {
      artifactSelector.removeSelectionListener(this);
      listeningToSelection = false;
    }
  }

  protected void processResult(Object result) {
    if (LBL_DELETE.equals(result)) {

      // Listening stops before deletion, so later selection changes no longer reach
      // selectionChanged.
      stopListening();
      onDelete();
    } else if (LBL_CANCEL.equals(result)) {
      stopListening();
    }
  }

  /**
   * Shared listener for the dialog's option buttons; it passes the event source to processResult
   * unchanged.
   */
  private class ButtonActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      processResult(e.getSource());
    }
  }
}
