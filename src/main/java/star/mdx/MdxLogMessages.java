package star.mdx;

import java.util.ArrayList;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.IntVector;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.Pair;
import star.locale.annotation.StarBean;

/**
 * The log messages of a design study or design.
 */
@StarBean(display = "Log Messages", hint = "Log messages")
public class MdxLogMessages extends ClientServerObject
{
    private static final String SEVERITIES_TAG = "Severities";
    private static final String MESSAGES_TAG = "Messages";

    public MdxLogMessages(ClientServerObjectKey key)
    {
        super(key);
    }

    /**
     * The messages, each with its severity, as written in the given log contexts.
     *
     * @param logContexts the log contexts
     * @param reverseContextOrder whether the contexts are listed last to first
     * @return the messages, in order
     */
    public List<Pair<MdxLogMessagesSeverityEnum, String>> getMessages(MdxLogContextManager logContexts, boolean reverseContextOrder)
    {
        NeoProperty args = new NeoProperty();
        args.put("MdxLogMessages", this);
        args.put("LogContexts", logContexts);
        args.put("ReverseContextOrder", reverseContextOrder);
        NeoProperty response = executeAndWait("MdxLogMessages.GetMessages", args);

        IntVector severities = response.getIntVector(SEVERITIES_TAG);
        StringVector messages = response.getStringVector(MESSAGES_TAG);
        List<Pair<MdxLogMessagesSeverityEnum, String>> result = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++)
        {
            MdxLogMessagesSeverityEnum severity = i < severities.size() ?
                MdxLogMessagesSeverityEnum.fromValue(severities.get(i)) : MdxLogMessagesSeverityEnum.INFO;
            result.add(Pair.create(severity, messages.get(i)));
        }
        return result;
    }
}
