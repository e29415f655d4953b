package com.uc.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.uc.news.view.MainView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TmainProbeTest extends AppTestBase {
	@Test
	public void probe() throws Exception {
		firstRun();
		System.out.println("PROBE ext " + Environment.getExternalStorageState());
		System.out.println("PROBE body " + Arrays.toString(new File(APP_DIR, "UCDeskData/Body").list()));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivityMain.class);
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
		System.out.println("PROBE tip " + ActivityMain.tipShowing);
		View root = main.findViewById(R.id.root_main);
		main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
		MainView mv = (MainView) root;
		for (int i = 0; i < 40 && mv.getExtendAnimation() != null; i++) {
			root.draw(c);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		ListView list = MainView.getCurrentListView(mv);
		System.out.println("PROBE list " + list.getChildCount() + " shown " + list.isShown());
		View row = list.getChildAt(1);
		boolean r = list.showContextMenuForChild(row);
		System.out.println("PROBE ctx " + r + " dialog " + ShadowDialog.getLatestDialog());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog) {
			ListView lv = ((AlertDialog) d).getListView();
			System.out.println("PROBE items " + lv.getAdapter().getCount() + " " + lv.getAdapter().getItem(0));
			lv.performItemClick(lv.getChildAt(0), 0, 0);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Dialog d2 = ShadowDialog.getLatestDialog();
			System.out.println("PROBE confirm " + d2 + " " + (d2 == null ? "" : screenText(d2.getWindow().getDecorView())));
		}
		main.onKeyDown(82, new KeyEvent(KeyEvent.ACTION_DOWN, 82));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog m = ShadowDialog.getLatestDialog();
		View mmv = m.findViewById(R.id.main_menu_view);
		System.out.println("PROBE menu " + m + " view " + mmv + " " + (mmv == null ? "" : mmv.getWidth() + "x" + mmv.getHeight()));
	}
}
