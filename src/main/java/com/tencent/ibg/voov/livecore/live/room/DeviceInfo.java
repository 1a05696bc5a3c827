/*
 * Reads three hardware figures from the Linux proc and sys trees: total memory from the first line
 * of /proc/meminfo, the CPU core count from matching entries in /sys/devices/system/cpu, and the
 * maximum frequency of cpu0 by running cat as a child process. The three methods share no state
 * and can be called in any order. Each one swallows read errors and returns a default (0, or 1 for
 * the core count) instead of throwing.
 */
package com.tencent.ibg.voov.livecore.live.room;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class DeviceInfo {

    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String firstLine = null;
        BufferedReader reader = null;
        try {
            // The reader gets an 8-char buffer and reads a single line. A missing or unreadable
            // file leaves firstLine null, which makes the method return 0.
            reader = new BufferedReader(new FileReader(memInfoPath), 8);
            String line = reader.readLine();
            if (line != null) {
                firstLine = line;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
            }
        }
        // the value sits between the ':' and the "kB" unit
        return TextUtils.isEmpty(firstLine)? 0: Integer.parseInt(firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim());
    }

    public static int getCpuCoreCount() {
        class CpuDirFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Matches names with exactly one digit, cpu0 through cpu9. Sibling entries such as
                // cpufreq or cpuidle do not match.
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        }

        // The result stays 1 only when listFiles returns null, as for a missing or unreadable
        // directory. A directory that exists but holds no matching entry gives 0.
        int cpuCount = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] cpuFiles = dir.listFiles(new CpuDirFilter());
            if (cpuFiles != null) {
                cpuCount = cpuFiles.length;
            }
        } catch (Exception e) {
        }
        return cpuCount;
    }

    public static long getMaxCpuFrequency() {
        long max_freq = 0;
        Process process = null;
        BufferedReader reader = null;

        try {
            String[] args = {
                    "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
            };
            ProcessBuilder cmd = new ProcessBuilder(args);
            process = cmd.start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            // A non-numeric line throws NumberFormatException. That is caught as a
            // RuntimeException and leaves max_freq at 0.
            if (!TextUtils.isEmpty(line))
                max_freq = Long.parseLong(line);
        } catch(RuntimeException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
            }
            // Destroying the child process in finally releases it even when reading or parsing
            // failed.
            if (process != null) process.destroy();
        }
        return max_freq;
    }

}
