/*
 * Swing editor that lets the user reorder the selected parallel axes, keeping the order as an
 * "Order" list in the tab model properties for its element type. Reordering in the panel writes
 * the new list back and fires a change event. When the parallel-axis selection changes, the order
 * is reconciled with the selection. When the data source changes, the old order is saved under a
 * storage key derived from the previous properties, and any order saved for the new source is
 * restored before reconciling.
 */
package star.mdx.ui.dialogs.plotsetup.eled;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoListDataListener;
import star.base.neo.NeoProperty;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.FilterModelProvider;
import star.coremodule.ui.plotsetup.PlotElementEditor;
import star.coremodule.ui.plotsetup.SelectionPanel;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.vis.ui.OrderedListPanel;

public class MdxParallelAxisOrderEditor extends PlotElementEditor
{
    private JLabel label;
    private OrderedListPanel<ClientServerObject> orderPanel;
    private JScrollPane orderPanelScrollPane;

    /**
     * When no provider is present, no per-source orders are saved or restored, and a data-source
     * change starts from an empty order.
     */
    private Optional<FilterModelProvider> fmp;

    public MdxParallelAxisOrderEditor(RootObject root, PlotElementType elementType, TabModel tabModel, TabModelProperties tabModelProps)
    {
        super(root, elementType, tabModel, tabModelProps);

        this.fmp = tabModel.getFilterModelProvider(elementType);

        this.label = new JLabel(elementType.getLabel());
        this.label.setVerticalAlignment(SwingConstants.CENTER);

        List<ClientServerObject> initialOrder = tabModelProps.getList(elementType, "Order");
        createOrderableListPanel(initialOrder);
    }

    private void createOrderableListPanel(List<ClientServerObject> initialOrder)
    {
        // initialOrder must not be null, since its size is read here.
        orderPanel = new OrderedListPanel<>(initialOrder, true, initialOrder.size());
        // The list component is taken out of the panel and put back inside a scroll pane, so a
        // long axis list scrolls instead of growing the panel.
        orderPanel.remove(orderPanel.getListComponent());
        orderPanelScrollPane = new JScrollPane();
        orderPanelScrollPane.setViewportView(orderPanel.getListComponent());
        orderPanel.add(orderPanelScrollPane, BorderLayout.CENTER);
        orderPanel.getListModel().addListDataListener(new NeoListDataListener()
        {
            @Override
            public void contentsChanged(ListDataEvent e)
            {
                // The copy is taken before the property is overwritten, so listeners receive the
                // state from before the reorder.
                TabModelProperties prevTabModelProps = tabModelProps.copy();
                tabModelProps.setProperty(elementType, "Order", orderPanel.getElements());
                tabModelProps.firePropertiesChanged(elementType, prevTabModelProps);
            }
        });
    }

    @Override
    public Optional<SelectionPanel> getSelectorPanel()
    {
        return Optional.empty();
    }

    @Override
    public Optional<JComponent> getButtonComponent()
    {
        return Optional.of(orderPanel);
    }

    @Override
    public Optional<JLabel> getLabel()
    {
        return Optional.of(label);
    }


    @Override
    public void expand()
    {
    }

    @Override
    public void collapse()
    {
    }

    @Override
    public void show()
    {
        label.setVisible(true);
        orderPanel.setVisible(true);
    }

    @Override
    public void hide()
    {
        label.setVisible(false);
        orderPanel.setVisible(false);
    }


    @Override
    public boolean shouldBeDisplayed()
    {
        // Shown only once a data source has been selected.
        return tabModelProps.getFirstSelected(PlotElementType.DATA_SOURCE).isPresent();
    }

    @Override
    public boolean isComplete()
    {
        // Any order, including an empty one, is accepted as complete.
        return true;
    }

    /**
     * Saves this element type's previous properties, including its order, under the key the
     * provider derives from prevProps. It does nothing if there is no provider, no previous
     * properties or no key.
     */
    protected void storeOrder(TabModelProperties prevProps)
    {
        if (fmp.isPresent())
        {
            Optional<NeoProperty> props = prevProps.get(elementType);
            Optional<? extends Object> prevKey = fmp.get().getStorageKey(root, prevProps);
            if (props.isPresent() && prevKey.isPresent())
            {
                tabModelProps.storeSelectionProperties(elementType, prevKey.get(), props.get());
            }
        }
    }

    /**
     * Mutates order in place, keeping its surviving items in their existing order and appending
     * new selections in selection order. Example: order [A,B,C] with selected [C,D,A] becomes
     * [A,C] after removal, then [A,C,D].
     */
    private void reconcile(List<ClientServerObject> selected, List<ClientServerObject> order)
    {
        // If contents of prev order are not in selected remove them
        List<ClientServerObject> toBeRemoved = new ArrayList<>();
        for (ClientServerObject cso : order)
        {
            if (!selected.contains(cso))
            {
                toBeRemoved.add(cso);
            }
        }
        order.removeAll(toBeRemoved);

        //If contents of selection are not in order append them
        for (ClientServerObject cso : selected)
        {
            // This check also stops an item that appears twice in selected from being appended
            // twice.
            if (!order.contains(cso))
            {
                order.add(cso);
            }
        }
    }

    private List<ClientServerObject> getStoredOrder()
    {
        List<ClientServerObject> order = new ArrayList<>();
        if (fmp.isPresent())
        {
            Optional<? extends Object> newKey = fmp.get().getStorageKey(root, tabModelProps);
            if (newKey.isPresent() && tabModelProps.hasStoredSelection(elementType, newKey.get()))
            {
                // Collected into a separate list so that reconcile edits this copy rather than the
                // stored entry.
                order = (List) tabModelProps.retrieveList(elementType, newKey.get(), "Order").stream().collect(Collectors.toList());
            }
        }
        // Empty when nothing is stored for the new key, so reconcile then yields the selected axes
        // in selection order.
        return order;
    }

    private void update(List<ClientServerObject> order, TabModelProperties prevProps)
    {
        List<ClientServerObject> selected = tabModelProps.getSelectedList(PlotElementType.PARALLEL_AXIS);
        reconcile(selected, order);
        // The model is updated and the change is fired before the panel is refreshed from the same
        // list.
        tabModelProps.setProperty(elementType, "Order", order);
        tabModelProps.firePropertiesChanged(elementType, prevProps);

        // Update UI to reflect order in model
        orderPanel.getListModel().clear();
        orderPanel.getListModel().addAll(order);
    }

    @Override
    protected void observedElementTypesChanged(PlotElementType elementType, TabModelProperties prevProps)
    {
        // Changes to other observed element types leave the order untouched.
        if (elementType == PlotElementType.PARALLEL_AXIS)
        {
            // If data source is unchanged, reconcile the current order with the selection
            if (prevProps.getDataSource().equals(tabModelProps.getDataSource()))
            {
                // Copied so reconcile does not alter the list still held by the properties before
                // the change is fired.
                List<ClientServerObject> order = (List) tabModelProps.getList(this.elementType, "Order").stream().collect(Collectors.toList());
                update(order, prevProps);
            }
            else  // If data source changes, store the previous order and retrieve the stored one
            {
                // Must run before getStoredOrder, so the previous source's order is saved under
                // the old key before the new key is looked up.
                storeOrder(prevProps);
                List<ClientServerObject> order = getStoredOrder();
                update(order, prevProps);
            }
        }
    }
}
