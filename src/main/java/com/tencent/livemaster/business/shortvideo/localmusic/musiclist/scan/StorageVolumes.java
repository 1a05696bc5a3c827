/*
 * Lists storage volumes through reflection on StorageManager's getVolumeList, keeping each volume
 * whose path is an existing writable directory and whose state, read with getVolumeState, counts
 * as mounted, and recording whether it is removable.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.storage.StorageManager;

import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.StorageInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageVolumes {
	@SuppressLint("NewApi")
	public static List<StorageInfo> getStorageList(Context context) {
		ArrayList<StorageInfo> list = new ArrayList<StorageInfo>();
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
			String volume_path = "";
			Method method_getVolumeList = StorageManager.class.getMethod("getVolumeList");
			method_getVolumeList.setAccessible(true);
			// A missing method or failed reflective call jumps to the catches below, so the result
			// then holds only the volumes added before the failure; other exception types are not
			// caught here.
			Object[] volumes = (Object[]) method_getVolumeList.invoke(sm);
			if (volumes != null) {
				for (int i = 0; i < volumes.length; i++) {
					Object storage = volumes[i];
					Class<?> volume = storage.getClass();
					Method method_getPath = volume.getMethod("getPath");

					volume_path = (String) method_getPath.invoke(storage);
					StorageInfo info = new StorageInfo(volume_path);
					File f = new File(info.getPath());
					if (f.exists() && f.isDirectory() && f.canWrite()) {
						Method method_isRemovable = volume.getMethod("isRemovable");
						// A failure to read the state is only printed; the volume is then kept or
						// dropped by whatever isMounted reports without a state set.
						try {
							Method method_getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
							info.setState((String) method_getVolumeState.invoke(sm, info.getPath()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (info.isMounted()) {
							info.isRemoveable = ((Boolean) method_isRemovable.invoke(storage)).booleanValue();
							list.add(info);
						}
					}
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		list.trimToSize();
		return list;
	}
}
