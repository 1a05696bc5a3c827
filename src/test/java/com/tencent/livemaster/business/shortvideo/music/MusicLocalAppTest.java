/*
 * Writes two silent WAV files into a Music folder on Robolectric's external storage and registers
 * that storage with the StorageManager shadow as a mounted primary volume. It then opens the local
 * music list and checks each row's length, title and singer. Last, it checks that no file under
 * the folder is still held open by the process.
 */
package com.tencent.livemaster.business.shortvideo.music;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.ui.MusicLocalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own audio, as the picker's "upload from this phone" row opens it: the files on the
 * device's storage are scanned and listed with their singer, title and length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicLocalAppTest {

    /** A 16-bit stereo 44.1 kHz WAV of the given seconds of silence. */
    private static byte[] wav(int seconds) {
        // The data size is seconds × 44,100 frames × 4 bytes per frame (2 channels × 2 bytes). For
        // the 12-second file that is 2,116,800 bytes.
        int data = seconds * 44100 * 4;
        // The 44-byte header comes before the samples. Fields are little-endian, as the RIFF
        // format requires, and the allocated buffer is already zeroed, which gives silence.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file size minus 8 (36 + data). The fmt chunk is 16 bytes: PCM
        // format 1, 2 channels, 44,100 Hz, a byte rate of 176,400, a block align of 4 and 16 bits
        // per sample. The data chunk size closes the header.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

    @Test
    public void phoneAudioListed() throws Exception {
        LocalServer local = Screens.server();
        Context app = RuntimeEnvironment.getApplication();
        // the device's storage, holding two songs
        File storage = Environment.getExternalStorageDirectory();
        File music = new File(storage, "Music");
        music.mkdirs();
        // One name has the form "singer - title" and the other has a title only. The assertions
        // below expect the singer to be split out for the first and absent for the second.
        try (FileOutputStream out = new FileOutputStream(new File(music, "Lina - Summer Rain.wav"))) {
            out.write(wav(12));
        }
        try (FileOutputStream out = new FileOutputStream(new File(music, "Night Drive.wav"))) {
            out.write(wav(3));
        }
        // Registers the storage directory as a mounted, primary volume so the list's scan can find
        // the files placed on it.
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolume("primary", storage, storage, "Internal storage", true, false, true, false, false, 0, android.os.Process.myUserHandle(), null, "primary", Environment.MEDIA_MOUNTED));

        Activity picker = Screens.caller();
        MusicLocalListActivity.jumpActivity(picker);
        MusicLocalListActivity activity = Screens.open(picker, MusicLocalListActivity.class);
        RecyclerView list = activity.findViewById(R.id.pull_recycler_view);
        LocalServer.waitFor(() -> list.getChildCount() >= 2);
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("00:12\nSummer Rain\nLina"));
        assertTrue(texts, texts.contains("00:03\nNight Drive"));
        // reading the songs leaves none of them open
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertTrue(fd.getCanonicalPath(), !fd.getCanonicalPath().startsWith(music.getCanonicalPath()));
        }
        Screens.show(activity, "music-local");
        local.stop();
    }
}
