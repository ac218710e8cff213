/*
 * Static helpers open a zip archive for reading or writing, read one entry whole or as a stream,
 * add entries and close. Each catches its exceptions and passes them to
 * ExceptionHandler.handleException tagged "ZIPFile" instead of throwing, so the open and read
 * helpers signal failure only by returning null. Writing takes openZipFile2Write, then
 * writeFile2ZipFile per entry, then closeZipFile, which completes the archive.
 */
package wisdom.xml.file;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import kti.xml.servlet.utils.ExceptionHandler;

public class ZIPFile {

	public static void closeZipFile(ZipFile zf) {
		try {
			zf.close();
		} catch (Exception e) {
			ExceptionHandler.handleException(e,"ZIPFile");
		}
	}

	public static void closeZipFile(ZipOutputStream zos) {
		try {
			zos.close();
		} catch (Exception e) {
			ExceptionHandler.handleException(e,"ZIPFile");
		}
	}

	public static ZipFile openZipFile2Read(String fileName) {
		try {
			return new ZipFile(fileName);
		} catch (Exception e) {
			ExceptionHandler.handleException(e,"ZIPFile");
		}
		return null;
	}

	public static ZipOutputStream openZipFile2Write(String fileName) {
		ZipOutputStream zos = null;
		try {
			// Bytes pass through the zip compressor, a buffer and an Adler32 checksum before
			// reaching the file.
			zos = new ZipOutputStream (
					new BufferedOutputStream(
						new CheckedOutputStream(
							new FileOutputStream(fileName),
							new Adler32()
							)
						)
				);

		} catch (Exception e) {
			ExceptionHandler.handleException(e,"ZIPFile");
		}
		return zos;
	}

	/**
	 * Reads an entry in 1K chunks; returns null if the entry is missing or cannot be read.
	 */
	public static byte[] readFileFromZipFile(String fileName, ZipFile zipFile) {
		byte[] buffer = new byte[1024];
		byte[] data = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ZipEntry ze = zipFile.getEntry(fileName);
			int count = 0;
			InputStream is = zipFile.getInputStream(ze);
			// read returns -1 only at the end of the entry, so every chunk, including a short last
			// one, is copied by its count.
			while ( ( count = is.read( buffer ) ) >= 0) {
				baos.write(buffer,0,count);
			}
			is.close();
			// Assigned only after the full read, so a failure midway returns null rather than
			// partial bytes.
			data = baos.toByteArray();
		} catch (Exception e) {
			ExceptionHandler.handleException(e,"ZIPFile");
		}
		return data;
	}

	public static InputStream readFileFromZipFileStream(String fileName, ZipFile zipFile) {
		InputStream is = null;
		try {
			// The returned stream belongs to the caller, who must finish reading and close it
			// before the ZipFile is closed.
			ZipEntry ze = zipFile.getEntry(fileName);
			is = zipFile.getInputStream(ze);
		} catch (IOException e) {
			ExceptionHandler.handleException(e,"ZIPFile");
		}
		return is;
	}

	public static void writeFile2ZipFile(String fileName, byte[] data, ZipOutputStream zos) {
		ZipEntry ze = new ZipEntry(fileName);
		ze.setSize(data.length);
		try {
			zos.putNextEntry(ze);
			zos.write(data);
		} catch (IOException e) {
			ExceptionHandler.handleException(e,"ZIPFile");
		}
	}

}
