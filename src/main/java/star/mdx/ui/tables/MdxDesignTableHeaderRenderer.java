/*
 * Renders a table column header as a panel that centers the label from a wrapped renderer beside
 * an icon-only button whose icon reflects an on or off query state. Each render call takes the
 * wrapped renderer's component, rebuilds the panel's children, and gives every piece the
 * look-and-feel header background. One button instance is kept for the renderer's lifetime,
 * exposed by getQueryButton and re-iconed by updateQueryButtonIcon.
 */
package star.mdx.ui.tables;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

import org.openide.util.ImageUtilities;

public class MdxDesignTableHeaderRenderer extends JPanel implements TableCellRenderer, UIResource {
    private final TableCellRenderer defaultRenderer;
    private JButton queryBtn = null;
    private static final String ICON_FORMAT = "star/coremodule/objectselector/ui/icons/filters-%s.png";

    public MdxDesignTableHeaderRenderer(final TableCellRenderer renderer, boolean hasQuery) {
        defaultRenderer = renderer;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(UIManager.getBorder("TitledBorder.border"));
        queryBtn = new JButton(getQueryButtonIcon(hasQuery));
        queryBtn.setMargin(new Insets(0, 1, 0, 0));
        queryBtn.setBorderPainted(false);
        queryBtn.setContentAreaFilled(false);
        queryBtn.setFocusPainted(false);
        queryBtn.setOpaque(false);
        queryBtn.setVisible(true);
        // Pinning the minimum to the preferred size stops BoxLayout from squeezing the button
        // below its icon width in narrow columns.
        queryBtn.setMinimumSize(queryBtn.getPreferredSize());
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int column) {
        final Component comp = defaultRenderer.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);
        // The same panel is returned for every column and call, so its children are cleared first;
        // otherwise each paint would append another label and button.
        removeAll();
        // Any component that is not a JLabel leaves the panel empty.
        if (comp instanceof JLabel) {
            if (null != UIManager.getLookAndFeel() && !"Windows".equals(
                    UIManager.getLookAndFeel().getID())) {
                ((JLabel) comp).setBorder(null);
            }
            // A zero minimum and a preferred-size maximum keep BoxLayout from stretching the
            // label, so the glue on both sides centers label and button together.
            comp.setMinimumSize(new Dimension(0, 0));
            comp.setMaximumSize(comp.getPreferredSize());
            add(Box.createHorizontalGlue());
            add(comp);
            add(queryBtn);
            add(Box.createHorizontalGlue());
            applyTableHeaderBackgroundColorTo(this, comp, queryBtn);
        }
        return this;
    }

    public JButton getQueryButton() {
        return queryBtn;
    }

    public void updateQueryButtonIcon(boolean enabled) {
        queryBtn.setIcon(getQueryButtonIcon(enabled));
    }

    /**
     * The format receives "on" or "off", giving one of two icon resource paths.
     */
    private ImageIcon getQueryButtonIcon(boolean enabled) {
        String state = enabled ? "on" : "off";
        return ImageUtilities.loadImageIcon(String.format(ICON_FORMAT, state), false);
    }

    private void applyTableHeaderBackgroundColorTo(Component... comps) {
        for (int i = 0; i < comps.length; i++) {
            comps[i].setBackground(UIManager.getColor("TableHeader.background"));
        }
    }
}
