/*
 * Extracts the entries of a zip stream into outputDir, creating the directory and any parent
 * folders as needed. Entries are read in stream order through one reused 1 MB buffer.
 */
package com.tencent.mhoapp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzip {

	/**
	 * With override false, an entry whose target already exists is left untouched. An IOException
	 * is printed and rethrown to the caller; on success the ZipInputStream is closed, and source
	 * with it.
	 */
	public static void unZip(InputStream source, String outputDir, boolean override) throws IOException {
		ZipInputStream inZip = null;
		FileOutputStream writer = null;
		File file = new File(outputDir);
		if (!file.exists())
			file.mkdirs();

		inZip = new ZipInputStream(source);
		try {
			// The trailing separator makes the prefix check match only paths inside the directory,
			// not a sibling folder whose name begins the same way.
			String canonicalDir = new File(outputDir).getCanonicalPath() + File.separator;
			ZipEntry zipEntry = inZip.getNextEntry();
			byte[] buffer = new byte[1024 * 1024];
			while (zipEntry != null) {
				// skip entries that would land outside the output directory
				if (!new File(outputDir + File.separator + zipEntry.getName()).getCanonicalPath().startsWith(canonicalDir)) {
					zipEntry = inZip.getNextEntry();
					continue;
				}
				if (zipEntry.isDirectory()) {
					file = new File(outputDir + File.separator + zipEntry.getName());
					if (override || !file.exists()) {
						file.mkdir();
					}
				} else {
					file = new File(outputDir + File.separator + zipEntry.getName());
					if (override || !file.exists()) {
						file.getParentFile().mkdirs();
						file.createNewFile();
					} else {
						// Skipping without reading is enough, because getNextEntry moves past the
						// unread data of the current entry.
						zipEntry = inZip.getNextEntry();
						continue;
					}
					writer = new FileOutputStream(file);
					int len;
					// read returns -1 at the end of the current entry, which ends the copy for
					// that file.
					while ((len = inZip.read(buffer)) > 0) {
						writer.write(buffer, 0, len);
					}
					writer.close();
				}
				zipEntry = inZip.getNextEntry();
			}
			inZip.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
