/*
 * Walks every storage root from StorageVolumes and reports each new audio file to a ScanListener
 * as a MusicItem. scanDir recurses into directories and hands files with a wanted extension to
 * scanFile, which hashes the file, lets the listener skip known hashes, splits the base name into
 * singer and title, and decodes the file for its duration. Everything runs synchronously on the
 * calling thread.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan;

import android.Manifest;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DateUtil;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioDecoder;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioInfo;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.util.DecoderRegistry;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.StorageInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class MusicScanner {
	private static String [] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * isAlreadyScanned is asked before any decoding so known hashes cost only the hash;
	 * onMusicFound receives each fully filled item.
	 */
	public interface ScanListener {
		boolean isAlreadyScanned(String md5);
		void onMusicFound(MusicItem item);
	}

	public static void scanAll(ScanListener listener) {
		List<StorageInfo> storageList = StorageVolumes.getStorageList(AppContext.getContext());
		for (int i = 0; i < storageList.size(); i++) {
			String diskPath = storageList.get(i).getPath();
			scanDir(diskPath, listener);
		}
	}

	// 遍历 & 筛选音频文件路径
	private static void scanDir(String diskPath, ScanListener listener) {
		File dirFile = new File(diskPath);
		File[] allFiles = dirFile.listFiles();

		if (allFiles == null || allFiles.length <= 0)
			return;

		for (int i = 0; i < allFiles.length; i++) {
			File file = allFiles[i];
			if (file.isFile()) {
				String fileName = file.getName();
				String extFileName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
				if ("ape,flac,mp3,wav".indexOf(extFileName) != -1) {
					scanFile(file, listener);
				}
			} else if (file.isDirectory() && file.getPath().indexOf("/.") == -1) {
				scanDir(file.getPath(), listener);
			}
		}
	}

	private static void scanFile(File file, ScanListener listener) {
		String md5 = FileMd5.computeMd5(file).toLowerCase();
		if (listener != null && listener.isAlreadyScanned(md5)) {
			// 已经添加至列表的跳过，不用重复解析文件获取信息
			return;
		}
		String singer = "unknow";
		String title = getBaseName(file);
		// Splits on a dash with optional surrounding spaces: "Singer - Song" gives singer "Singer"
		// and title "Song"; with three or more parts only the first two are used, and without a
		// dash the singer stays "unknow".
		if (title.contains("-")) {
			if (title.split("\\s*-\\s*").length >= 2) {
				singer = title.split("\\s*-\\s*")[0].trim();
				title = title.split("\\s*-\\s*")[1].trim();
			}
		}
		String path = file.getPath();
		String extension = getExtension(path);
		AudioDecoder decoder = DecoderRegistry.getDecoder(path);
		// With no decoder for the path, or a null decode result, the file is dropped without a
		// report.
		if (decoder != null) {
			AudioInfo audioInfo = decoder.decode(file);
			if (audioInfo != null) {
				int duration = (int) audioInfo.getDuration();
				String durationText = formatDuration(duration);
				long length = file.length();
				String sizeText = formatSize(length);
				// The item is built only when a listener exists, but hashing and decoding run
				// regardless.
				if (listener != null) {
					MusicItem item = new MusicItem();
					item.setCreateTime(DateUtil.formatDateTime(new Date()));
					item.setDuration((long) duration);
					item.setDurationText(durationText);
					item.setFileExt(extension);
					item.setFilePath(path);
					item.setFileSize(length);
					item.setFileSizeText(sizeText);
					item.setHash(md5);
					item.setSongName(title);
					item.setSingerName(singer);
					item.setStatus(0);
					item.setUploadProgress(0);
					listener.onMusicFound(item);
				}
			}
		}
	}

	/**
	 * Picks the largest unit below the size and shows two decimals: 1536 bytes gives "1.50K", 512
	 * gives "512.00B"; the # pattern prints no leading zero, so 0 bytes gives ".00B".
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Converts milliseconds to mm:ss with no hour field: 3,725,000 ms gives "62:05".
	 */
	public static String formatDuration(int duration) {
		int totalSeconds = duration / 1000;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Keeps minutes modulo 60, dropping whole hours: 3,725,000 ms gives "02:05".
	 */
	public static String formatMillis(int duration) {
		int totalSeconds = duration / 1000;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		return String.format("%02d:%02d", minutes % 60, seconds);
	}

	public static String getExtension(String name) {
		String result;
		int i = name.lastIndexOf(".");
		if (i == -1) {
			result = "";
		} else {
			result = name.substring(i + 1).toLowerCase();
		}
		return result;
	}

	/**
	 * Strips the last dot and everything after it; ".hidden" yields an empty string and a name
	 * without a dot is returned whole.
	 */
	public static String getBaseName(File file) {
		String name = file.getName();
		if (name != null && name.length() > 0) {
			int i = name.lastIndexOf('.');
			if (i > -1 && i < name.length()) {
				return name.substring(0, i);
			}
		}
		return name;
	}
}
