/*
 * Holds the design study type objects and looks each one up by its class. journalChild records a
 * child as a get-by-class call on this manager, which get(Class) then answers on replay.
 * getOrderedTypes leaves the display order to the server.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;

@Internal
public class MdxDesignStudyTypeManager extends ClientServerObjectManager<MdxDesignStudyType>
  {

    public MdxDesignStudyTypeManager(ClientServerObjectKey key)
      {
        super(key);
      }

    public <T extends MdxDesignStudyType> T get(Class<T> type)
      {
        final Vector<T> objects = getObjectsOf(type);
        // Exactly one instance per class is required. Zero or several matches throw a NeoException
        // that carries the class name and this manager.
        if (objects.size() != 1)
          {
            final NeoProperty props = new NeoProperty();
            props.put("Class", type.toString());
            props.put("MdxDesignStudyTypeManager", this);
            throw new NeoException("MdxDesignStudyType not found in MdxDesignStudyTypeManager",
                    props);
          }
        return objects.get(0);
      }

    @Override
    public String journalChild(ClientServerObject value) {
        // This produces a cast expression of the form "<manager symbol>.get(SomeType.class)",
        // matching the lookup in get(Class).
        return value.getTypeCast(asJournalSymbol() + ".get(" + value.getJournalClassName() + ".class)");
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return MdxDesignStudyType.class;
    }

    public Collection<MdxDesignStudyType> getOrderedTypes() {
        // The server decides the order, and the returned objects are resolved through this
        // manager's object registry.
        NeoProperty response = execute("MdxGetOrderedStudyTypes");
        return response.getObjectVector("OrderedStudyTypes", getObjectRegistry());
    }
  }
