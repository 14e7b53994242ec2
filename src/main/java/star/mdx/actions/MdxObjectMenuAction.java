package star.mdx.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

import star.coremodule.actions.LocalizedAbstractAction;

/**
 * Context menu entry for an object that can be opened in a new snapshot or in
 * an existing one: a sub menu holding both actions.
 */
public abstract class MdxObjectMenuAction extends LocalizedAbstractAction implements Presenter.Popup {

    /**
     * Returns the title of the sub menu.
     *
     * @return the title.
     */
    protected abstract String getTitle();

    /**
     * Returns the action that opens the object in a new snapshot.
     *
     * @return the action.
     */
    protected abstract Action getNewAction();

    /**
     * Returns the action that opens the object in an existing snapshot.
     *
     * @return the action.
     */
    protected abstract Action getExistingAction();

    /**
     * {@inheritDoc}
     */
    @Override
    public JMenuItem getPopupPresenter() {
        JMenu menu = new JMenu(getTitle());
        menu.setIcon((Icon) getValue(SMALL_ICON));
        menu.add(createItem(getNewAction()));
        menu.add(createItem(getExistingAction()));
        return menu;
    }

    private JMenuItem createItem(Action action) {
        if (action instanceof Presenter.Popup) {
            return ((Presenter.Popup) action).getPopupPresenter();
        }
        return new JMenuItem(action);
    }

    /**
     * The entry only opens its sub menu.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
    }
}
