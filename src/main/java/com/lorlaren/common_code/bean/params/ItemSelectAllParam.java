/*
 * Request parameters holding an is_open flag, a version string and a nested query with a bill id,
 * a space id and an spu type. The outer object keeps only a reference to the query, so a QueryBean
 * must be built, filled and passed to setQuery separately.
 */
package com.lorlaren.common_code.bean.params;

public class ItemSelectAllParam {

    /**
     * Null until setQuery is called, and getQuery returns that null as is.
     */
    private QueryBean query;
    private int is_open;
    private String version;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class QueryBean {

        private String bill_id;
        /**
         * space_id is text here, while BillItemSaveParam and UpdateSpaceParam keep it as an int.
         */
        private String space_id;
        private int spu_type;

        public String getBill_id() {
            return bill_id;
        }

        public void setBill_id(String bill_id) {
            this.bill_id = bill_id;
        }

        public String getSpace_id() {
            return space_id;
        }

        public void setSpace_id(String space_id) {
            this.space_id = space_id;
        }

        public int getSpu_type() {
            return spu_type;
        }

        public void setSpu_type(int spu_type) {
            this.spu_type = spu_type;
        }
    }
}
