/*
 * Represents one progress record from JSON: identifiers and type codes, the node and project it
 * belongs to, several int flags, dates and text, a list of attachments, a list of audio
 * attachments and a share_url. The node reuses SiteProcessBean.NodeBean, while project_info uses
 * the small nested ProjectInfoBean declared at the end of this file. Every member is a plain field
 * with a getter and setter, so what each code means is decided by whatever reads the bean.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProgressDetailBean implements Serializable {
    /**
     * Integer ids and codes such as id, type, source, node_id and refer_id default to 0 when
     * missing, so 0 may mean absent.
     */
    private int id;
    private int type;
    private int source;
    private int cmp_add_user;
    /**
     * project_id is a String while node_id and refer_id are ints; compare each with values of the
     * matching type.
     */
    private String project_id;
    private int node_id;
    private int refer_id;
    private SiteProcessBean.NodeBean node;
    /**
     * Within this class the simple name ProjectInfoBean resolves to the nested class below, which
     * shadows the top-level ProjectInfoBean of the same package, so this field holds only name,
     * cover, customer id and coordinates.
     */
    private ProjectInfoBean project_info;
    /**
     * Flags stored as ints, not booleans; the bean does not say which non-zero values count as
     * set.
     */
    private int is_show_owner;
    private int is_read_owner;
    private int is_presence;
    private int construction_people_num;
    /**
     * is_abnormal is a String, unlike the int flags around it, so a check against it is a string
     * comparison.
     */
    private String is_abnormal;
    /**
     * create_time and add_date are two separate strings; no parsing or format check happens here.
     */
    private String create_time;
    private String add_date;
    private String content;
    private String form_name;
    private String routine_inspect_location;
    /**
     * Both attachment lists stay null, not empty, when their keys are absent.
     */
    private List<AttachListBean> attach_list;
    /**
     * Audio attachments reuse UploadPhotoBean as their element type.
     */
    private List<UploadPhotoBean> audio_attach;
    private String share_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getCmp_add_user() {
        return cmp_add_user;
    }

    public void setCmp_add_user(int cmp_add_user) {
        this.cmp_add_user = cmp_add_user;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public int getNode_id() {
        return node_id;
    }

    public void setNode_id(int node_id) {
        this.node_id = node_id;
    }

    public int getRefer_id() {
        return refer_id;
    }

    public void setRefer_id(int refer_id) {
        this.refer_id = refer_id;
    }

    public SiteProcessBean.NodeBean getNode() {
        return node;
    }

    public void setNode(SiteProcessBean.NodeBean node) {
        this.node = node;
    }

    public ProjectInfoBean getProject_info() {
        return project_info;
    }

    public void setProject_info(ProjectInfoBean project_info) {
        this.project_info = project_info;
    }

    public int getIs_show_owner() {
        return is_show_owner;
    }

    public void setIs_show_owner(int is_show_owner) {
        this.is_show_owner = is_show_owner;
    }

    public int getIs_read_owner() {
        return is_read_owner;
    }

    public void setIs_read_owner(int is_read_owner) {
        this.is_read_owner = is_read_owner;
    }

    public int getIs_presence() {
        return is_presence;
    }

    public void setIs_presence(int is_presence) {
        this.is_presence = is_presence;
    }

    public int getConstruction_people_num() {
        return construction_people_num;
    }

    public void setConstruction_people_num(int construction_people_num) {
        this.construction_people_num = construction_people_num;
    }

    public String getIs_abnormal() {
        return is_abnormal;
    }

    public void setIs_abnormal(String is_abnormal) {
        this.is_abnormal = is_abnormal;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public String getRoutine_inspect_location() {
        return routine_inspect_location;
    }

    public void setRoutine_inspect_location(String routine_inspect_location) {
        this.routine_inspect_location = routine_inspect_location;
    }

    public List<AttachListBean> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachListBean> attach_list) {
        this.attach_list = attach_list;
    }

    public List<UploadPhotoBean> getAudio_attach() {
        return audio_attach;
    }

    public void setAudio_attach(List<UploadPhotoBean> audio_attach) {
        this.audio_attach = audio_attach;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Nested summary of the owning project; it is a type of its own, apart from the top-level
     * ProjectInfoBean, with no link to it.
     */
    public static class ProjectInfoBean implements Serializable {
        private String name;
        private String cover;
        private String csr_customer_id;
        /**
         * Coordinates default to 0.0 when missing, which reads as a real position, so absence
         * cannot be told from a point at 0, 0.
         */
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCsr_customer_id() {
            return csr_customer_id;
        }

        public void setCsr_customer_id(String csr_customer_id) {
            this.csr_customer_id = csr_customer_id;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
