package com.lorlaren.common_code.pages.message;

import android.content.Context;

import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The message groups (one per message type) that the user deleted from the message tab. A deleted
 * group is kept, by type, with the send date of its newest message; it stays hidden until a newer
 * message of that type arrives.
 */
public class MessageDeleteUtil {

    /** Remembers a group as deleted, with the send date of its newest message. */
    public static void deleteMessage(Context context, MessageBean bean) {
        Map<Integer, MessageBean> deleted = getDeleted(context);
        deleted.put(bean.getType(), bean);
        AppInfoSPUtil.saveDeleteMessageMap(context, deleted);
    }

    /**
     * Takes the deleted groups out of the server's list. A group whose newest message is newer than
     * when it was deleted stays in the list and is no longer deleted. Send dates are
     * "yyyy-MM-dd HH:mm:ss", so their text order is their time order.
     */
    public static void compareMessageList(Context context, List<MessageBean> beanList) {
        Map<Integer, MessageBean> deleted = getDeleted(context);
        if (beanList == null || deleted.isEmpty()) {
            return;
        }
        Iterator<MessageBean> iterator = beanList.iterator();
        while (iterator.hasNext()) {
            MessageBean bean = iterator.next();
            MessageBean gone = deleted.get(bean.getType());
            if (gone == null) {
                continue;
            }
            if (isNewer(bean.getSend_date(), gone.getSend_date())) {
                deleted.remove(bean.getType());
            } else {
                iterator.remove();
            }
        }
        AppInfoSPUtil.saveDeleteMessageMap(context, deleted);
    }

    private static boolean isNewer(String date, String than) {
        return date != null && (than == null || date.compareTo(than) > 0);
    }

    private static Map<Integer, MessageBean> getDeleted(Context context) {
        Map<Integer, MessageBean> deleted = AppInfoSPUtil.getDeleteMessageMap(context);
        return deleted == null ? new HashMap<Integer, MessageBean>() : deleted;
    }
}
