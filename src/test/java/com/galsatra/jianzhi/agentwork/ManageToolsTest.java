/*
 * Drives the agent's manage screens against the test backend: the merchant list and one merchant's
 * terms, the data overview over today, seven days and a chosen range, the per-courier staff
 * report, and choosing delivery buildings, which then narrows dispatch. Each test enters through
 * enterManage and, where figures matter, first marks seed orders delivered so that the screen's
 * request sees them. chooseRange, panel and dateOf work the period popup together: open it, tap
 * each date cell to raise a date picker, set the date and confirm. Assertions compare the
 * pipe-separated text of a whole screen or row, so text order matters as much as content.
 */
package com.galsatra.jianzhi.agentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.manage.AddAddressActivity;
import com.galsatra.jianzhi.activity.manage.AddressManageActivity;
import com.galsatra.jianzhi.activity.manage.DataSelectActivity;
import com.galsatra.jianzhi.activity.manage.ManageActivity;
import com.galsatra.jianzhi.activity.manage.MerchantActivity;
import com.galsatra.jianzhi.activity.manage.MerchantDetailActivity;
import com.galsatra.jianzhi.activity.manage.StaffManageActivity;
import com.galsatra.jianzhi.activity.other.MyOrderListActivity;
import com.rallenor.jianzhi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Row;

/** The agent's merchants, data overview, staff report and delivery buildings. */
public class ManageToolsTest extends AgentWorkScreens {

  /**
   * The decor view, so text lookups cover the whole window.
   */
  static View root(Activity a) {
    return a.getWindow().getDecorView();
  }

  /** Chooses a range in the period panel (MenuViewHelper) and confirms it. */
  static void chooseRange(Activity a, int fromDaysAgo, int toDaysAgo) {
    // The steps must run in this order: the panel has to be open before panel() reads the latest
    // popup, and each date cell raises its own DatePickerDialog, which pickDate takes as the
    // latest dialog, so each pickDate has to follow its own cell's click.
    click(a.findViewById(R.id.ll_choose_time));
    // Read once and reused, so both date cells and the confirm button are looked up in the same
    // popup.
    View panel = panel();
    click(dateOf(panel, "开始时间"));
    pickDate(fromDaysAgo);
    click(dateOf(panel, "结束时间"));
    pickDate(toDaysAgo);
    click(viewWithText(panel, "确定"));
  }

  static View panel() {
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // Fails here, with a clear assertion, if the period panel did not open, rather than later with
    // a null from the lookups.
    assertTrue(popup.isShowing());
    return popup.getContentView();
  }

  static View dateOf(View panel, String label) {
    // Relies on the layout: the label and its date cell share a parent, with the cell at index 1.
    // A label that is not shown makes viewWithText return null, and this line then throws
    // NullPointerException.
    return ((ViewGroup) viewWithText(panel, label).getParent()).getChildAt(1);
  }

  @Test
  public void merchantsAndTheirTerms() {
    click(enterManage().findViewById(R.id.re_shop_manage));
    MerchantActivity shops = follow(MerchantActivity.class);
    waitFor("merchants", () -> screen(shops).contains("校园水果店"));
    // Each shop row joins name, fee label and fee, and the fee is shown with two decimals.
    assertTrue(screen(shops), screen(shops).contains("江城小厨|服务费：|0.50|"));
    assertTrue(screen(shops), screen(shops).contains("东湖奶茶|服务费：|0.30|"));

    // rowOf climbs from the name to the RecyclerView child, so the tap lands on the row itself.
    click(rowOf(root(shops), "江城小厨"));
    MerchantDetailActivity detail = follow(MerchantDetailActivity.class);
    // The address appears only once the detail request has answered, so after this wait the other
    // fields are filled too.
    waitFor("merchant", () -> screen(detail).contains("江城大学南门美食街12号"));
    String shown = screen(detail);
    assertTrue(shown, shown.contains("江城小厨"));
    assertTrue(shown, shown.contains("02787000001"));
    assertTrue(shown, shown.contains("￥0.50"));
    // The school line puts the per-order fee and the monthly fees in one text, with a newline
    // between the two monthly fees.
    assertTrue(shown, shown.contains("江城大学|4.00元/单+管理费0.50元/月\n餐补费2.50元/月"));
    // Both schools the shop delivers to are listed (the second lies below the screen's fold).
    assertEquals(2, ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());
  }

  @Test
  public void dataOverviewForDayWeekAndAChosenRange() {
    // Order 1 is delivered today and order 3 yesterday, both by courier 1, so the day and week
    // figures differ by exactly order 3.
    delivered("1", 0);
    delivered("3", 1);
    click(enterManage().findViewById(R.id.re_data_select));
    DataSelectActivity data = follow(DataSelectActivity.class);
    // Day: today only, as shown; the order delivered yesterday is left out.
    waitFor("day", () -> figures(data).equals("1|25.80|4.00|1.00|0.50"));
    // The day view's start label reads today's date in yyyy-MM-dd.
    assertEquals(day(0), ((TextView) data.findViewById(R.id.tv_start_time)).getText().toString());

    click(data.findViewById(R.id.ll_sevenday));
    // Seven days counts both orders: 2, the price sum 25.80 plus 32.50 gives 58.30, and each fee
    // column doubles, 4.00 to 8.00, 1.00 to 2.00 and 0.50 to 1.00.
    waitFor("seven days", () -> figures(data).equals("2|58.30|8.00|2.00|1.00"));

    // Ten to five days ago excludes both deliveries, so every figure falls to zero.
    chooseRange(data, 10, 5);
    waitFor("range without orders", () -> figures(data).equals("0|0.00|0.00|0.00|0.00"));
    // Start date, connector and end date are three separate views, joined here for one comparison.
    assertEquals(day(10) + "至" + day(5), text(data, R.id.tv_start_time) + text(data, R.id.tv_zhi) + text(data, R.id.tv_end_time));

    // The panel refuses a range that ends before it starts, and one without both dates.
    click(data.findViewById(R.id.ll_choose_time));
    View panel = panel();
    click(dateOf(panel, "开始时间"));
    // Start yesterday and end two days ago, so the range runs backwards.
    pickDate(1);
    click(dateOf(panel, "结束时间"));
    pickDate(2);
    click(viewWithText(panel, "确定"));
    // Confirming a backwards range leaves the panel open and only shows a toast, so the same panel
    // can be used again below.
    assertEquals("开始时间不能晚于结束时间", lastToast());
    // Reset clears both dates, so the next confirm hits the missing-dates toast instead.
    click(viewWithText(panel, "重置"));
    click(viewWithText(panel, "确定"));
    assertEquals("请选择开始时间和结束时间", lastToast());
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static String figures(DataSelectActivity a) {
    // Fixed order of the five summary values: count, price, delivery fee, agent share, platform
    // share. The expected strings in the test follow this order.
    int[] ids = {R.id.tv_order_num, R.id.tv_price, R.id.tv_delivery_price, R.id.tv_agent_price, R.id.tv_platform_price};
    StringBuilder sb = new StringBuilder();
    for (int id : ids) {
      // Joined with "|" and no leading separator, so an empty panel reads "||||" rather than
      // failing.
      sb.append(sb.length() == 0 ? "" : "|").append(((TextView) a.findViewById(id)).getText());
    }
    return sb.toString();
  }

  @Test
  public void staffReportForAPeriodAndTheAddButton() {
    // Both deliveries are today and both by courier 1, so that courier's row counts 2.
    delivered("1", 0);
    delivered("3", 0);
    click(enterManage().findViewById(R.id.re_staff_manage));
    StaffManageActivity staff = follow(StaffManageActivity.class);
    waitFor("report", () -> screen(staff).contains("小明"));
    View row = rowOf(root(staff), "小明");
    // The row reads: leading index, name, order count 2, amount 5.00.
    assertEquals("1|小明|2|5.00", texts(row));

    // Tapping a report row opens AddAddressActivity; follow fails if anything else was started.
    click(row);
    follow(AddAddressActivity.class);

    chooseRange(staff, 10, 5);
    // With nothing in the range the row disappears and the list's empty text shows.
    waitFor("no orders in the range", () -> screen(staff).contains("暂时没有更多数据") && !screen(staff).contains("小明"));

    // A failed pull ends its spinner, so the list can be pulled again.
    backend().stop();
    SmartRefreshLayout pull = staff.findViewById(R.id.mRefreshLayout);
    // autoRefresh returns true only when it starts a refresh, so the second true shows that the
    // failed pull ended the first one.
    assertTrue(pull.autoRefresh());
    waitFor("failure", () -> "请求失败,请检查网络".equals(lastToast()));
    assertTrue(pull.autoRefresh());
  }

  @Test
  public void deliveryBuildingsChosenAndKeptForDispatch() {
    ManageActivity manage = enterManage();
    click(manage.findViewById(R.id.re_take_address));
    AddressManageActivity buildings = follow(AddressManageActivity.class);
    waitFor("buildings", () -> screen(buildings).contains("3号宿舍楼"));
    // Only the school's three buildings are listed, each with its default label, in this order.
    assertTrue(screen(buildings), screen(buildings).contains("1号宿舍楼|设为默认|2号宿舍楼|设为默认|3号宿舍楼|设为默认"));
    // A building that is not among the school's own buildings is not offered.
    assertFalse(screen(buildings), screen(buildings).contains("东区A栋"));
    // None saved yet: every building offers its edit button, none is marked.
    for (String name : new String[] {"1号宿舍楼", "2号宿舍楼", "3号宿舍楼"}) {
      View r = rowOf(root(buildings), name);
      assertEquals(View.VISIBLE, r.findViewById(R.id.imv_editor).getVisibility());
      assertEquals(View.GONE, r.findViewById(R.id.imv_default).getVisibility());
    }

    // Tapping the edit icon saves the building for agent 3, the seed agent.
    click(rowOf(root(buildings), "2号宿舍楼").findViewById(R.id.imv_editor));
    // Exactly one saved row: the tap adds a single choice.
    waitFor("saved", () -> state().where("agent_addresses", "agent_id", "3").size() == 1);
    assertEquals("2", state().first("agent_addresses", "agent_id", "3").str("floor_id"));
    // The saved building's default mark appears only after the screen reloads, hence the wait.
    waitFor("marked", () -> rowOf(root(buildings), "2号宿舍楼").findViewById(R.id.imv_default).getVisibility() == View.VISIBLE);
    // The other buildings keep their edit button, so more can still be chosen.
    assertEquals(View.VISIBLE, rowOf(root(buildings), "1号宿舍楼").findViewById(R.id.imv_editor).getVisibility());

    // Dispatching from my work orders now offers only the chosen building.
    click(manage.findViewById(R.id.re_mine_order));
    MyOrderListActivity orders = follow(MyOrderListActivity.class);
    waitFor("orders", () -> screen(orders).contains("#A3"));
    click(viewWithText(rowOf(root(orders), "#A3"), "调度"));
    waitFor("building picker", AgentWorkScreens::pickerShowing);
    // A single item, so pickerItems returns it with no separator.
    assertEquals("2号宿舍楼", pickerItems());
  }
}
