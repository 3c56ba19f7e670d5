/*
 * Checks AppInfoSPUtil.ComparisonV on dot-split version strings, and LoginUtil.CheckSameDevice
 * against the global RunTimeConstant.DEVICE_ANDROIDID.
 */
package com.lorlaren.common_code.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upgrade check's version order and the bound-device check at login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * The regex splits on literal dots, so "2.3.1" becomes the parts 2, 3 and 1.
     */
    private static boolean newer(String server, String local) {
        return AppInfoSPUtil.ComparisonV(server.split("\\."), local.split("\\."));
    }

    @Test
    public void onlyANewerServerVersionCountsAsAnUpgrade() {
        assertTrue(newer("2.3.1", "2.3.0"));
        assertTrue(newer("2.4", "2.3.9"));
        // A longer version wins when the shared parts are equal and its extra part is non-zero;
        // 1.2.0 against 1.2 is not newer.
        assertTrue(newer("1.2.1", "1.2"));
        assertTrue(newer("2.1", "2"));
        assertFalse(newer("2.3.0", "2.3.0"));
        assertFalse(newer("2.2.9", "2.3.0"));
        assertFalse(newer("1.2.0", "1.2"));
        assertFalse(newer("1.2", "1.2.5"));
    }

    @Test
    public void aCompanyThatBindsDevicesRefusesAnotherDevice() {
        // The device id is global, so it is saved here and put back at the end.
        String saved = RunTimeConstant.DEVICE_ANDROIDID;
        RunTimeConstant.DEVICE_ANDROIDID = "this-device";
        CompanyInfo company = new CompanyInfo();
        company.setDevice_check(2);
        company.setApp_uuid("other-device");
        assertFalse(LoginUtil.CheckSameDevice(company));
        company.setApp_uuid("this-device");
        assertTrue(LoginUtil.CheckSameDevice(company));
        company.setApp_uuid("");
        // An empty app_uuid passes, as do a device_check other than 2 and a null company below.
        assertTrue(LoginUtil.CheckSameDevice(company));
        company.setApp_uuid("other-device");
        company.setDevice_check(1);
        assertTrue(LoginUtil.CheckSameDevice(company));
        assertTrue(LoginUtil.CheckSameDevice(null));
        RunTimeConstant.DEVICE_ANDROIDID = saved;
    }
}
