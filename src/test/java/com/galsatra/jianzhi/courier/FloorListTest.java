/*
 * Checks that the floor picker reached from the hall saves the courier's chosen floors and shows
 * them again. Opening grabbing with no floors set raises a dialog whose button leads to
 * FloorListActivity1. chip() finds a floor by its exact title in the flex box, and chosen floors
 * appear in flexBox_select. Saving writes floor_ids on the courier's takeout_couriers row, which a
 * fresh hall reads back and passes to the picker again.
 */
package com.galsatra.jianzhi.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galsatra.jianzhi.activity.FloorListActivity1;
import com.galsatra.jianzhi.activity.other.TakeawayActivity;
import com.rallenor.jianzhi.R;

import org.junit.Test;

/** The floors a courier delivers to, asked for when grabbing opens with none set. */
public class FloorListTest extends CourierSteps {

  /**
   * Matches the title's full text, so the name must be exact; on a miss the error lists every text
   * in the box.
   */
  private static View chip(FloorListActivity1 screen, String name) {
    ViewGroup all = screen.findViewById(R.id.flexBox_list);
    for (int i = 0; i < all.getChildCount(); i++) {
      View title = all.getChildAt(i).findViewById(R.id.tv_title);
      if (texts(title).equals(name)) {
        return title;
      }
    }
    throw new AssertionError("no floor " + name + " in " + texts(all));
  }

  @Test
  public void chosenFloorsAreKept() {
    TakeawayActivity hall = TakeawayHallTest.openHall("13800000001");
    assertTrue(texts(hall.findViewById(R.id.grap_order_selected_floor)).contains("还未设置过接单区域"));
    TakeawayHallTest.openGrabbing(hall);
    // no floors yet: the hall asks for them
    View ask = latestDialog().getWindow().getDecorView();
    assertTrue(texts(ask).contains("开启抢单后只有设置抢单区域"));
    click(ask.findViewById(R.id.re_know));
    FloorListActivity1 floors = follow(FloorListActivity1.class);
    // All three of the school's floors must be bound before chips can be found by name.
    waitFor("the school's floors", () -> ((ViewGroup) floors.findViewById(R.id.flexBox_list)).getChildCount() == 3);

    // saving nothing sends nothing
    click(floors.findViewById(R.id.title_tv_right));
    // With nothing chosen, saving leaves the screen open.
    assertTrue(!floors.isFinishing());

    click(chip(floors, "1号宿舍楼"));
    click(chip(floors, "3号宿舍楼"));
    // Each chosen floor shows its name and a × mark, joined here by |, so two floors read as four
    // parts.
    assertEquals("1号宿舍楼|×|3号宿舍楼|×", texts(floors.findViewById(R.id.flexBox_select)));
    click(floors.findViewById(R.id.title_tv_right));
    waitFor("saved", floors::isFinishing);
    assertEquals("设置成功", lastToast());
    // The chosen floors are stored as their ids joined by a comma: 1,3.
    assertEquals("1,3", backend().state().find("takeout_couriers", user("13800000001").str("id")).str("floor_ids"));

    // back in the hall, the floors show and are handed to the picker again
    TakeawayActivity again = TakeawayHallTest.openHall("13800000001");
    assertEquals("#接单区域: 1号宿舍楼,3号宿舍楼", texts(again.findViewById(R.id.grap_order_selected_floor)));
    click(again.findViewById(R.id.grap_order_select_badroom));
    FloorListActivity1 picker = follow(FloorListActivity1.class);
    assertEquals("1号宿舍楼|×|3号宿舍楼|×", texts(picker.findViewById(R.id.flexBox_select)));
  }
}
