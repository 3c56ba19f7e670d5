/*
 * Shared action names for the Intents that carry a badge count update.
 */
package com.raltetor.base.common.pages.shortcutbadger.impl;

public interface IntentConstants {

    // O以下版本,广播(Broadcast)Intent
    String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    // 自定义Intent
    String DEFAULT_OREO_INTENT_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
}
