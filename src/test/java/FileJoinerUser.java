import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

// Test side only: plays the user of FileJoiner in a child JVM, then starts FileJoiner.main.
// args[0] is the command file to pick, or "-" to cancel the file dialog; args[1] ("yes" or
// "no") answers "Overwrite File?". Each message shown is printed as "title: message".
public class FileJoinerUser {
	public static void main(String args[]) {
		Thread user = new Thread(() -> {
			Set<Object> handled = new HashSet<>();
			while (true) {
				for (Window window : Window.getWindows())
					if (window.isShowing() && handled.add(window))
						answer(window, args);
				try {
					Thread.sleep(50);
				} catch (InterruptedException ie) {
					return;
				}
			}
		});
		user.setDaemon(true);
		user.start();
		FileJoiner.main(new String[0]);
	}
	private static void answer(Window window, String args[]) {
		if (window instanceof FileDialog) {
			FileDialog dialog = (FileDialog) window;
			EventQueue.invokeLater(() -> {
				if (!args[0].equals("-")) {
					File commandFile = new File(args[0]);
					dialog.setDirectory(commandFile.getParent() + File.separator);
					dialog.setFile(commandFile.getName());
				}
				dialog.setVisible(false);
			});
		} else if (window instanceof JDialog
			&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
			JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
			String title = ((JDialog) window).getTitle();
			System.out.println(title + ": " + String.valueOf(pane.getMessage()).replace('\n', ' '));
			int value = title.equals("Overwrite File?") && args[1].equals("no")
				? JOptionPane.NO_OPTION
				: JOptionPane.OK_OPTION;
			EventQueue.invokeLater(() -> pane.setValue(value));
		}
	}
}
