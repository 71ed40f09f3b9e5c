/*
 * Copies one archive entry to a file under an output directory through an 8 KB buffer; a directory
 * entry only creates its directory.
 */
package com.valvara.base.provider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts entries of an archive.
 */
public class ZipHelper {

	/**
	 * Writes the entry under outputDir at its path in the archive, creating the directories it
	 * needs.
	 */
	public static void unzipEntry(ZipFile zipFile, ZipEntry entry, File outputDir) throws IOException {
		// The entry name is resolved against outputDir, so a name with slashes lands in nested
		// folders.
		File target = new File(outputDir, entry.getName());
		if (entry.isDirectory()) {
			mkdirs(target);
			return;
		}
		// The parent is created first because an archive may list a file before, or without, its
		// directory entry.
		mkdirs(target.getParentFile());
		InputStream in = zipFile.getInputStream(entry);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private static void mkdirs(File directory) throws IOException {
		// An existing directory passes; otherwise mkdirs returning false, for example when a file
		// already has that name, is an error.
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Could not create " + directory);
		}
	}
}
