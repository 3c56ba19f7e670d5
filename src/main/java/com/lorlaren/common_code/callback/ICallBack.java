package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.ClueConfig;

/** Hands over a config dictionary once it is loaded (null when it is not there). */
public interface ICallBack {
    void asyncConfig(ClueConfig clueConfig);
}
