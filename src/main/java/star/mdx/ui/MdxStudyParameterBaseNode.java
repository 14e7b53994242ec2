/*
 * Tree node for a study parameter that tracks both the parameter and its owning design study. The
 * constructor caches the study and registers four listeners: on the study, on its CAD robustness
 * settings, on its DOE type's Type property, and on the parameter. It then decides whether
 * ParameterType is editable, and finish removes the listeners. Listener callbacks run on the event
 * thread, where they re-decide editability and rebuild children. For copy and paste, clipboardCopy
 * exposes the parameter under the client-server object flavor and createPasteTypes accepts such
 * data; the paste type copies properties unless another parameter of the target study already uses
 * the source's reference parameter.
 */
package star.mdx.ui;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoException;
import star.base.neo.UserException;
import star.base.neo.ui.ClientServerObjectNode;
import star.base.neo.ui.NamedObjectNode;
import star.common.RootObject;
import star.common.ui.PlottableNode;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.RenameObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.mdx.MdxCadRobustnessSettings;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDoeType;
import star.mdx.MdxParameter;
import star.mdx.MdxStudyParameterBase;
import star.mdx.actions.MdxCreateParameterPlotsComboAction;
import star.mdx.actions.MdxStudyParameterRelinkAction;
import star.vis.EdtUtils;

/**
 * Node wrapping objects derived from MdxStudyParameterBase.
 *
 */
public class MdxStudyParameterBaseNode extends NamedObjectNode
{
    /**
     * Cached once at construction. removePropertyChangeListener detaches from this same instance,
     * so it must be the object the listeners were added to.
     */
    private MdxDesignStudy study = null;
    /**
     * The listeners are final fields, so the exact objects that were registered can later be
     * removed.
     */
    private final StudyParameterChangeListener studyParamChangeListener = new StudyParameterChangeListener();
    private final StudyTypeChangeListener studyTypeChangeListener = new StudyTypeChangeListener();
    private final SamplingTypeChangeListener samplingTypeChangeListener = new SamplingTypeChangeListener();
    private final DoeTypeChangeListener doeTypeChangeListener = new DoeTypeChangeListener();

    /**
     * Constructor.
     * @param studyParameter Study parameter wrapped by this node.
     * @throws IntrospectionException The exception.
     */
    public MdxStudyParameterBaseNode(MdxStudyParameterBase studyParameter)
            throws IntrospectionException
    {
        super(studyParameter, studyParameter);
        // The study must be set before addPropertyChangeListener and updatePropertyDisplay run,
        // since both dereference it.
        study = studyParameter.getStudyParameterManager().getDesignStudy();
        addPropertyChangeListener();
        updatePropertyDisplay();
    }

    /**
     * Get the MdxStudyParameterBase object.
     *
     * @return MdxStudyParameterBase object, wrapped by this node.
     */
    public MdxStudyParameterBase getStudyParameterBase()
    {
        // The cast holds because the constructor only accepts an MdxStudyParameterBase as the
        // wrapped bean.
        return (MdxStudyParameterBase) getBean();
    }

    @Override
    public void finish()
    {
        // Detaching first stops further property callbacks from reaching this node once it is torn
        // down.
        removePropertyChangeListener();
        super.finish();
    }

    private void addPropertyChangeListener()
    {
        study.addPropertyChangeListener( studyTypeChangeListener);

        study.getCadRobustnessSettings().addPropertyChangeListener( samplingTypeChangeListener );
        // Only "Type" events on the DOE type are delivered here, whereas the other listeners
        // receive all property changes and filter by name themselves.
        study.getDoeType().addPropertyChangeListener("Type", doeTypeChangeListener);

        getStudyParameterBase().addPropertyChangeListener(studyParamChangeListener);
    }

    private void removePropertyChangeListener()
    {
        // Removal checks the DOE type and the robustness settings for null before detaching from
        // them; each listener is removed from the object it was added to.
        study.removePropertyChangeListener(studyTypeChangeListener);
        MdxDoeType doeType = study.getDoeType();
        if (doeType != null)
        {
            doeType.removePropertyChangeListener("Type", doeTypeChangeListener);
        }

        MdxCadRobustnessSettings robustnessSettings = study.getCadRobustnessSettings();
        if (robustnessSettings != null)
        {
            robustnessSettings.removePropertyChangeListener(samplingTypeChangeListener);
        }

        getStudyParameterBase().removePropertyChangeListener(studyParamChangeListener);
    }

    void updatePropertyDisplay()
    {
        MdxStudyParameterBase param = getStudyParameterBase();
        // ParameterType is writable only when the study's current study type allows editing this
        // parameter's type in this study. Every listener below re-evaluates it after a relevant
        // change.
        setPropertyWriteAllowed(
                "ParameterType",
                study.getStudyType().canEditStudyParameterType(study, param));
    }

    @Override
    protected SystemAction[] createActions()
    {
        // The plot action appears only when a subclass also implements PlottableNode. Otherwise
        // that slot is null and acts as one more separator.
        return new SystemAction[] {
                getEditAction(),
                null,
                (this instanceof PlottableNode)?SystemAction.get(MdxCreateParameterPlotsComboAction.class):null,
                null,
                SystemAction.get(MdxStudyParameterRelinkAction.class),
                null,
                SystemAction.get(CopyAction.class),
                SystemAction.get(PasteAction.class),
                SystemAction.get(DeleteAction.class),
                SystemAction.get(RenameObjectAction.class)};
    }

    @Override
    public boolean canDestroy()
    {
        return true;
    }

    @Override
    public void destroy() throws IOException
    {
        // Deletion goes through the parameter's own manager, not through the cached study.
        getStudyParameterBase().getStudyParameterManager().removeStudyParameter(getStudyParameterBase());
    }

    @Override
    protected Image applyIconDecoration(Image icon)
    {
        // The hint comes from the annotation on MdxStudyParameterBase itself, not on the runtime
        // subclass, so every node of this type gets the same short description. Without the
        // annotation, the description is left unchanged.
        Class<?> cl = MdxStudyParameterBase.class;
        StarBean sb = cl.getAnnotation( StarBean.class );
        if ( sb != null )
        {
            setShortDescription( sb.hint() );
        }
        return super.applyIconDecoration(icon);
    }

    /**
     * Resources for this class
     */
    @StarField("Copy object")
    private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");
    /**
     * Format string with one %1$s placeholder, which is filled with the conflicting parameter's
     * reference parameter name.
     */
    @StarField("Cannot paste. Two study parameters of the same study cannot be associated to the same reference parameter \"%1$s\".")
    private static final String REF_PARAM_ALREADY_USED = Localizer.getField("REF_PARAM_ALREADY_USED");

    @Internal
    static class MdxStudyParameterBasePasteType extends PasteType
    {
        /**
         * May be null, in which case paste does nothing and returns null.
         */
        private final MdxStudyParameterBase from;
        private final MdxStudyParameterBase to;

        public MdxStudyParameterBasePasteType(MdxStudyParameterBase from,
                                              MdxStudyParameterBase to)
        {
            this.from = from;
            this.to = to;
        }

        public String getName()
        {
            return COPY_LABEL;
        }

        public Transferable paste() throws java.io.IOException
        {
            if (from != null)
            {
                MdxStudyParameterBase param = null;
                MdxParameter refParam = from.getReferenceParameter();
                if (refParam != null)
                {
                    // Looks up whether the target's manager already holds a parameter with the
                    // same reference parameter and the same component settings as the source.
                    param = to.getStudyParameterManager().getStudyParameterBase(refParam,
                        from.getIsComponent(), from.getComponent());
                }

                // For example, pasting A onto B in a study where C already uses A's reference
                // parameter finds C, which is not B, so a warning is shown and nothing is copied.
                // If the lookup finds B itself or nothing, the copy proceeds.
                if (param != null && param != to)
                {
                    String msg = String.format(
                            REF_PARAM_ALREADY_USED,
                            param.getReferenceParameterName());

                    NeoErrorManager.getSingleton().notify(new UserException(msg), Level.WARNING);
                }
                else
                {
                    // Properties are copied on the calling thread; only the child-node refresh is
                    // deferred to the event thread.
                    to.copyProperties(from);

                    RootObject root = RootObject.getInstance(to);
                    // The root process node is resolved before deferring, so the runnable only has
                    // to find the target's node under it.
                    final RootProcessNode rootNode = RootProcessNodeManager.getSingleton().getRootProcessNode( root );
                    EdtUtils.invokeLater( new Runnable()
                    {
                        public void run()
                        {
                            StarBeanNode.getNode(rootNode, to).updateChildrenNodes();
                        }
                    });
                }
            }

            // Returning null leaves the clipboard unchanged after the paste.
            return null;
        }
    }

    /**
     * A protected hook that subclasses can override to change what may be pasted; here only study
     * parameters qualify.
     */
    protected boolean canPaste( ClientServerObject other )
    {
        return other instanceof MdxStudyParameterBase;
    }

    @Override
    protected void createPasteTypes(Transferable t, List<PasteType> l)
    {
        try
        {
            if (t.isDataFlavorSupported(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR))
            {
                ClientServerObject data = (ClientServerObject)
                        t.getTransferData(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR);

                // No paste type is offered for null data or for pasting a parameter onto itself.
                if( data != null && data != getStudyParameterBase() && canPaste(data) )
                {
                    // paramData stays null only if canPaste accepted an object that is not a study
                    // parameter, and the paste type then treats the paste as a no-op.
                    MdxStudyParameterBase paramData = null;
                    if (data instanceof MdxStudyParameterBase)
                    {
                        paramData = (MdxStudyParameterBase) data;
                    }

                    l.add(new MdxStudyParameterBasePasteType(paramData,
                            getStudyParameterBase()));
                }
            }
        }
        catch( UnsupportedFlavorException | IOException e )
        {
            // Flavor or I/O failures while reading the transferable are rethrown unchecked as
            // NeoException.
            throw new NeoException(e);
        }
    }

    @Override
    public Transferable clipboardCopy() throws IOException
    {
        //
        // Start from the generic transferable of the superclass.
        //
        ExTransferable et = ExTransferable.create(super.clipboardCopy());
        //
        // Add the client-server object flavor, which provides the study parameter itself.
        //
        et.put(
                new ExTransferable.Single( ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR )
                {
                    @Override
                    protected Object getData()
                    {
                        // The parameter is fetched when the data is requested, not at copy time.
                        return getStudyParameterBase();
                    }
                });
        // The result carries the superclass flavors plus the client-server object flavor that
        // createPasteTypes looks for.
        return et;
    }

    private class StudyParameterChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            // Every event is deferred to the event thread and filtered there by name; other
            // property names do nothing.
            EdtUtils.invokeLater( new Runnable()
            {
                public void run()
                {
                    // A ParameterType change can alter editability, children and the icon, while a
                    // ReferenceParameter change only refreshes the property sets and the icon.
                    if (evt.getPropertyName().equals("ParameterType"))
                    {
                        updatePropertyDisplay();
                        updateChildrenNodes();
                        fireIconChange();
                    }
                    else if (evt.getPropertyName().equals("ReferenceParameter") )
                    {
                        firePropertySetsChange(null, null);
                        fireIconChange();
                    }
                }
            });
        }
    }

    private class StudyTypeChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            EdtUtils.invokeLater( new Runnable()
            {
                public void run()
                {
                    // A StudyType change re-evaluates editability, since canEditStudyParameterType
                    // comes from the study type.
                    if (evt.getPropertyName().equals("StudyType"))
                    {
                        updatePropertyDisplay();
                        updateChildrenNodes();
                        fireIconChange();
                    }
                }
            });
        }
    }

    private class SamplingTypeChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            EdtUtils.invokeLater( new Runnable()
            {
                public void run()
                {
                    // A SamplingType change on the robustness settings refreshes editability and
                    // children but not the icon.
                    if (evt.getPropertyName().equals("SamplingType"))
                    {
                        updatePropertyDisplay();
                        updateChildrenNodes();
                    }
                }
            });
        }
    }

    private class DoeTypeChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            EdtUtils.invokeLater( new Runnable()
            {
                public void run()
                {
                    // This Type filter repeats the one given when the listener was registered.
                    if (evt.getPropertyName().equals("Type"))
                    {
                        updatePropertyDisplay();
                        updateChildrenNodes();
                    }
                }
            });
        }
    }
}
