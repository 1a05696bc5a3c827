/*
 * Drives the hosts-editing view inside a Robolectric activity. Each test builds the view with
 * show(), finds widgets by type, visible text or hint through the recursive find helper, clicks
 * them, and checks toasts, visibility and list contents. Background tasks run inline, and idle()
 * drains the main looper after any action that posts work, so the assertions see finished results.
 * The tests cover the add form's validation and the failed write without root, the long-press menu
 * that comments out and deletes an entry, discarding a half-filled form, and the two switches that
 * follow flag files in external storage.
 */
package com.tencent.odtooldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hostlist.model.HostEntry;
import com.tencent.odtooldemo.hosts.HostManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ODToolViewTest {

	private Activity activity;

	@Before
	public void setUp() {
		// Runs any AsyncTask work the view starts on the calling thread, so only its main-thread
		// callbacks are left queued for idle() to run.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// setup() takes the activity through create, start and resume, so the view placed in it is
		// attached to a visible window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private ODToolView show() {
		// A null attribute set builds the view as code would, with no XML attributes.
		ODToolView view = new ODToolView(activity, null);
		activity.setContentView(view);
		return view;
	}

	/**
	 * Depth-first walk in pre-order: the root is checked before its children, and children are
	 * visited in index order. So get(0) and get(1) on the result are the first and second matching
	 * widgets in layout order, which the row and switch checks below rely on.
	 */
	private static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * Returns the first TextView in walk order whose shown text equals the string exactly; buttons
	 * match too, since Button extends TextView. It fails the test at once rather than returning
	 * null.
	 */
	private static TextView text(View root, String text) {
		for (TextView v : find(root, TextView.class)) {
			if (text.equals(v.getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no view shows " + text);
	}

	/**
	 * Matches on the hint, which stays the same while the field's text changes, so a field can be
	 * found again after it has been filled.
	 */
	private static EditText input(View root, String hint) {
		for (EditText v : find(root, EditText.class)) {
			if (hint.equals(String.valueOf(v.getHint()))) {
				return v;
			}
		}
		throw new AssertionError("no input " + hint);
	}

	/**
	 * Runs every task queued on the paused main looper; call it after any click whose effect is
	 * posted rather than done at once.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric's most recently shown dialog, cast to the support-library AlertDialog; a dialog
	 * of another type would throw ClassCastException here.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void listsAndEditsHostEntries() {
		ODToolView view = show();
		ListView list = find(view, ListView.class).get(0);
		// This host has no /system/etc/hosts, so the list starts empty.
		assertEquals(0, list.getAdapter().getCount());

		// Pressing add hides the add label and shows the form holding the three inputs; the form
		// is reached as the parent of the first input.
		TextView add = text(view, "+ 增加一个条目");
		add.performClick();
		View form = (View) input(view, "resource IP/Host").getParent();
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals(View.GONE, add.getVisibility());

		// Saving with both host fields empty is refused with a toast.
		text(view, "保存").performClick();
		assertEquals("请填入完整的信息", ShadowToast.getTextOfLatestToast());

		input(view, "resource IP/Host").setText("example.com");
		input(view, "dest IP/Host").setText("127.0.0.1");
		input(view, "备注(可空)").setText("local test");
		text(view, "保存").performClick();
		idle();
		// Writing the system hosts file needs root, which this host never grants: the form stays,
		// the entry is not kept and a retry is tried again, not refused as a duplicate.
		assertEquals("操作失败,请检查root权限", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals(0, list.getAdapter().getCount());
		// Clearing the toast record makes the next check prove that the retry raised a new toast,
		// not the one left over from the first save.
		ShadowToast.reset();
		text(view, "保存").performClick();
		idle();
		assertEquals("操作失败,请检查root权限", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());

		// An entry as a device's hosts file lists it (this host has none).
		HostManager.getInstance().getHosts(false).add(HostEntry.parse("127.0.0.1 example.com #local test"));
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		// Draining the looper lets the ListView run the layout that notifyDataSetChanged
		// requested, so getChildAt(0) returns a built row.
		idle();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		// In walk order the row's TextViews are host, target, then the prefixed remark, all taken
		// from the single hosts line added above.
		assertEquals("example.com", find(row, TextView.class).get(0).getText().toString());
		assertEquals("127.0.0.1", find(row, TextView.class).get(1).getText().toString());
		assertEquals("备注:local test", find(row, TextView.class).get(2).getText().toString());

		// Long press: option 1 comments the entry out, and its row is highlighted.
		row.performLongClick();
		// The menu lists actions by position; while the entry is active, item 1 reads as the
		// comment action.
		AlertDialog menu = latestDialog();
		assertEquals("注释", menu.getListView().getAdapter().getItem(1));
		// performItemClick runs the dialog's item handler as a tap would.
		shadowOf(menu.getListView()).performItemClick(1);
		idle();
		// A fresh view is taken from the adapter to read the background that a commented entry
		// gets: black at alpha 40.
		View rebound = list.getAdapter().getView(0, null, list);
		assertEquals(Color.argb(40, 0, 0, 0), ((ColorDrawable) rebound.getBackground()).getColor());

		// Long press again: option 0 asks, then deletes the entry.
		row.performLongClick();
		menu = latestDialog();
		// Item 1 now reads as the uncomment action, which shows that the commented state was kept.
		assertEquals("取消注释", menu.getListView().getAdapter().getItem(1));
		shadowOf(menu.getListView()).performItemClick(0);
		idle();
		// Deletion asks first, and the confirmation dialog's positive button carries it out.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void cancelWithTextAsksBeforeDiscardingTheForm() {
		ODToolView view = show();
		TextView add = text(view, "+ 增加一个条目");
		add.performClick();
		// Cancelling an empty form closes it without asking.
		text(view, "取消").performClick();
		assertEquals(View.VISIBLE, add.getVisibility());

		add.performClick();
		input(view, "备注(可空)").setText("only a remark");
		input(view, "dest IP/Host").setText("10.0.0.1");
		// With text in the inputs, cancel asks first; confirming empties every input and brings
		// the add label back.
		text(view, "取消").performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.VISIBLE, add.getVisibility());
		// A fresh lookup by hint proves that the same fields were emptied.
		assertEquals("", input(view, "dest IP/Host").getText().toString());
		assertEquals("", input(view, "备注(可空)").getText().toString());
	}

	@Test
	public void switchesFollowAndSetTheFlagFiles() throws Exception {
		// Both flag files sit at the root of external storage. testhelper.tt is created before the
		// view is built, so its switch must start checked.
		File testEnv = new File(Environment.getExternalStorageDirectory(), "testhelper.tt");
		File sandbox = new File(Environment.getExternalStorageDirectory(), "testhelper.ps");
		// mkdirs makes sure the storage root exists, and createNewFile returns true only if the
		// file was not already there.
		testEnv.getParentFile().mkdirs();
		assertTrue(testEnv.createNewFile());
		ODToolView view = show();
		final List<String> changes = new ArrayList<String>();
		// Records the callbacks in the order they are called, so the final check also proves that
		// toggling a switch fires no apply callback.
		view.setOnConfigurationChangedListener(new ODToolView.ConfigChangeListener() {
			@Override
			public void onApplySucceeded() {
				changes.add("applied");
			}

			@Override
			public void onTestEnvChanged(boolean enable) {
				changes.add("test " + enable);
			}

			@Override
			public void onSandboxChanged(boolean enable) {
				changes.add("sandbox " + enable);
			}
		});
		// The walk order of find sets the switch order: the first CheckBox follows testhelper.tt,
		// the second follows testhelper.ps.
		CheckBox testBox = find(view, CheckBox.class).get(0);
		CheckBox sandboxBox = find(view, CheckBox.class).get(1);
		assertTrue(testBox.isChecked());
		assertFalse(sandboxBox.isChecked());

		// Each click changes its flag file at once and shows a toast: unchecking deletes
		// testhelper.tt, checking creates testhelper.ps.
		testBox.performClick();
		assertFalse(testEnv.exists());
		assertEquals("线上环境", ShadowToast.getTextOfLatestToast());
		sandboxBox.performClick();
		assertTrue(sandbox.exists());
		assertEquals("进入支付沙箱环境", ShadowToast.getTextOfLatestToast());
		assertEquals("[test false, sandbox true]", changes.toString());
	}
}
