package com.tencent.ibg.tcutils.util;

/**
 * Another name under which callers reach {@link FileUtil}.
 */
public class FileHelper extends FileUtil {
}
