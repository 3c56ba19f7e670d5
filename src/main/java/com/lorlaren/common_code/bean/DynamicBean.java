/*
 * Holds one activity entry with its author, the event payload and an ExOptionsBean carrying a like
 * list, a comment list and a read flag. addLike, cancelLike and addComment edit those lists
 * through getEx_options and the nested getters, which hand back a new ExOptionsBean, LikeListBean
 * or CommentListBean whenever the stored one is null but do not keep it. To make an edit stick,
 * the add methods build and store a new ExOptionsBean when the total reads 0, carrying over the
 * other list and the read flag.
 */
package com.lorlaren.common_code.bean;

import java.util.Iterator;
import java.util.List;

public class DynamicBean {

    private String module;
    private String time;
    private String add_user_id;
    private int csr_customer_id;
    private int user_id;
    private int company_id;
    private int event_id;
    private String event_obj_id;
    private String event_action;
    private String event_data;
    /**
     * dynamicUser, eventDataCrm and eventDataPm stay null until set; the like and comment methods
     * below never read them.
     */
    private DynamicUser dynamicUser;
    /**
     * Set to 1 by addLike and to 0 by cancelLike only when a matching like is removed; nothing
     * else in this class changes it.
     */
    private int is_like;
    //二选一，二者之一有值
    private DynamicEventDataCrm eventDataCrm;
    private SiteProcessBean eventDataPm;
    private ExOptionsBean ex_options;
    private int is_open_owner;//是否开启业主可见

    private String csr_name;//客户名称
    private String build_name;//楼盘名称

    private boolean showDelete;//刷新监测业主可见，是否显示删除，注意不是动态自带的

    private boolean showOwnerSee;//刷新监测业主可见，是否进行业主可见设置，注意不是动态自带的

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public DynamicEventDataCrm getEventDataCrm() {
        return eventDataCrm;
    }

    public void setEventDataCrm(DynamicEventDataCrm eventDataCrm) {
        this.eventDataCrm = eventDataCrm;
    }

    public SiteProcessBean getEventDataPm() {
        return eventDataPm;
    }

    public void setEventDataPm(SiteProcessBean eventDataPm) {
        this.eventDataPm = eventDataPm;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public DynamicUser getDynamicUser() {
        return dynamicUser;
    }

    public void setDynamicUser(DynamicUser dynamicUser) {
        this.dynamicUser = dynamicUser;
    }

    public String getEvent_data() {
        return event_data;
    }

    public void setEvent_data(String event_data) {
        this.event_data = event_data;
    }

    public String getEvent_obj_id() {
        return event_obj_id;
    }

    public void setEvent_obj_id(String event_obj_id) {
        this.event_obj_id = event_obj_id;
    }

    public String getEvent_action() {
        return event_action;
    }

    public void setEvent_action(String event_action) {
        this.event_action = event_action;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getIs_open_owner() {
        return is_open_owner;
    }

    public void setIs_open_owner(int is_open_owner) {
        this.is_open_owner = is_open_owner;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAdd_user_id() {
        return add_user_id;
    }

    public void setAdd_user_id(String add_user_id) {
        this.add_user_id = add_user_id;
    }

    public int getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(int csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns a new empty ExOptionsBean when none is stored but does not keep it, so changes to
     * the returned object are lost unless it is passed to setEx_options, and repeated calls return
     * different objects.
     */
    public ExOptionsBean getEx_options() {
        if (ex_options == null) {
            return new ExOptionsBean();
        }
        return ex_options;
    }

    public void setEx_options(ExOptionsBean ex_options) {
        this.ex_options = ex_options;
    }


    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public boolean isShowOwnerSee() {
        return showOwnerSee;
    }

    public void setShowOwnerSee(boolean showOwnerSee) {
        this.showOwnerSee = showOwnerSee;
    }

    public String getCsr_name() {
        return csr_name;
    }

    public void setCsr_name(String csr_name) {
        this.csr_name = csr_name;
    }

    public static class ExOptionsBean {
        private LikeListBean like_list;
        private CommentListBean comment_list;
        private int is_read;

        /**
         * Same pattern as getEx_options: a null like_list yields a new LikeListBean that is not
         * saved in this field, and a null comment_list below yields an unsaved CommentListBean.
         */
        public LikeListBean getLike_list() {
            if (like_list == null) {
                return new LikeListBean();
            }
            return like_list;
        }

        public void setLike_list(LikeListBean like_list) {
            this.like_list = like_list;
        }

        public CommentListBean getComment_list() {
            if (comment_list == null) {
                return new CommentListBean();
            }
            return comment_list;
        }

        public void setComment_list(CommentListBean comment_list) {
            this.comment_list = comment_list;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }

    /**
     * 点赞  0取消 1点赞
     *
     * @param likeBean
     */
    public void addLike(LikeBean likeBean) {
        // The new like is inserted at index 0, so the newest like comes first in the list.
        List<LikeBean> likeList = getEx_options().getLike_list().getList();
        likeList.add(0, likeBean);
        // When the total reads 0, a new ExOptionsBean is built that keeps the current comment list
        // and read flag, receives the updated list with a total of exactly 1, and is stored via
        // setEx_options.
        if (getEx_options().getLike_list().getTotal() == 0) {
            ExOptionsBean exOptionsBean = new ExOptionsBean();
            exOptionsBean.setComment_list(getEx_options().getComment_list());
            exOptionsBean.setIs_read(getEx_options().getIs_read());
            LikeListBean like_list = new LikeListBean();
            like_list.setList(likeList);
            like_list.setTotal(1);
            exOptionsBean.setLike_list(like_list);
            setEx_options(exOptionsBean);
        } else {
            // Otherwise the stored objects are edited in place; for example a total of 4 becomes
            // 5, regardless of how many entries the list actually holds.
            getEx_options().getLike_list().setList(likeList);
            getEx_options().getLike_list().setTotal(getEx_options().getLike_list().getTotal() + 1);
        }
        setIs_like(1);
    }

    /**
     * Removes only the first like whose cmp_user_id equals cmp_user, going through the iterator so
     * the list can change while it is walked; if none matches, the list, the total and is_like are
     * left unchanged.
     */
    public void cancelLike(int cmp_user) {
        List<LikeBean> likeList = getEx_options().getLike_list().getList();
        Iterator<LikeBean> ite = likeList.iterator();
        while (ite.hasNext()) {
            LikeBean like = ite.next();

            int user_id = like.getCmp_user_id();
            if (cmp_user == user_id) {
                // The total drops by exactly one, e.g. 3 to 2, and break ends the walk, so a
                // second like by the same user would remain in the list.
                ite.remove();
                getEx_options().getLike_list().setTotal(getEx_options().getLike_list().getTotal() - 1);
                setIs_like(0);
                break;
            }
        }
    }

    /**
     * 评论
     *
     * @param commentBean
     */
    public void addComment(int reply_id, CommentBean commentBean) {
        // A reply_id of 0 skips the lookup; otherwise every comment with that id copies its
        // user_name and user_id into commentBean's to_user fields, so with duplicate ids the last
        // match wins, and with no match those fields stay as the caller set them.
        if (reply_id != 0) {
            List<CommentBean> commentList = getEx_options().getComment_list().getList();
            for (CommentBean comment : commentList) {
                if (comment.getId() == reply_id) {
                    commentBean.setTo_user_name(comment.getUser_name());
                    commentBean.setTo_user_id(comment.getUser_id());
                }
            }
        }
        List<CommentBean> commentList = getEx_options().getComment_list().getList();
        // The new comment goes to index 0, newest first, and the count mirrors addLike: a total of
        // 0 rebuilds and stores the options with total 1, keeping the like list and read flag,
        // otherwise the total rises by one in place.
        commentList.add(0, commentBean);
        if (getEx_options().getComment_list().getTotal() == 0) {
            ExOptionsBean exOptionsBean = new ExOptionsBean();
            exOptionsBean.setLike_list(getEx_options().getLike_list());
            exOptionsBean.setIs_read(getEx_options().getIs_read());
            CommentListBean commentListBean = new CommentListBean();
            commentListBean.setList(commentList);
            commentListBean.setTotal(1);
            exOptionsBean.setComment_list(commentListBean);
            setEx_options(exOptionsBean);
        } else {
            getEx_options().getComment_list().setList(commentList);
            getEx_options().getComment_list().setTotal(getEx_options().getComment_list().getTotal() + 1);
        }
    }
}
