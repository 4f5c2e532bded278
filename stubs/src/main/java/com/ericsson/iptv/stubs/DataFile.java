package com.ericsson.iptv.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a data file of the stand-ins: one record a line, fields separated by tabs, lines
 * starting with # left out. The folder of the files is the system property stubs.data.
 */
final class DataFile {

	private DataFile() {
	}

	static List<String[]> read(String name) {
		List<String[]> records = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("stubs.data", "stubs/data"), name), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					records.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not read stand-in data file " + name, e);
		}
		return records;
	}
}
