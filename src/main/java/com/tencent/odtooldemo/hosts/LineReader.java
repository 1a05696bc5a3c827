package com.tencent.odtooldemo.hosts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a text file line by line: hasNext reads one line ahead, nextLine hands it out.
 */
public class LineReader {

	private final BufferedReader reader;
	private String next;

	public LineReader(Reader reader) {
		this.reader = new BufferedReader(reader);
	}

	public boolean hasNext() throws IOException {
		if (next == null) {
			next = reader.readLine();
		}
		return next != null;
	}

	public String nextLine() throws IOException {
		hasNext();
		String line = next;
		next = null;
		return line;
	}

	public static void closeQuietly(LineReader lineReader) {
		try {
			lineReader.reader.close();
		} catch (IOException e) {
			// nothing to do
		}
	}
}
