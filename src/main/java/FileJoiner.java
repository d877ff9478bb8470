import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

// Joins files as listed in a command file, one command per line:
//      D<path>  sets the directory for the following files
//      O<file>  opens the output file (asks before overwriting)
//      I<file>  appends the input file to the current output file
// Lines starting with ', / or ; are comments.
// The output file must be given before any input file.

public class FileJoiner extends Frame {
	/**
	 * Everything happens inside this constructor: the window is shown, run blocks until the
	 * command file is finished, and System.exit ends the process without disposing the frame.
	 */
	public FileJoiner() {
		super("FileJoiner");
		add(new Label("FileJoiner is running. Please wait...", Label.CENTER));
		pack();
		show();
		run();
		System.exit(0);
	}
	private void run() {
		FileDialog myFileDialog = new FileDialog(this, "Select Command File",
			FileDialog.LOAD);
		String line = null;
		String parameter = null;
		String directory = null;
		BufferedInputStream inputFile = null;
		BufferedOutputStream outputFile = null;
		File testFile = null;
		BufferedReader commandFile = null;
		boolean finished = false;
		char command;
		byte[] fileContents;
		// show blocks until the user picks a file or cancels; a cancel leaves getDirectory or
		// getFile null, which leads to the instructions dialog instead of any processing.
		myFileDialog.show();
		myFileDialog.setVisible(false);
		if (myFileDialog.getDirectory() == null
			|| myFileDialog.getFile() == null)
			JOptionPane.showMessageDialog(
				this,
				"Select a command file.\nA command file contains the list of instructions.\n" +
				"Valid instructions:\n" +
				"D<path> Directory\n" +
				"O< file> Output file\n" +
				"I< file> Input file",
				"Instructions",
				JOptionPane.ERROR_MESSAGE);
		else {
			try {
				commandFile =
					new BufferedReader(
						new FileReader(
							new StringBuffer().append(
								myFileDialog.getDirectory()).append(myFileDialog.getFile()).toString()));
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(
					this,
					new StringBuffer().append("File not found:\n").append(
						myFileDialog.getDirectory()).append(
						myFileDialog.getFile()).toString(),
					"FileJoiner Error",
					JOptionPane.ERROR_MESSAGE);
				// Returning here skips the try/finally below, so neither the success nor the
				// failure dialog appears.
				return;
			}
			try {
				line = commandFile.readLine();
				while (line != null) {
					// Lines of length 0 or 1 are skipped without a message, so blank lines are
					// allowed and a bare letter such as "O" with no parameter is ignored rather
					// than rejected.
					if (line.length() > 1) {
						command = line.charAt(0);
						// The parameter is everything after the first character, including any
						// leading spaces, so "D /tmp" yields " /tmp".
						parameter = line.substring(1);
						switch (command) {
							case 'd' :
							case 'D' :
								testFile = new File(parameter);
								// The D path is used as given, not joined to the previous
								// directory, and is stored with one trailing separator so later
								// names can be appended directly; for example "/data" becomes
								// "/data/", while "/data/" stays unchanged.
								if (testFile.exists() && testFile.isDirectory())
									directory =
										new StringBuffer().append(
											parameter).append(
											(parameter.charAt(parameter.length() - 1)
												== File.separatorChar)
												? ""
												: File.separator).toString();
								else {
									JOptionPane.showMessageDialog(
										this,
										new StringBuffer().append(
											"Directory does not exist:\n").append(
											parameter).toString(),
										"FileJoiner Error",
										JOptionPane.ERROR_MESSAGE);
									// Each throw of IllegalArgumentException here and below means
									// "abort": its catch handler is empty and the finally block
									// reports failure after this dialog has already given the
									// reason.
									throw new IllegalArgumentException();
								}
								break;
							case 'i' :
							case 'I' :
								if (directory == null) {
									JOptionPane.showMessageDialog(
										this,
										"Input specified before directory.",
										"FileJoiner Error",
										JOptionPane.ERROR_MESSAGE);
									throw new IllegalArgumentException();
								}
								testFile =
									new File(
										new StringBuffer().append(directory).append(parameter).toString());
								// Existence is tested before the output check, so a missing input
								// file is reported even when no output is open yet.
								if (testFile.exists() && testFile.isFile()) {
									if (outputFile == null) {
										JOptionPane.showMessageDialog(
											this,
											"Input specified before output.",
											"FileJoiner Error",
											JOptionPane.ERROR_MESSAGE);
										throw new IllegalArgumentException();
									}
									inputFile =
										new BufferedInputStream(
											new FileInputStream(
												new StringBuffer().append(
													directory).append(parameter).toString()));
									// The buffer is sized from available() and filled by one read,
									// then written and flushed, so the inputs are appended in
									// command-file order.
									fileContents = new byte[inputFile.available()];
									inputFile.read(fileContents);
									outputFile.write(fileContents);
									outputFile.flush();
									inputFile.close();
								} else {
									JOptionPane.showMessageDialog(
										this,
										new StringBuffer().append(
											"File does not exist:\n").append(
											parameter).toString(),
										"FileJoiner Error",
										JOptionPane.ERROR_MESSAGE);
									throw new IllegalArgumentException();
								}
								break;
							case 'o' :
							case 'O' :
								if (directory == null) {
									JOptionPane.showMessageDialog(
										this,
										"Output specified before directory.",
										"FileJoiner Error",
										JOptionPane.ERROR_MESSAGE);
									throw new IllegalArgumentException();
								}
								testFile =
									new File(
										new StringBuffer().append(directory).append(parameter).toString());
								// Three cases: an existing regular file needs confirmation, and
								// answering No aborts; a missing path is created; anything else
								// that exists, such as a directory, is an error.
								if (testFile.exists() && testFile.isFile()) {
									if (JOptionPane.showConfirmDialog(
										this,
										new StringBuffer().append(
											"Do you want to overwrite this file?\n").append(
											parameter).toString(),
										"Overwrite File?",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE)
										== JOptionPane.YES_OPTION) {
										if (outputFile != null) {
											// There is another
											//  output file open
											outputFile.close();
										}
										// FileOutputStream is opened without append, so the
										// confirmed file is truncated before any input is written.
										outputFile =
											new BufferedOutputStream(
												new FileOutputStream(
													new StringBuffer().append(
														directory).append(parameter).toString()));
									} else
										throw new IllegalArgumentException();
								} else if (testFile.exists() == false) {
									if (outputFile != null) {
										// There is another
										//  output file open
										outputFile.close();
									}
									outputFile =
										new BufferedOutputStream(
											new FileOutputStream(
												new StringBuffer().append(
													directory).append(parameter).toString()));
								} else {
									JOptionPane.showMessageDialog(
										this,
										new StringBuffer().append(
											"Not a file:\n").append(
											parameter).toString(),
										"FileJoiner Error",
										JOptionPane.ERROR_MESSAGE);
									throw new IllegalArgumentException();
								}
								break;
							// Comment lines reach this case only if they have at least two
							// characters, because shorter lines are skipped above.
							case '\'' :
							case ';' :
							case '/' :
								break;
							// Any other first character, including a leading space, aborts the
							// whole run.
							default :
								JOptionPane.showMessageDialog(
									this,
									new StringBuffer().append(
										"Unrecognized command:\n").append(
										line).toString(),
									"FileJoiner Error",
									JOptionPane.ERROR_MESSAGE);
								throw new IllegalArgumentException();
						}
					}
					line = commandFile.readLine();
				}
				// Set only when every line has been processed without an exception; the finally
				// block uses it to choose which message to show.
				finished = true;
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(
					this,
					new StringBuffer().append("IO Error\n").append(
						ioe.getMessage()).toString(),
					"FileJoiner Error",
					JOptionPane.ERROR_MESSAGE);
			} catch (SecurityException se) {
				JOptionPane.showMessageDialog(
					this,
					new StringBuffer().append("Security Error\n").append(
						se.getMessage()).toString(),
					"FileJoiner Error",
					JOptionPane.ERROR_MESSAGE);
			} catch (IllegalArgumentException iae) {
			} finally {
				// The empty IllegalArgumentException handler above is deliberate, because every
				// throw site shows its own dialog first.
				if (inputFile != null)
					try {
						inputFile.close();
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(
							this,
							new StringBuffer().append("IO Error\n").append(
								ioe.getMessage()).toString(),
							"FileJoiner Error",
							JOptionPane.ERROR_MESSAGE);
					} // try
				// Closes whichever output is still open; earlier outputs were already closed when
				// they were replaced.
				if (outputFile != null)
					try {
						outputFile.close();
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(
							this,
							new StringBuffer().append("IO Error\n").append(
								ioe.getMessage()).toString(),
							"FileJoiner Error",
							JOptionPane.ERROR_MESSAGE);
					} // try
				if (commandFile != null)
					try {
						commandFile.close();
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(
							this,
							new StringBuffer().append("IO Error\n").append(
								ioe.getMessage()).toString(),
							"FileJoiner Error",
							JOptionPane.ERROR_MESSAGE);
					} // try
				// The failure message covers the IO, security and abort paths alike.
				if (finished)
					JOptionPane.showMessageDialog(
						this,
						"FileJoiner completed successfully.",
						"Success",
						JOptionPane.INFORMATION_MESSAGE);
				else
					// ERROR_MESSAGE = 0      INFORMATION_MESSAGE = 1
					JOptionPane.showMessageDialog(
						this,
						"FileJoiner did not complete.",
						"Failure",
						JOptionPane.ERROR_MESSAGE);
			} // try
		} // if
	} // run
	/**
	 * Command-line arguments are ignored; the command file is always chosen through the dialog.
	 */
	public static void main(String args[]) {
		new FileJoiner();
	} // main
} // FileJoiner
