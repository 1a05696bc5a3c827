/*
 * Checks the logger's file output. SdkLogger's shared instance must write formatted lines for the
 * levels that reach the file. A FileLogger built on a temporary folder must fill fixed-size blocks
 * one after another and then wrap back to the first. Writing happens on a worker thread, so every
 * check polls the folder through awaitLines until the expected text appears.
 */
package com.tencent.open.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Waits for the worker thread to write a line that contains text, then returns all lines. */
	private static List<String> awaitLines(File dir, String name, String text) throws Exception {
		// Polls up to 200 times at 50 ms, about 10 s in all, waiting for exactly one day folder
		// whose named file holds the text. If that never happens the loop ends, and readAllLines
		// fails on the last path tried, or on a null file if no folder ever appeared.
		File file = null;
		for (int i = 0; i < 200; i++) {
			File[] days = dir.listFiles();
			if (days != null && days.length == 1) {
				file = new File(days[0], name);
				if (file.exists() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text)) {
					break;
				}
			}
			Thread.sleep(50);
		}
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void sdkLoggerWritesFormattedLinesOfTheFileLevelsToItsFile() throws Exception {
		SdkLogger.logVerbose("TagV", "left out of the file");
		SdkLogger.logInfo("TagI", "hello file");
		SdkLogger.logError("TagE", "failed", new IOException("disk"));
		// Flushes the shared logger's file logger before the file is polled.
		SdkLogger.getInstance().fileLogger.flush();

		List<String> lines = awaitLines(SdkLogger.getLogFile(), "0.log", "IOException: disk");
		// The lines are a header, then the info line, then the error line with the exception's
		// toString on a line of its own. Verbose is below the file level and must not appear
		// anywhere.
		assertTrue(lines.get(0), lines.get(0).contains(" A/openSDK_LOG("));
		assertTrue(lines.get(0).endsWith(" SDK_VERSION:2.9.4.lite"));
		// The timestamp is five two-digit fields and three-digit milliseconds, followed by the
		// level letter, the tag and the thread name in parentheses.
		assertTrue(lines.get(1), lines.get(1).matches("\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d\\d:\\d\\d:\\d\\d\\.\\d{3} I/TagI\\(.+\\): hello file"));
		assertTrue(lines.get(2), lines.get(2).endsWith(" E/TagE(" + Thread.currentThread().getName() + "): failed"));
		assertEquals("java.io.IOException: disk", lines.get(3));
		for (String line : lines) {
			assertFalse(line.contains("TagV"));
		}
	}

	@Test
	public void fullBlocksMoveTheLogToTheNextFileThenBackToTheOldest() throws Exception {
		// Two blocks of 100 bytes a day and a one-character buffer, so every line is written at
		// once. With thread "t" each line below is 61 bytes: two fill a block.
		LogFileConfig config = new LogFileConfig(tmp.getRoot(), 7, 2, 100, "log-test", 1, 10, ".log", 1024);
		FileLogger logger = new FileLogger(LogConstants.FILE_LEVEL, true, LogFormatter.DEFAULT, config);
		Thread t = new Thread("t");
		String[] messages = {"line one of the first block...", "line two of the first block...",
				"line one of the second block..", "line two of the second block..", "starts the first block again"};
		for (int i = 0; i < messages.length; i++) {
			logger.logIfEnabled(4, t, 0, "T", messages[i], null);
			awaitLines(tmp.getRoot(), i < 2 || i == 4 ? "0.log" : "1.log", messages[i]);
		}
		assertEquals(2, awaitLines(tmp.getRoot(), "1.log", messages[3]).size());
		List<String> restarted = awaitLines(tmp.getRoot(), "0.log", messages[4]);
		assertEquals(1, restarted.size());
		assertTrue(restarted.get(0), restarted.get(0).endsWith(" I/T(t): starts the first block again"));

		// A disabled logger writes nothing, and a verbose line (level 1) is below the file level.
		// After a 300 ms pause, 0.log must still hold only the restarted line.
		logger.setEnabled(false);
		logger.logIfEnabled(16, t, 0, "T", "dropped while disabled", null);
		logger.setEnabled(true);
		logger.logIfEnabled(1, t, 0, "T", "verbose is below the file level", null);
		Thread.sleep(300);
		assertEquals(restarted, awaitLines(tmp.getRoot(), "0.log", messages[4]));
	}
}
