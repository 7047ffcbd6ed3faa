/*
 * Follows the school picker from a first launch. Picking a school opens main, and home's school
 * name reopens the list with the recent picks. The top bar's city opens CityActivity, whose result
 * is handed back by hand, and a pick in the new city is stored and shown. Other tests check that
 * the list can't be left without a school and that a located city the server does not serve is
 * refused.
 */
package com.galsatra.jianzhi.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galsatra.jianzhi.activity.CityActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.SearchSchoolActivity;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.manager.SettingManager;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Choose a city and a school; the schools picked before are offered again. */
public class SchoolTest extends StartTestBase {

  @Test
  public void cityThenSchoolIsStoredAndRecentSchoolsAreKept() {
    click(schoolRows(firstLaunchToSchoolList()).getChildAt(0));
    MainActivity main = next(MainActivity.class);
    settle();

    // Home's school name opens the school list again; the first pick is a recent school.
    click(main.findViewById(R.id.home_top_school));
    SearchSchoolActivity school = next(SearchSchoolActivity.class);
    waitFor("the school list", () -> schoolRows(school).getChildCount() == 2);
    assertEquals("江城大学", texts(school.findViewById(R.id.ll_history)));
    TopBarView bar = school.findViewById(R.id.select_school_topbar);
    assertEquals("武汉市", bar.mTvRight.getText().toString());

    // The city list: provinces on the left, their cities on the right.
    click(bar.mTvRight);
    // The request is peeked, not consumed, so next() can still open CityActivity and the result
    // can be matched to this intent later.
    Intent asked = shadowOf(school).peekNextStartedActivityForResult().intent;
    CityActivity city = next(CityActivity.class);
    RecyclerView left = city.findViewById(R.id.left_recyclerview);
    RecyclerView right = city.findViewById(R.id.right_recyclerview);
    // The lists only create rows once measured and laid out, hence layout() before reading their
    // texts.
    waitFor("the cities", () -> texts(layout(left)).contains("北京"));
    assertEquals("湖北省|北京", texts(left));
    assertEquals("武汉市|宜昌市", texts(layout(right)));
    // Tapping 北京 at position 1 swaps the right list to its cities.
    tap(left, 1);
    waitFor("Beijing's cities", () -> texts(layout(right)).equals("北京市"));
    tap(right, 0);
    assertTrue(city.isFinishing());
    ShadowActivity shadowCity = shadowOf(city);
    // The two activities were built separately, so the city's result code and intent are handed to
    // the school screen by hand.
    shadowOf(school).receiveResult(asked, shadowCity.getResultCode(), shadowCity.getResultIntent());
    // Beijing's city id "2" is stored as soon as the result arrives.
    assertEquals("2", SettingManager.getInstance().getCurCityId());

    // The list now holds Beijing's school; picking it stores it and opens the main screen.
    waitFor("Beijing's schools", () -> texts(schoolRows(school)).equals("京华大学"));
    assertEquals("北京市", bar.mTvRight.getText().toString());
    click(schoolRows(school).getChildAt(0));
    MainActivity home = next(MainActivity.class);
    assertEquals("4", SettingManager.getInstance().getCurSchoolId());
    assertEquals("京华大学", SettingManager.getInstance().getCurSchoolName());
    settle();
    // After settling, home shows the new school's name.
    assertEquals("京华大学", ((android.widget.TextView) home.findViewById(R.id.home_top_school)).getText().toString());

    // Both picks are offered as recent schools.
    click(home.findViewById(R.id.home_top_school));
    SearchSchoolActivity again = next(SearchSchoolActivity.class);
    waitFor("the school list", () -> schoolRows(again).getChildCount() > 0);
    // Recent schools are kept in pick order, the first pick first.
    assertEquals("江城大学|京华大学", texts(again.findViewById(R.id.ll_history)));
  }

  @Test
  public void withoutASchoolTheListCannotBeLeft() {
    SearchSchoolActivity school = firstLaunchToSchoolList();
    TopBarView bar = school.findViewById(R.id.select_school_topbar);
    // Without a saved school, the back arrow is not shown.
    assertTrue(bar.mImageBack.getVisibility() != View.VISIBLE);
    // The back key is refused too: a toast, and the screen stays.
    school.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals("请先设置学校", lastToast());
    assertTrue(!school.isFinishing());
  }

  @Test
  public void aLocatedCityTheServerDoesNotServeIsRefusedWithItsMessage() {
    // The geocoder's city is static, so it is switched for this test and restored in finally to
    // keep it from leaking into later tests.
    WuhanGeocoder.city = "上海市";
    try {
      SearchSchoolActivity school = firstLaunchToSchoolScreen();
      waitFor("the refusal", () -> "该城市暂未开通".equals(lastToast()));
      assertEquals(0, schoolRows(school).getChildCount());
      // No city id is stored for a refused city.
      assertEquals("", SettingManager.getInstance().getCurCityId());
    } finally {
      WuhanGeocoder.city = "武汉市";
    }
  }

  private static RecyclerView layout(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
    // Exact 540×1600 specs make the list create and position its rows before they are read.
    list.layout(0, 0, 540, 1600);
    return list;
  }

  /** A finger's tap on the row at that position. */
  private static void tap(RecyclerView list, int position) {
    View row = layout(list).getChildAt(position);
    // The centre of the row, taken from its laid-out bounds in the list's coordinates.
    float x = row.getLeft() + row.getWidth() / 2f;
    float y = row.getTop() + row.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
    // The lift comes 50 ms after the press at the same point, so it reads as a tap, not a drag.
    MotionEvent lift = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
    list.dispatchTouchEvent(press);
    list.dispatchTouchEvent(lift);
    // Events taken from the pool are returned to it after dispatch.
    press.recycle();
    lift.recycle();
    // settle runs the click's posted work before the caller checks the result.
    settle();
  }
}
