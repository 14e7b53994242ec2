/*
 * Toolbar button that runs a task once on press and repeats it for as long as the mouse stays
 * down. The first repeat waits initialDelay ms and later repeats wait delay ms. Instead of using a
 * timer, the runner re-posts itself through EdtUtils.invokeLater, sleeps 20 ms on each pass and
 * compares the elapsed time with the current delay. It stops once mouseReleased clears
 * isButtonDown.
 */
package star.mdx.actions.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.openide.util.ImageUtilities;

import star.vis.EdtUtils;

public class MdxRepeatButton extends JButton {

    /**
     * Set on press and cleared on release; the runner stops re-posting itself as soon as it reads
     * false.
     */
    private boolean isButtonDown = false;

    private int delay = 180;
    private int initialDelay = 400;

    private RepeatableTaskRunner buttonStateChecker = new RepeatableTaskRunner();
    private Runnable repeatableTask;

    public MdxRepeatButton(String toolTip, String iconResourceName) {

        this.setToolTipText(toolTip);

        ImageIcon icon = ImageUtilities.loadImageIcon(iconResourceName, false);
        if (icon != null) {
            setIcon(icon);
            setDisabledIcon(ImageUtilities.createDisabledIcon(icon));
        }
        setModel(new DefaultButtonModel());

        this.addMouseListener(mouseAdapter);
    }

    public void setRepeatableTask(Runnable runnable) {
        repeatableTask = runnable;
    }

    private MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent me) {
            // A press on a disabled button starts nothing, but a release always clears the flag.
            if (!isEnabled()) {
                return;
            }
            isButtonDown = true;
            buttonStateChecker.start();
        }

        @Override
        public void mouseReleased(MouseEvent me) {
            isButtonDown = false;
        }
    };

    public int getDelay() {
        return delay;
    }

    public void setDelay(int d) {
        delay = d;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public void setInitialDelay(int d) {
        initialDelay = d;
    }

    class RepeatableTaskRunner implements Runnable {

        long startMillis;
        long nextDelay;

        public void start() {
            // With no task set, a press neither runs anything nor starts polling.
            if (repeatableTask == null) {
                return;
            }

            nextDelay = initialDelay;
            runAndReset();

            // A delay of zero or less turns repeating off, so the task runs once per press.
            if (delay > 0) {
                EdtUtils.invokeLater(this);
            }
        }

        private void runAndReset() {
            if (repeatableTask != null) {
                repeatableTask.run();
            }
            startMillis = System.currentTimeMillis();
        }

        @Override
        public void run() {

            if (!isButtonDown) {
                return;
            }

            // Example with the defaults: pressed at t=0, the task runs at once, again just over
            // 400 ms later, then roughly every 180 ms; the 20 ms polling rounds each interval up.
            if (Math.abs(System.currentTimeMillis() - startMillis) > nextDelay) {
                nextDelay = delay;
                runAndReset();
            }

            try {
                // The sleep paces the polling loop, and an interruption ends the repeat.
                Thread.sleep(20);
            } catch (Exception ex) {
                return;
            }

            EdtUtils.invokeLater(this);
        }

    }

}
