/*
 * Tests the Jobs tab: its drop-down filter menus, opening a job from a row, paging by 10 with a
 * footer row, and pull to refresh. Static helpers find the Jobs fragment and its RecyclerView, and
 * count job rows with the footer left out; JobApplyTest reuses them. pick opens a menu by the text
 * on its tab, searches the visible ListView for the entry with that exact text and clicks it.
 * addJobs inserts extra jobs into the fake backend before the screen loads them.
 */
package com.galsatra.jianzhi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.galsatra.jianzhi.activity.JobDetailsActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.adapter.RecyclerFooterAdapter;
import com.galsatra.jianzhi.entity.FilterUrl;
import com.galsatra.jianzhi.fragment.JobFragmentNew;
import com.galsatra.jianzhi.home.BrowseTestBase;
import com.rallenor.jianzhi.R;

import org.junit.Before;
import org.junit.Test;

import backend.Row;

/** The Jobs tab, its filter menus, paging and pull to refresh. */
public class JobListTest extends BrowseTestBase {

  /** The filter choice lives for the process; each test starts as a fresh process does. */
  @Before
  public void freshFilter() {
    FilterUrl.instance().clear();
  }

  /** The Jobs tab's page. */
  static JobFragmentNew jobsTab(MainActivity main) {
    // The tab is selected before the fragment manager is searched, and the first JobFragmentNew
    // found is returned; none at all fails the test.
    tab(main, 1);
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof JobFragmentNew) {
        return (JobFragmentNew) f;
      }
    }
    throw new AssertionError("no Jobs tab");
  }

  static RecyclerView jobList(JobFragmentNew jobs) {
    return (RecyclerView) jobs.findViewById(R.id.recycler);
  }

  /** Job rows shown (the adapter's last row is its footer). */
  static int jobRows(JobFragmentNew jobs) {
    RecyclerView list = jobList(jobs);
    // A hidden list counts as zero rows. When a filter matches nothing, the count is then 0 rather
    // than the footer item alone.
    return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() - 1 : 0;
  }

  /** Opens a filter menu by its tab and picks one of its entries. */
  private static void pick(JobFragmentNew jobs, String menu, String entry) {
    View dropDown = jobs.findViewById(R.id.dropDownMenu);
    // The menu is found by the text on its tab. After an entry is picked, that text becomes the
    // entry, which is why the type menu is later opened as "家教".
    click(withText(dropDown, menu));
    ListView panel = visibleList(dropDown);
    for (int i = 0; i < panel.getAdapter().getCount(); i++) {
      // Each entry view is built fresh from the adapter (no recycled view) only to read its text.
      // The match is exact, and the click passes the position as the id too.
      View item = panel.getAdapter().getView(i, null, panel);
      if (texts(item).equals(entry)) {
        panel.performItemClick(item, i, i);
        frame();
        return;
      }
    }
    throw new AssertionError("no " + entry + " in " + menu);
  }

  /**
   * Depth-first search that skips any view that is not visible along with its whole subtree, and
   * returns the first visible ListView, or null if there is none.
   */
  private static ListView visibleList(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof ListView) {
      return (ListView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        ListView hit = visibleList(group.getChildAt(i));
        if (hit != null) {
          return hit;
        }
      }
    }
    return null;
  }

  /**
   * Adds count jobs named title1..titleN, all for school 1 with type 4, settlement type 1, status
   * "1" and the same createtime.
   */
  private static void addJobs(int count, String title) {
    for (int i = 1; i <= count; i++) {
      backend().state().insert("jobs", Row.of("school_id", "1", "top", "1", "type", "4", "settlement_type", "1",
          "title", title + i, "type_name", "服务员", "address", "江城大学", "company", "食堂", "price", "20",
          "price_type", "/小时", "time", "午餐时段", "desc", "打饭", "work_time_start", "11:00",
          "work_time_end", "13:00", "register_time_start", "2024-01-01", "register_time_end", "2030-12-31",
          "view_nums", 0, "status", "1", "status_name", "招聘中", "createtime", "2024-02-01 09:00"));
    }
  }

  @Test
  public void filtersNarrowTheListAndARowOpensTheJob() {
    MainActivity main = startMain();
    JobFragmentNew jobs = jobsTab(main);
    // The seeded school has four jobs in view, and 展会传单派发 must not be among them.
    waitFor("jobs of the school", () -> jobRows(jobs) == 4);
    String shown = listTexts(jobList(jobs), 4);
    assertTrue(shown, shown.contains("周末传单派发") && shown.contains("餐厅服务员"));
    // The price unit must show "元" exactly once before "/小时", not doubled.
    assertTrue(shown, shown.contains("元/小时") && !shown.contains("元元"));
    assertFalse(shown, shown.contains("展会传单派发"));

    pick(jobs, "职业类型", "家教");
    waitFor("tutoring only", () -> jobRows(jobs) == 1);
    assertTrue(texts(jobs.getView()).contains("初中数学家教"));
    assertTrue(texts(jobs.getView()).contains("家教|结算方式"));

    // The type filter stays on 家教, and adding 日结 on top matches no job, so the empty text shows
    // and jobRows is 0.
    pick(jobs, "结算方式", "日结");
    waitFor("nothing matches both", () -> texts(jobs.getView()).contains("暂时没有更多数据"));
    assertEquals(0, jobRows(jobs));

    // 不限 clears the type again, leaving only settlement 日结, which matches two jobs.
    pick(jobs, "家教", "不限");
    waitFor("paid daily", () -> jobRows(jobs) == 2);
    shown = listTexts(jobList(jobs), 2);
    assertTrue(shown, shown.contains("周末传单派发") && shown.contains("餐厅服务员"));

    click(row(jobList(jobs), 1));
    JobDetailsActivity details = follow(JobDetailsActivity.class);
    waitFor("details", () -> texts(details).contains("周末传单派发"));
    assertTrue(texts(details).contains("江城广告公司"));
  }

  @Test
  public void loadsMoreAtTheEndAndRefreshesOnPull() throws Exception {
    // 11 added jobs plus the 4 seeded ones make 15. Page 1 holds 10 and page 2 the remaining 5,
    // after which the footer reports LOADING_MORE_END.
    addJobs(11, "食堂帮工");
    MainActivity main = startMain();
    JobFragmentNew jobs = jobsTab(main);
    RecyclerView list = jobList(jobs);
    RecyclerFooterAdapter adapter = (RecyclerFooterAdapter) list.getAdapter();
    waitFor("first page", () -> jobRows(jobs) == 10);
    assertEquals(RecyclerFooterAdapter.PULLUP_LOAD_MORE, adapter.getLoadMoreStatus());

    // Scrolling to the end loads page 2, the last one.
    scrollToEnd(list, () -> jobRows(jobs) == 15);
    assertEquals(RecyclerFooterAdapter.LOADING_MORE_END, adapter.getLoadMoreStatus());
    assertTrue(texts(row(list, 14)).contains("周末传单派发"));

    // Pulling down reloads page 1, with a job added meanwhile on top.
    addJobs(1, "图书馆整理");
    // A pull gesture is not simulated. Instead, the refresh listener stored in
    // SwipeRefreshLayout's private mListener field is read by reflection and called directly.
    java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(jobs.findViewById(R.id.swipe))).onRefresh();
    // The refresh reloads only page 1, 10 rows, and resets the footer to PULLUP_LOAD_MORE.
    waitFor("first page again", () -> jobRows(jobs) == 10);
    // Scrolls back to the top so that row 0, the newly added job, is laid out before it is read.
    list.scrollToPosition(0);
    assertTrue(texts(row(list, 0)).contains("图书馆整理1"));
    assertEquals(RecyclerFooterAdapter.PULLUP_LOAD_MORE, adapter.getLoadMoreStatus());
  }
}
