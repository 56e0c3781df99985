/*
 * Stores byte arrays as single-entry zip files and reads them back, but only while external
 * storage is mounted. Errors are logged through MyLogWriter.expLog rather than thrown to callers.
 * save creates any missing parent directories, compresses through encode and overwrites the target
 * file. load reads the first entry of an archive fully into memory and returns null when it
 * cannot.
 */
package lib.system.core;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class MyZip {
    
	/**
	 * Builds the zip in memory under one entry named src. Every close is attempted even after an
	 * earlier failure so all streams are released, and then any failure is raised as one
	 * IOException.
	 */
	private static byte[] encode(byte[] srcdata) throws IOException {
	    ByteArrayOutputStream dstMemory = new ByteArrayOutputStream();
	    BufferedOutputStream BOS = new BufferedOutputStream(dstMemory);
	    ZipOutputStream zos = new ZipOutputStream(BOS);
	    ZipEntry ze = new ZipEntry("src");
	    boolean error = false;
	    try {
	        zos.putNextEntry(ze);
	        zos.write(srcdata, 0, srcdata.length);
	    } catch (IOException e) {
	        MyLogWriter.expLog(e);
	        error = true;
	    }
        try {
            zos.closeEntry();
        } catch (IOException e) {
            MyLogWriter.expLog(e);
            error = true;
        }
        try {
            // Closing the zip stream writes the archive's directory and flushes the buffer into
            // dstMemory; taking the bytes before this would yield an incomplete archive.
            zos.close();
        } catch (IOException e) {
            MyLogWriter.expLog(e);
            error = true;
        }
	    try {
            BOS.close();
        } catch (IOException e) {
            MyLogWriter.expLog(e);
            error = true;
        }
	    byte[] dest = dstMemory.toByteArray();
	    try {
            dstMemory.close();
        } catch (IOException e) {
            MyLogWriter.expLog(e);
            error = true;
        }
	    if (error) {
	        throw new  IOException();
	    }
	    return dest;
	}

	
    /**
     * Returns null if storage is not mounted, the file cannot be opened, the first entry cannot be
     * read, or a read fails partway. When the archive has no entry, getNextEntry gives null, reads
     * return -1 at once and the result is an empty array.
     */
    public static byte[] load(String filepath) {
        byte[] bs = null;
        // Only a fully mounted, writable state counts; read-only storage is treated like no
        // storage.
        boolean sdflg = Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED);
        if (sdflg) {
            FileInputStream FIS = null;
            BufferedInputStream BIS = null;
            ZipInputStream zin = null;
            try {
                FIS = new FileInputStream(filepath);
                BIS = new BufferedInputStream(FIS);
                zin = new ZipInputStream(BIS);
            } catch (FileNotFoundException e) {
                MyLogWriter.expLog(e);
                return bs;
            }
            try {
                // A failure here closes the streams and returns null.
                zin.getNextEntry();
            } catch (IOException e1) {
                MyLogWriter.expLog(e1);
                try { zin.close(); } catch (IOException e) { MyLogWriter.expLog(e); }
                return bs;
            }
            if (zin != null) {
                ByteArrayOutputStream dstMemory = null;
                try {
                    // Copies the entry in 1024-byte chunks until read returns -1 at the end of the
                    // entry.
                    byte[] buf = new byte[1024];
                    int len;
                    dstMemory = new ByteArrayOutputStream();
                    while (true) {
                        len = zin.read(buf);
                        if (len == -1) {
                            break;
                        }
                        dstMemory.write(buf, 0, len);
                    }
                    bs = dstMemory.toByteArray();
                } catch (IOException e) {
                    MyLogWriter.expLog(e);
                }
                try {
                    dstMemory.close();
                } catch (IOException e) {
                    MyLogWriter.expLog(e);
                }
            }
            if (zin != null) {
                try {
                    // Closing the zip stream also closes the buffered and file streams below it,
                    // so the closes that follow repeat work already done.
                    zin.closeEntry();
                    zin.close();
                } catch (IOException e) {
                    MyLogWriter.expLog(e);
                }
            }
            if (BIS != null) {
                try {
                    BIS.close();
                } catch (IOException e) {
                    MyLogWriter.expLog(e);
                }
            }
            if (FIS != null) {
                try {
                    FIS.close();
                } catch (IOException e) {
                    MyLogWriter.expLog(e);
                }
            }
        }
        return bs;
    }
    
    /**
     * The result reports only whether storage was mounted: a failure to open or write the file is
     * logged and still returns true.
     */
    public static boolean save(String path, byte[] data) {
        boolean sdflg = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (sdflg) {
            File file = new File(path);
            Vector<File> parents = new Vector<File>();
            {
                File dir = file;
                // Collects every ancestor up to the root, for example /a/b and /a and / for
                // /a/b/c.
                while (true) {
                    final File parent = dir.getParentFile();
                    if (null == parent) break;
                    parents.add(parent);
                    dir = parent;
                }
                // Creates the ancestors from the root downward, because mkdir makes one level at a
                // time; on a directory that already exists it just returns false.
                for (int I=parents.size()-1;I>=0;I--) {
                    parents.get(I).mkdir();
                }
            }

            FileOutputStream fos = null;
            try {
                // Opens with append false, so any earlier file at the path is replaced.
                fos = new FileOutputStream(file, false);
            } catch (FileNotFoundException e) {
                MyLogWriter.expLog(e);
            }
            if (null != fos) {
                try {
                    byte[] zip = encode(data);
                    fos.write(zip);
                } catch (IOException e) {
                    MyLogWriter.expLog(e);
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    MyLogWriter.expLog(e);
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
