/*
 * Builds the scrollable, read-only message view used by the design details dialog. Each log
 * message becomes one line in an HTML text pane, preceded by its severity icon, and the pane is
 * wrapped in a scroll pane with an optional bold titled border.
 */
package star.mdx.ui.dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

import org.openide.util.ImageUtilities;

import star.common.Pair;
import star.mdx.MdxLogContextManager;
import star.mdx.MdxLogMessages;
import star.mdx.MdxLogMessagesSeverityEnum;

/**
 * A helper class to hold common static methods used with UI dialogs.
 */
public class MdxDialogUtils {

    private static final int DEFAULT_EMPTY_MSG_HEIGHT = 50;

    private static final int DEFAULT_MSG_HEIGHT = 150;

    private static final int DEFAULT_MSG_WIDTH = 500;

    /**
     * The text pane takes its background from parent. Its preferred size is 500 wide and 150 high,
     * or 50 high when there are no messages. The border is added only when titledBorder is true
     * and title is non-empty.
     */
    public static JScrollPane createLogMessagesScrollPane(JPanel parent, MdxLogMessages logMessages, MdxLogContextManager logContext, boolean titledBorder, String title) {
        JTextPane msgArea = new JTextPane() {
            @Override
            public boolean getScrollableTracksViewportWidth() {
                // Tracks the viewport width only while narrower than it, so short content fills
                // the view while wider content gets a horizontal scrollbar.
                if (getSize().width < getParent().getSize().width) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void setSize(Dimension d) {
                // Widens any size smaller than the parent to the parent's width; for example, a
                // 300-pixel request inside a 500-pixel viewport becomes 500.
                if (d.width < getParent().getSize().width) {
                    d.width = getParent().getSize().width;
                }
                super.setSize(d);
            }
        };
        msgArea.setEditorKit(new HTMLEditorKit());
        msgArea.setEditable(false);
        msgArea.setBackground(parent.getBackground());

        boolean reverseContextOrder = false;
        List<Pair<MdxLogMessagesSeverityEnum,String>> messages = logMessages.getMessages(logContext, reverseContextOrder);
        Dimension size = msgArea.getSize();
        size.height = (messages.isEmpty() ? DEFAULT_EMPTY_MSG_HEIGHT : DEFAULT_MSG_HEIGHT);
        size.width = DEFAULT_MSG_WIDTH;
        msgArea.setPreferredSize(size);
        // Messages are added in the order getMessages returns them, each with the icon of its
        // severity.
        for (Pair<MdxLogMessagesSeverityEnum,String> msg : messages) {
            addMessages(msg.getRight(), msgArea, msg.getLeft().getIconPath());
        }
        msgArea.setBorder(null);

        JScrollPane messagesPane = new JScrollPane(msgArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        if (titledBorder && title != null && !title.isEmpty()) {
            TitledBorder border = new TitledBorder(title);
            border.setTitleFont(msgArea.getFont().deriveFont(Font.BOLD));
            messagesPane.setBorder(border);
        }
        return messagesPane;
    }

    /**
     * The icon is inserted before the text is appended at the end of the document, so it precedes
     * its message. A BadLocationException only prints a stack trace and drops that message's text.
     */
    private static void addMessages(String msg, JTextPane msgArea, String imagePath) {
        Document doc = msgArea.getDocument();
        if (imagePath != null) {
            msgArea.insertIcon(new ImageIcon(ImageUtilities.loadImage(imagePath)));
        }
        try {
            doc.insertString(doc.getLength(), msg + System.lineSeparator(), null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

}
