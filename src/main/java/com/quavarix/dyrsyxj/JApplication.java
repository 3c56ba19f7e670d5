package com.quavarix.dyrsyxj;

import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.utils.RunTimeConstant;

/**
 * The app's application (the manifest names it): reads the version and device ids first, then
 * runs BaseApplication's start-up.
 */
public class JApplication extends BaseApplication {

    public static JApplication getInstance() {
        return (JApplication) instance;
    }

    @Override
    public void onCreate() {
        RunTimeConstant.init(this);
        super.onCreate();
    }
}
