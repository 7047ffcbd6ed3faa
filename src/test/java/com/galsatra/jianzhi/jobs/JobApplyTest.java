/*
 * Tests applying to a job from its details screen and then finding it under my applications. They
 * also cover the two refusals: when logged out and on a second apply. The tests reach the Jobs tab
 * through JobListTest's static helpers and count the fake backend's "applies" rows per user and
 * job, to confirm each apply is stored once. The process-wide filter is cleared before each test
 * so the Jobs tab lists all four seeded jobs.
 */
package com.galsatra.jianzhi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.galsatra.jianzhi.activity.JobDetailsActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.activity.MyApplyListActivity;
import com.galsatra.jianzhi.activity.MyJobDetailsActivity;
import com.galsatra.jianzhi.entity.FilterUrl;
import com.galsatra.jianzhi.fragment.JobFragmentNew;
import com.galsatra.jianzhi.home.BrowseTestBase;
import com.rallenor.jianzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Row;

/** A job's details, applying to it, and my applications. */
public class JobApplyTest extends BrowseTestBase {

  /**
   * FilterUrl keeps its choice in a process-wide instance. Without this clear, a filter picked in
   * an earlier test could leave fewer than the four rows that openPromoterJob waits for.
   */
  @Before
  public void freshFilter() {
    FilterUrl.instance().clear();
  }

  /** From the Jobs tab, opens 超市促销员 (job 2; the list is newest first: 4, 3, 2, 1). */
  private static JobDetailsActivity openPromoterJob() {
    MainActivity main = startMain();
    JobFragmentNew jobs = JobListTest.jobsTab(main);
    // With exactly four rows in newest-first order, index 2 is job 2, and the text assertion
    // checks that it is the promoter job.
    waitFor("jobs", () -> JobListTest.jobRows(jobs) == 4);
    RecyclerView list = JobListTest.jobList(jobs);
    assertTrue(texts(row(list, 2)).contains("超市促销员"));
    click(row(list, 2));
    JobDetailsActivity details = follow(JobDetailsActivity.class);
    waitFor("details", () -> texts(details).contains("好又多超市"));
    return details;
  }

  /**
   * Counts matching rows instead of returning a boolean, so a duplicate application would show up
   * as 2 rather than pass as true.
   */
  private static int applications(String userId, String jobId) {
    int n = 0;
    for (Row a : backend().state().where("applies", "user_id", userId)) {
      n += a.is("pluralism_id", jobId) ? 1 : 0;
    }
    return n;
  }

  @Test
  public void applyThenFindItInMyApplications() {
    login("13800000002", "123456");
    JobDetailsActivity details = openPromoterJob();
    String shown = texts(details);
    assertTrue(shown, shown.contains("超市促销员") && shown.contains("周结") && shown.contains("李主管")
        && shown.contains("15/小时"));

    click(details.findViewById(R.id.btn_apply));
    waitFor("success dialog", () -> dialogShows("报名成功"));
    assertEquals(1, applications("2", "2"));
    assertTrue(texts(dialog()).contains("我知道了!"));
    // re_know both finishes the details screen and starts MyApplyListActivity, and both are
    // checked next.
    click(dialog().findViewById(R.id.re_know));
    assertTrue(details.isFinishing());

    MyApplyListActivity mine = follow(MyApplyListActivity.class);
    waitFor("my applications", () -> texts(mine).contains("超市促销员"));
    click(row((RecyclerView) mine.findViewById(R.id.recycler), 0));
    MyJobDetailsActivity applied = follow(MyJobDetailsActivity.class);
    waitFor("applied job", () -> texts(applied).contains("好又多超市"));
    assertTrue(texts(applied).contains("超市促销员"));
  }

  @Test
  public void applyIsRefusedWhenLoggedOutAndTheSecondTime() {
    // Not logged in, the apply is refused with the session-expired toast and a start of
    // LoginActivity, and no applies row at all is written.
    JobDetailsActivity details = openPromoterJob();
    click(details.findViewById(R.id.btn_apply));
    waitFor("refused", () -> "登录已失效，请重新登录".equals(lastToast()));
    assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(backend().state().table("applies").isEmpty());

    login("13800000002", "123456");
    JobDetailsActivity again = openPromoterJob();
    click(again.findViewById(R.id.btn_apply));
    waitFor("applied", () -> dialogShows("报名成功"));
    // The success dialog is cancelled instead of tapped through re_know. That leaves the details
    // screen open for the second tap on btn_apply.
    ShadowDialog.getLatestDialog().cancel();
    click(again.findViewById(R.id.btn_apply));
    waitFor("refused", () -> "您已报名该兼职，请勿重复报名".equals(lastToast()));
    // The refused second apply leaves exactly the one stored application.
    assertEquals(1, applications("2", "2"));
  }
}
