/*
 * Static file helpers for extracting a zip archive, deleting files and folders, hashing files to
 * MD5 hex, reading a stream into one string, storing objects with Java serialization and choosing
 * the app's files directory. Extraction checks each entry name with isInsideDir and builds the
 * output path with getRealFileName, which also creates parent folders. The MD5 match check builds
 * on getFileMd5, which builds on bytesToHex. saveObject and readObject both lock the class, so
 * only one of them runs at a time.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import android.content.Context;
import android.os.Environment;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import okhttp3.internal.Util;

public class FileUtil {
    private static final String logTag = FileUtil.class.getName();

    /**
     * Returns false only when a directory entry cannot be created; a read or write failure on a
     * file entry closes the archive and throws IOException. Either way, entries already extracted
     * stay on disk.
     */
    public static boolean unzip(File zipFile, String filePath) throws ZipException, IOException {

        //确保解压路径以分隔符结尾
        if (!filePath.endsWith("/")) {
            // Entry names are appended straight onto filePath, so it must end with a separator.
            filePath += File.separator;
        }
        Logger.debug(logTag, "unzip zipFile =" + zipFile);
        Logger.debug(logTag, "unzip unzipPath =" + filePath);

        //打开压缩文件
        java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zipFile);
        //开始解压
        Enumeration<?> entries = zip.entries();

        //循环对压缩包里的每一个文件进行解压
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // A folder whose name starts this way is skipped along with everything in it, since
            // its children share the prefix.
            if (entry.getName().startsWith("__") || entry.getName().startsWith(".")) {
                continue;
            }

            if (entry.getName().indexOf("../") != -1) {
                continue;
            }

            // Canonical paths are compared, so any entry whose resolved path falls outside
            // filePath is skipped.
            if (!isInsideDir(new File(filePath), new File(filePath, entry.getName()))) {
                continue;
            }

            //如果是文件夹，就创建个文件夹
            Logger.debug(logTag, "unzip unzipPath =" + entry.getName());
            // mkdir creates a single level, so this needs the parent folder to exist already; if
            // creation fails, unzip returns false.
            if (entry.isDirectory()) {
                String dirPath = filePath + entry.getName();
                File dir = new File(dirPath);
                Logger.debug(logTag, "unzip unzipPath =" + entry.getName());

                if (!dir.exists()) {
                    boolean creadok = dir.mkdir();
                    if (!creadok) {
                        // The archive is closed here because this early return skips the close at
                        // the end.
                        Util.closeQuietly(zip);
                        return false;
                    }
                }
            } else {
                //如果是文件，就先把这个文件所在的文件夹创建出来
                OutputStream os = null;
                BufferedInputStream is = null;


                try {
                    // getRealFileName creates the entry's parent folders before the output file is
                    // opened.
                    os = new BufferedOutputStream(new FileOutputStream(getRealFileName(filePath, entry.getName())));

                    //取得当前Entry输入流
                    is = new BufferedInputStream(zip.getInputStream(entry));

                    //读取当前Entry
                    int readLen = 0;
                    byte[] buf = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at the end of the entry.
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Util.closeQuietly(zip);
                    // The first exception is printed and a new one with no message or cause is
                    // thrown; the finally block still closes both streams.
                    throw new IOException();
                } finally {
                    // Streams are closed after each entry, so only one output file is open at a
                    // time.
                    Util.closeQuietly(is);
                    Util.closeQuietly(os);
                }
            }
        }

        zip.close();
        return true;
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        // A separator is added to the base so that a sibling such as /data/out2 does not pass as
        // inside /data/out; the base itself then fails the test, because its own canonical path
        // has no trailing separator.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }


    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir     指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // For baseDir /x and name a/b/c.txt, dirs is [a, b, c.txt], so /x/a/b is created and
        // /x/a/b/c.txt is returned; a name such as a/b/ splits into [a, b] because split drops the
        // trailing empty part.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);//新建文件
        String substr;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);

            }
            if (!ret.exists()) {
                ret.mkdirs();//创建此抽象路径的目录。

            }
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);

        } else {
            // A name with no slash goes directly under baseDir, and no folder is created.
            ret = new File(ret, absFileName);
            Logger.debug(logTag, "getRealFileName ret =" + ret);

        }
        return ret;
    }

    /**
     * 删除文件夹
     */
    public static boolean deleteDirectory(String dirPath) {

        //dirPath不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }

        // Children are deleted depth-first and the loop stops at the first failure, leaving the
        // rest in place; a path that is not a directory, or whose listing is null, returns false.
        boolean flag = true;

        File file = new File(dirPath);
        if (!file.isDirectory()) {
            return false;
        }

        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {//删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (flag) {
            // The directory is removed only after all its children are gone, since File.delete
            // fails on a directory that is not empty.
            return file.delete();
        }

        return false;
    }


    /**
     * Only regular files are deleted; a directory or a missing path returns false and nothing
     * changes.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || !file.exists())
            return false;

        return file.delete();
    }

    /**
     * Same rule as the path version, for a File already at hand.
     */
    public static boolean deleteFile(File file) {

        if (!file.isFile() || !file.exists())
            return false;

        return file.delete();
    }


    /**
     * The match is case-sensitive against the lower-case hex from getFileMd5, so an upper-case md5
     * never matches; a null or empty hash, from a missing file or a read error, gives false.
     */
    public static boolean isFileMd5Match(File file, String md5) {
        boolean match = false;
        String fileMd5 = getFileMd5(file);
        if (!StringUtil.isEmpty(fileMd5)) {
            if (fileMd5.equals(md5))
                match = true;
        }
        return match;
    }

    /**
     * Returns null when file is not a regular file and an empty string when reading or hashing
     * fails, so callers can tell the two cases apart.
     */
    public static String getFileMd5(File file) {

        if (file.isFile()) {
            String value = null;
            FileInputStream in = null;
            try {

                MessageDigest digest = MessageDigest.getInstance("MD5");

                byte[] buffer = new byte[1024];

                int length = -1;

                in = new FileInputStream(file);

                while ((length = in.read(buffer, 0, 1024)) != -1) {

                    digest.update(buffer, 0, length);

                }
                in.close();
                value = bytesToHex(digest.digest());
            } catch (Exception e) {
                value = "";
                e.printStackTrace();
            } finally {
                Util.closeQuietly(in);
            }
            return value;
        }
        return null;
    }


    /**
     * Each byte becomes two lower-case hex digits: 0x0A gives 0a, and -1 is masked to 255 and
     * gives ff. Null or empty input returns null, not an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        String result = null;
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    md5str.append(0);
                }
                md5str.append(hv);
            }
            result = md5str.toString();
        }
        return result;
    }

    /**
     * 以UTF-8读取流中的所有行并拼接（不含换行符），读取后关闭流。
     */
    public static String readStream(InputStream is) {
        String result = null;
        String line;
        InputStreamReader isr;
        BufferedReader br;

        // A null stream or a read error returns null; an empty stream returns an empty string.
        if (is == null) return result;

        try {
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            is.close();
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This close covers the error paths, where the earlier closes are skipped.
            Util.closeQuietly(is);
        }
        return result;

    }


    /**
     * Overwrites toFile. An object that is not Serializable makes writeObject throw an
     * IOException, which is caught, so the method returns false. A null object writes nothing and
     * also returns false.
     */
    public synchronized static boolean saveObject(Object object, File toFile) {

        boolean status = false;
        if (object != null) {

            ObjectOutputStream ootem = null;
            try {
                ootem = new ObjectOutputStream(new FileOutputStream(toFile));
                ootem.writeObject(object);
                ootem.close();
                status = true;

            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                if (ootem != null)
                    try {
                        ootem.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return status;
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
     * assigns the result, not here; a missing or unreadable file returns null.
     */
    public synchronized static <T> T readObject(File srcFile) {

        T t = null;

        FileInputStream fis = null;
        ObjectInputStream qw = null;
        try {
            fis = new FileInputStream(srcFile);
            qw = new ObjectInputStream(fis);
            t = (T) qw.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(qw);
            Util.closeQuietly(fis);
        }
        return t;
    }

    /**
     * 返回应用文件目录：外部存储可用时优先使用外部文件目录，否则使用内部文件目录。
     */
    public static String getAppFilesDir(Context context) {
        // Internal storage is chosen up front only when external storage is both unmounted and
        // removable; otherwise the external files directory is tried, and internal storage is used
        // if that returns null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            return context.getFilesDir().getPath();
        } else {
            if (context.getExternalFilesDir(null) != null) {
                return context.getExternalFilesDir(null).getPath();
            } else {
                return context.getFilesDir().getPath();
            }
        }
    }
}
