package com.lorlaren.common_code.pages.select.servicestaff;

/**
 * Posted by the staff search screen when its "确定" is tapped: the picker screen under it submits
 * the selection it shares with the search.
 */
public class OnOkButtonEvent {
}
