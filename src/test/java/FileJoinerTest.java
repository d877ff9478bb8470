import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts FileJoiner in its own JVM, with FileJoinerUser picking the command file and
// answering the messages, and checks the messages shown in order and the files written.
class FileJoinerTest {
	static final String SUCCESS = "Success: FileJoiner completed successfully.";
	static final String FAILURE = "Failure: FileJoiner did not complete.";

	@TempDir
	Path dir;

	// Writes the command file and runs FileJoiner on it; "-" cancels the file dialog.
	List<String> run(String commands, String commandFile, String overwrite)
		throws IOException, InterruptedException {
		Files.writeString(dir.resolve("commands.txt"), commands);
		Path shown = dir.resolve("shown.txt");
		Process process = new ProcessBuilder(
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "FileJoinerUser", commandFile, overwrite)
			.redirectOutput(shown.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("FileJoiner did not end");
		}
		assertEquals(0, process.exitValue());
		return Files.readAllLines(shown);
	}

	List<String> run(String commands) throws IOException, InterruptedException {
		return run(commands, dir.resolve("commands.txt").toString(), "yes");
	}

	void write(String name, String content) throws IOException {
		Files.writeString(dir.resolve(name), content);
	}

	String read(String name) throws IOException {
		return Files.readString(dir.resolve(name));
	}

	@Test
	void joinsInputsIntoEachOutput() throws Exception {
		write("a", "first\n");
		write("b", "second\u0000\n");
		write("c", "third");
		assertEquals(List.of(SUCCESS), run("' quote\n/ slash\n; semicolon\n\nX\n"
			+ "d" + dir + "\noOne\nIa\nib\nD" + dir + "/\nOtwo\nIc\n"));
		assertEquals("first\nsecond\u0000\n", read("One"));
		assertEquals("third", read("two"));
	}

	@Test
	void cancelShowsInstructions() throws Exception {
		write("a", "a");
		List<String> shown = run("D" + dir + "\nOout\nIa\n", "-", "yes");
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).startsWith("Instructions: Select a command file."));
		assertFalse(Files.exists(dir.resolve("out")));
	}

	@Test
	void asksBeforeOverwriting() throws Exception {
		write("a", "new");
		write("out", "old");
		String commands = "D" + dir + "\nOout\nIa\n";
		String commandFile = dir.resolve("commands.txt").toString();
		String asked = "Overwrite File?: Do you want to overwrite this file? out";
		assertEquals(List.of(asked, FAILURE), run(commands, commandFile, "no"));
		assertEquals("old", read("out"));
		assertEquals(List.of(asked, SUCCESS), run(commands, commandFile, "yes"));
		assertEquals("new", read("out"));
	}

	@Test
	void reportsEachMistakeAndStops() throws Exception {
		write("a", "kept");
		Files.createDirectory(dir.resolve("sub"));
		String d = "D" + dir + "\n";
		assertEquals(List.of("FileJoiner Error: Directory does not exist: " + dir + "/none", FAILURE),
			run(d + "D" + dir + "/none\n"));
		assertEquals(List.of("FileJoiner Error: Output specified before directory.", FAILURE),
			run("Oout\n"));
		assertEquals(List.of("FileJoiner Error: Input specified before directory.", FAILURE),
			run("Ia\n"));
		assertEquals(List.of("FileJoiner Error: Input specified before output.", FAILURE),
			run(d + "Ia\n"));
		assertEquals(List.of("FileJoiner Error: File does not exist: missing", FAILURE),
			run(d + "Oout\nIa\nImissing\nIa\n"));
		assertEquals("kept", read("out"));
		assertEquals(List.of("FileJoiner Error: Not a file: sub", FAILURE), run(d + "Osub\n"));
		assertEquals(List.of("FileJoiner Error: Unrecognized command: Xout", FAILURE),
			run(d + "Xout\nOother\n"));
		assertFalse(Files.exists(dir.resolve("other")));
	}

	@Test
	void missingCommandFileIsReported() throws Exception {
		String missing = dir.resolve("missing.txt").toString();
		assertEquals(List.of("FileJoiner Error: File not found: " + missing),
			run("", missing, "yes"));
	}
}
