/*
 * Stops the whole program with exit status zero as soon as a window-closing event arrives.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	private final MainFrame frame;

	WindowCloseListener(MainFrame frame) {
		this.frame = frame;
	}

	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
}
