/*
 * Drives SearchJobActivity opened from the Home tab's search box. search fills the input and fires
 * the keyboard's search action; chooseType opens the type popup and clicks a row of the ListView
 * that firstList finds in it. One test searches jobs, switches to shops and opens a result of
 * each; the other checks the toast for a blank keyword and the empty-result message.
 */
package com.galsatra.jianzhi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galsatra.jianzhi.activity.JobDetailsActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.SearchJobActivity;
import com.galsatra.jianzhi.activity.ShopDetailsActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Searching jobs or shops from the Home tab's search box. */
public class SearchTest extends BrowseTestBase {

  /**
   * follow fails unless the started intent names SearchJobActivity, so this returns only the
   * search screen.
   */
  private static SearchJobActivity openSearch() {
    MainActivity main = startMain();
    click(main.findViewById(R.id.home_top_search));
    return follow(SearchJobActivity.class);
  }

  /** Types the keyword and presses the keyboard's search key. */
  private static void search(SearchJobActivity screen, String keyword) {
    EditText input = (EditText) screen.findViewById(R.id.job_top_input);
    input.setText(keyword);
    // setText alone starts no search; firing IME_ACTION_SEARCH runs the editor-action listener
    // just as the keyboard's search key does.
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  /** Picks an entry of the type menu (0 搜兼职, 1 搜商家). */
  private static void chooseType(SearchJobActivity screen, int position) {
    click(screen.findViewById(R.id.job_top_type));
    // The application shadow hands back the latest PopupWindow, so the click on the type label
    // must be what opened it.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView menu = firstList(popup.getContentView());
    // Checking the entry at position 1 first makes the position arguments below mean what the
    // caller intends.
    assertEquals("搜商家", menu.getAdapter().getItem(1));
    // performItemClick needs a row view, built here from the adapter; the position doubles as the
    // item id.
    menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    frame();
  }

  /**
   * Depth-first search returning the first ListView found, or null if none, in which case
   * chooseType fails on the null menu.
   */
  private static ListView firstList(View view) {
    if (view instanceof ListView) {
      return (ListView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        ListView hit = firstList(group.getChildAt(i));
        if (hit != null) {
          return hit;
        }
      }
    }
    return null;
  }

  @Test
  public void searchesJobsThenShopsAndOpensTheRow() {
    SearchJobActivity screen = openSearch();
    RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
    assertTrue(texts(screen), texts(screen).contains("兼职/商家任意搜"));

    // Jobs of the chosen school whose title, company or type holds the word.
    search(screen, "传单");
    // Results arrive asynchronously; the list becomes visible with at least one row only once they
    // do.
    waitFor("jobs", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() >= 1);
    frame();
    String shown = texts(screen);
    assertTrue(shown, shown.contains("周末传单派发"));
    // This job must stay out of the results even though its title also holds the keyword.
    assertFalse(shown, shown.contains("展会传单派发"));
    click(row(list, 0));
    Intent job = nextStarted();
    assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
    // The job row passes its id as the string extra pluralism_id.
    assertEquals("1", job.getStringExtra("pluralism_id"));

    // Switching to shops clears the box; shops of the city whose name holds the word.
    chooseType(screen, 1);
    assertEquals("商家", ((android.widget.TextView) screen.findViewById(R.id.job_top_type)).getText().toString());
    // Changing the type empties the search box.
    assertEquals("", ((EditText) screen.findViewById(R.id.job_top_input)).getText().toString());
    search(screen, "奶茶");
    waitFor("shops", () -> texts(screen).contains("东湖奶茶"));
    assertFalse(texts(screen).contains("江城小厨"));
    click(row(list, 0));
    Intent shop = nextStarted();
    assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
    assertEquals("2", shop.getStringExtra("shop_id"));
  }

  @Test
  public void emptyKeywordAndNoMatchShowTheirMessages() {
    SearchJobActivity screen = openSearch();
    RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
    search(screen, "  ");
    // A keyword of only spaces is treated as empty and answered with a toast, with no request
    // made.
    assertEquals("请先输入搜索条件", lastToast());

    // A shop of another city is not found in this one.
    chooseType(screen, 1);
    search(screen, "京华面馆");
    waitFor("no result", () -> texts(screen).contains("暂时没有更多数据"));
    // With no match the list is hidden while the empty-data message shows.
    assertEquals(View.GONE, list.getVisibility());
  }
}
