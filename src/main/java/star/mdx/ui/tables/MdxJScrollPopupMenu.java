/*
 * Once the menu already holds more than twenty entries, it shows a window of items between a
 * "Scroll Up" entry at index 0 and a "Scroll Down" entry kept last, and hides each newly added
 * item. Hovering over either arrow entry starts a java.util.Timer that posts one scroll step to
 * the event thread every 120 ms. Leaving or pressing the entry cancels the timer, and a matching
 * arrow key on it takes a single step. scrollPos and scrollUp hold the scroll state shared by
 * timer steps and key handling.
 */
package star.mdx.ui.tables;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

import org.openide.util.ImageUtilities;

public class MdxJScrollPopupMenu extends JPopupMenu {

	private static final String DOWN_ICON = "star/coremodule/icons/DoubleArrowsDownSmall.png";
	private static final String UP_ICON = "star/coremodule/icons/DoubleArrowsUpSmall.png";

	/**
	 * Milliseconds, used as both the first delay and the repeat interval.
	 */
	private final int SPEED = 120;
	private final int SHOW_ITEMS = 20;
	private boolean scrollUp = false;
	/**
	 * Index of the first visible item; it starts at 1 because the up entry occupies index 0, and
	 * it never falls below 1.
	 */
	private int scrollPos = 1;

	private JMenuItem upItem = null, downItem = null;
	private Timer timer;
	
	private class ScrollTimerTask extends TimerTask {

		@Override
		public void run() {
			// Timer threads must not touch Swing components, so each tick hands the step to the
			// event thread.
			SwingUtilities.invokeLater(MdxJScrollPopupMenu.this::scrollMenuItems);
		}
	}
	

	private void scrollMenuItems() {
		// Subtracts the up and down entries, so this count is only valid once both exist.
		int itemCount = MdxJScrollPopupMenu.this.getSubElements().length - 2;

		if(scrollUp) {
			// At the top, the up entry is hidden, the first item is shown again and the timer
			// stops.
			if(scrollPos < 2) {
				MdxJScrollPopupMenu.this.getComponent(0).setVisible(false);
				MdxJScrollPopupMenu.this.getComponent(1).setVisible(true);
				if(timer != null) {
					timer.cancel();
				}

				return;
			}

			if(scrollPos > 1) {
				MdxJScrollPopupMenu.this.getComponent(scrollPos).setVisible(true);
				MdxJScrollPopupMenu.this.getComponent(scrollPos+SHOW_ITEMS).setVisible(false);
				scrollPos--;
			}

			if(!downItem.isVisible()) {
				downItem.setVisible(true);
			}

		} else {
			// scrollPos is never below 1, so any downward step reveals the up entry.
			if(scrollPos > 0) {
				MdxJScrollPopupMenu.this.getComponent(0).setVisible(true);
			}

			// With 25 items, steps at scrollPos 1 to 4 slide the window; at scrollPos 5, 25 - 5 is
			// not above 20, so item 25 is shown, the down entry is hidden and the timer stops.
			if(itemCount - scrollPos > SHOW_ITEMS) {
				MdxJScrollPopupMenu.this.getComponent(scrollPos).setVisible(false);
				MdxJScrollPopupMenu.this.getComponent(scrollPos+SHOW_ITEMS).setVisible(true);
				scrollPos++;
			} else {
				MdxJScrollPopupMenu.this.getComponent(itemCount).setVisible(true);
				downItem.setVisible(false);
				if(timer != null) {
					timer.cancel();
				}
			}
		}
	}


	@Override
	public JMenuItem add(JMenuItem item) {
		// Counted before the new item is added, and once the arrow entries exist this count
		// includes them.
		int itemCount = MdxJScrollPopupMenu.this.getSubElements().length;
		super.add(item);


		if(itemCount <= SHOW_ITEMS) {
			return item;
		}

		if(upItem == null) {
			
			ImageIcon upIcon = new ImageIcon(ImageUtilities.loadImage(UP_ICON));

			upItem = new JMenuItem("Scroll Up", upIcon);
			MdxJScrollPopupMenu.this.insert(upItem, 0);

			upItem.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					focusLost();
				}

				@Override
				public void mousePressed(MouseEvent e) {
					focusLost();
				}

				@Override
				public void mouseClicked(MouseEvent e) {}

				@Override
				public void mouseEntered(MouseEvent e) {
					focusGained(true);
				}
			});

			upItem.addMenuKeyListener(new MenuKeyListener() {

				@Override
				public void menuKeyTyped(MenuKeyEvent e) {}

				@Override
				public void menuKeyReleased(MenuKeyEvent e) {}

				@Override
				public void menuKeyPressed(MenuKeyEvent e) {
					keyboardUpDownArrowKeyPressed(e, true);
				}
			});
		}

		upItem.setVisible(false);

		if(downItem == null) {

			ImageIcon downIcon = new ImageIcon(ImageUtilities.loadImage(DOWN_ICON));
			
			downItem = new JMenuItem("Scroll Down", downIcon);
			
			downItem.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseExited(MouseEvent e) {
					focusLost();
				}

				@Override
				public void mousePressed(MouseEvent e) {
					focusLost();
				}

				@Override
				public void mouseClicked(MouseEvent e) {}

				@Override
				public void mouseEntered(MouseEvent e) {
					focusGained(false);
				}
			});

			downItem.addMenuKeyListener(new MenuKeyListener() {

				@Override
				public void menuKeyTyped(MenuKeyEvent e) {}

				@Override
				public void menuKeyReleased(MenuKeyEvent e) {}

				@Override
				public void menuKeyPressed(MenuKeyEvent e) {
					keyboardUpDownArrowKeyPressed(e, false);
				}
			});

			super.add(downItem);

		} else {
			// Moved back to the end so the down entry stays last after the new item is appended.
			MdxJScrollPopupMenu.this.remove(MdxJScrollPopupMenu.this.getComponentIndex(downItem));
			super.add(downItem);
		}

		// New items past the threshold start hidden and appear only by scrolling.
		item.setVisible(false);

		return item;
	}

	@Override
	public void removeAll() {
		// Clearing the arrow references and scrollPos makes later adds rebuild the scroll entries
		// from scratch; focusLost stops any running timer.
		super.removeAll();
		upItem = null;
		downItem = null;
		scrollPos = 1;
		focusLost();
	}

	private void focusGained(boolean isScrollingUp) {
		try {
			scrollUp = isScrollingUp;

			if(timer == null) {
				timer = new Timer();
			}

			// A cancelled Timer rejects new tasks, which is why focusLost sets timer to null so
			// the next hover creates a fresh one.
			timer.schedule(new ScrollTimerTask(), SPEED, SPEED);
		} catch(Exception e) {}
	}

	private void focusLost() {
		if(timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	private void keyboardUpDownArrowKeyPressed(MenuKeyEvent e, boolean isUp) {
		// A key acts only when its direction matches the entry it was pressed on.
		if(e.getKeyCode() == KeyEvent.VK_DOWN && !isUp) {
			scrollUp = false;
			scrollMenuItems();
		}

		if(e.getKeyCode() == KeyEvent.VK_UP && isUp) {
			scrollUp = true;
			scrollMenuItems();
		}
	}
}
