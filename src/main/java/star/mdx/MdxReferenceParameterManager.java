/*
 * Top of the reference parameter tree. It holds parameter folders and resolves a parameter from a
 * folder name and a parameter name. It expands by default and lists folders as a copied
 * collection. It starts the journal call that each folder finishes, so folder and parameter become
 * the two arguments of one call.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Parameters", hint = "Parameters from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceParameterManager extends ClientServerObjectManager<MdxReferenceParameterFolder> {
    
    public MdxReferenceParameterManager(ClientServerObjectKey key) {
        super(key);
    }
    
    @Override
    public boolean autoExpand() {
        return true;
    }
  
    public MdxReferenceParameterFolder getReferenceParameterFolder(String name) {
        return (MdxReferenceParameterFolder) this.getObject(name);
    }
    
    public MdxParameter getReferenceParameter(String folderName, String paramName) {
        // Two-step lookup: first the folder by name, then the parameter by name within that
        // folder.
        MdxReferenceParameterFolder folder = (MdxReferenceParameterFolder) this.getObject(folderName);
        return folder.getReferenceParameter(paramName);
    }
    
    public Collection<MdxReferenceParameterFolder> getReferenceParameterFolders() {
        return this.getObjects();
    }
    
    @Override
    public Collection<Object> getChildren() {
        final Vector<Object> keys = new Vector<>(getObjects());

        return keys;
    }

    @StarBeanProperty(hint = "Number of Children", display = "Children")
    @Override
    public int getChildrenCount() {
        return super.getChildrenCount();
    }

    @Override
    public String journalChild(ClientServerObject child) {
        // Left open: the folder appends the parameter name and closes the call
        String j = this.asJournalSymbol() + ".getReferenceParameter(" + child.getAsStringArg() + ", ";

        return j;
    }
  
    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxReferenceParameterFolder.class;
    }
}
