package com.galsatra.jianzhi;

import static org.junit.Assert.assertFalse;

import com.galsatra.jianzhi.manager.UserInfoManager;

import org.junit.Test;

public class LoginSmokeTest extends AppTestBase {
  @Test
  public void logsIn() {
    login("13800000001", "123456");
    assertFalse(UserInfoManager.getInstance().getToken().isEmpty());
  }
}
