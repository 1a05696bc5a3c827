/*
 * Reads the system hosts file into a cached list of HostEntry objects and, with root access,
 * writes that list back over the system file. applyHosts first has writeTempHosts dump the cached
 * list into a private app file; writeTempHosts gets the list from getHosts(false). applyHosts then
 * remounts the hosts location read-write and backs up the current file. It replaces the file with
 * the temporary copy, fixes its owner and mode through runRootCommand, and remounts read-only.
 * getHosts and applyHosts synchronize on the single shared instance, so a reload cannot run during
 * an apply.
 */
package com.tencent.odtooldemo.hosts;

import android.content.Context;
import android.util.Log;

import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootTools.RootTools;
import com.tencent.hostlist.model.HostEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

public class HostManager {
  private static HostManager instance;

  /**
   * Written after every entry in the temporary file; falls back to "\n" when the property is
   * absent.
   */
  private static final String lineSeparator = System.getProperty("line.separator", "\n");

  /**
   * Null until the first getHosts call. A refresh assigns a new list instead of clearing this one,
   * so lists handed out earlier keep their old entries.
   */
  private List<HostEntry> hostEntries;

  private HostManager() {

  }

  public static HostManager getInstance() {
    if (instance == null) {
      instance = new HostManager();
    }
    return instance;
  }

  /**
   * Rereads the file only when nothing is cached or refresh is true. It keeps just the lines for
   * which HostEntry.parse returns non-null. On an I/O error the list holds whatever was read
   * before the failure, possibly nothing, but is never null. The live cached list is returned, so
   * a caller's edits to it are what applyHosts later writes.
   */
  public synchronized List<HostEntry> getHosts(boolean refresh) {
    if (hostEntries == null || refresh) {
      hostEntries = Collections.synchronizedList(new ArrayList<HostEntry>());
      LineReader reader = null;
      try {
        reader = FlagFiles.openLineReader(new File("/system/etc/hosts"), "UTF-8");
        while (reader.hasNext()) {
          HostEntry entry = HostEntry.parse(reader.nextLine());
          if (entry != null) {
            hostEntries.add(entry);
          }
        }
      } catch (IOException e) {
        Log.e("HostManager", "I/O error while opening hosts file");
      } finally {
        if (reader != null) {
          LineReader.closeQuietly(reader);
        }
      }
    }
    return hostEntries;
  }

	public synchronized boolean applyHosts(Context ctx) {
    if (!RootTools.isAccessGiven()) {
      Log.w("HostManager", "Can't get root access");
      return false;
    }

    if (!writeTempHosts(ctx)) {
      Log.w("HostManager", "Can't create temporary hosts file");
      return false;
    }
    // Matches where openFileOutput("hosts") put the file: if the files directory is D, the
    // temporary file is "D/hosts" and the backup is "D/hosts.bak".
    String tmpFile = String.format(Locale.US, "%s/%s", ctx.getFilesDir().getAbsolutePath(), "hosts");
    String oldHosts = String.format(Locale.US, "%s.bak", tmpFile);
    String hostsLocation;
    File hostsFile = new File("/system/etc/hosts");
    if (hostsFile.exists()) {
      try {
        // A symlinked hosts file is resolved to its target so the remount, copy and permission
        // commands act on the real file.
        if (FlagFiles.isSymlink(hostsFile)) {
          hostsLocation = hostsFile.getCanonicalPath();
        } else {
          hostsLocation = "/system/etc/hosts";
        }
      } catch (IOException e) {
        hostsLocation = "/system/etc/hosts";
        Log.e("HostManager", "Can't find hosts file");
      }
    } else {
      hostsLocation = "/system/etc/hosts";
      Log.w("HostManager", "Hosts file was not found in filesystem");
    }
    try {
      RootTools.remount(hostsLocation, "rw");

      // Clears any earlier backup so the copy below leaves exactly the current hosts file as the
      // backup.
      runRootCommand("rm -f", oldHosts);

      // The backup is taken before the delete below, so the previous contents survive if the later
      // copy fails.
      RootTools.copyFile(hostsLocation, oldHosts, false, true);

      runRootCommand("rm -f", hostsLocation);

      RootTools.copyFile(tmpFile, hostsLocation, false, true);

      // Root ownership and mode 644 keep the new file readable by all processes and writable only
      // by root.
      runRootCommand("chown 0:0", hostsLocation);

      runRootCommand("chmod 644", hostsLocation);

      // Reached only after every command succeeds; on failure the temporary file stays in the
      // files directory.
      ctx.deleteFile("hosts");
      return true;
    } catch (Exception e) {
      Log.e("HostManager", "Failed running root command");
    } finally {
      // Runs on both the success and the failure path, so the location is remounted read-only even
      // when a command throws.
      RootTools.remount(hostsLocation, "ro");
    }
    return false;
  }

  /**
   * Returns true once every entry and its separator are flushed. A failure while closing is only
   * logged and does not change a true result that was already decided.
   */
  private boolean writeTempHosts(Context context) {
    OutputStreamWriter osw = null;
    try {
      FileOutputStream fos = context.openFileOutput("hosts", Context.MODE_PRIVATE);
      osw = new OutputStreamWriter(fos);
      List<HostEntry> entries = getHosts(false);
      for (HostEntry e : entries) {
        osw.append(e.toString()).append(lineSeparator);
      }
      osw.flush();
      return true;
    } catch (IOException e) {
      Log.e("HostManager", "Error creating temporary hosts file:" + e.toString());
    } finally {
      if (osw != null) {
        try {
          osw.close();
        } catch (IOException e) {
          Log.e("HostManager", "Error while closing writer:" + e.toString());
        }
      }
    }
    return false;
  }

	/**
	 * Joins command and param with one space, queues the line on the root shell and blocks until
	 * it reports finished. A non-zero exit code becomes an IOException, which applyHosts catches
	 * as a failed step.
	 */
	private void runRootCommand(String command, String param)
      throws IOException, TimeoutException, RootDeniedException {
    Command cmd = new Command(0, false, String.format(Locale.US,
        "%s %s", command, param));
    RootShell.getShell(true).add(cmd);
    synchronized (cmd) {
      while (!cmd.isFinished()) {
        try {
          // The two-second timeout makes the loop recheck isFinished even if no notify ever
          // arrives. An interrupt restores the thread's flag and surfaces as an IOException.
          cmd.wait(2000);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw new IOException("Interrupted while waiting for root command");
        }
      }
    }
    if (cmd.getExitCode() != 0) {
      throw new IOException("Root command failed with exit code " + cmd.getExitCode());
    }
  }
}
