/*
 * Holds the brief form of a quoted bill plus a nested calculation result, both Serializable so an
 * instance can go through Java serialization as a whole. It mirrors BillBriefBean but with
 * different types: id is a String, version is a long, and the price template id, total area and
 * cost figures are ints. All members are plain accessors, so no conversion or checking happens
 * here.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/**
 * 经理人根据账单提取码 获取报价账单简单结构
 */
public class BillBriefByCodeBean implements Serializable{

	/**
	 * Id is text, so an unset id is null rather than 0, unlike the int ids beside it.
	 */
	private String id;
	private int company_id;
	private int csr_customer_id;
	private int price_type;
	private int bill_type;
	private String title;
	/**
	 * As a long, version can hold values past the int limit of 2147483647; it defaults to 0.
	 */
	private long version;
	private int price_temp_id;
	/**
	 * The nested ResultBean type must stay Serializable; otherwise serializing a bill with a
	 * non-null result throws NotSerializableException.
	 */
	private ResultBean result;
	private int is_publish;
	/**
	 * Area is an int, so it can't hold a fractional area; turning "12.5" into this field would
	 * need the caller to round or truncate.
	 */
	private int total_area;
	private int is_delete;
	private String add_date;
	private String update_date;
	private int add_user_id;
	private int update_user_id;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id( int company_id ) {
		this.company_id = company_id;
	}

	public int getCsr_customer_id() {
		return csr_customer_id;
	}

	public void setCsr_customer_id( int csr_customer_id ) {
		this.csr_customer_id = csr_customer_id;
	}

	public int getPrice_type() {
		return price_type;
	}

	public void setPrice_type( int price_type ) {
		this.price_type = price_type;
	}

	public int getBill_type() {
		return bill_type;
	}

	public void setBill_type( int bill_type ) {
		this.bill_type = bill_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion( long version ) {
		this.version = version;
	}

	public int getPrice_temp_id() {
		return price_temp_id;
	}

	public void setPrice_temp_id( int price_temp_id ) {
		this.price_temp_id = price_temp_id;
	}

	public ResultBean getResult() {
		return result;
	}

	public void setResult( ResultBean result ) {
		this.result = result;
	}

	public int getIs_publish() {
		return is_publish;
	}

	public void setIs_publish( int is_publish ) {
		this.is_publish = is_publish;
	}

	public int getTotal_area() {
		return total_area;
	}

	public void setTotal_area( int total_area ) {
		this.total_area = total_area;
	}

	public int getIs_delete() {
		return is_delete;
	}

	public void setIs_delete( int is_delete ) {
		this.is_delete = is_delete;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date( String add_date ) {
		this.add_date = add_date;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date( String update_date ) {
		this.update_date = update_date;
	}

	public int getAdd_user_id() {
		return add_user_id;
	}

	public void setAdd_user_id( int add_user_id ) {
		this.add_user_id = add_user_id;
	}

	public int getUpdate_user_id() {
		return update_user_id;
	}

	public void setUpdate_user_id( int update_user_id ) {
		this.update_user_id = update_user_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark( String remark ) {
		this.remark = remark;
	}

	/**
	 * Static nested and Serializable in its own right, independent of the outer class; unlike the
	 * result in BillBriefBean, it has no error code or message fields.
	 */
	public static class ResultBean implements Serializable{

		/**
		 * False until set, so a result whose flag was absent reads as not calculated.
		 */
		private boolean calc;
		/**
		 * Cost figures are whole ints here, so a cost of 99.5 can't be represented; strike values
		 * stay as Strings.
		 */
		private int quota_cost;
		private int cost;
		private int quota_num;
		private String quota_strike;
		private String strike;
		private int item_num;
		private String operator;
		private int sku_cost;
		/**
		 * The counts default to 0 when absent.
		 */
		private int sku_num;
		private String sku_strike;

		public boolean isCalc() {
			return calc;
		}

		public void setCalc( boolean calc ) {
			this.calc = calc;
		}

		public int getQuota_cost() {
			return quota_cost;
		}

		public void setQuota_cost( int quota_cost ) {
			this.quota_cost = quota_cost;
		}

		public int getCost() {
			return cost;
		}

		public void setCost( int cost ) {
			this.cost = cost;
		}

		public int getQuota_num() {
			return quota_num;
		}

		public void setQuota_num( int quota_num ) {
			this.quota_num = quota_num;
		}

		public String getQuota_strike() {
			return quota_strike;
		}

		public void setQuota_strike( String quota_strike ) {
			this.quota_strike = quota_strike;
		}

		public String getStrike() {
			return strike;
		}

		public void setStrike( String strike ) {
			this.strike = strike;
		}

		public int getItem_num() {
			return item_num;
		}

		public void setItem_num( int item_num ) {
			this.item_num = item_num;
		}

		public String getOperator() {
			return operator;
		}

		public void setOperator( String operator ) {
			this.operator = operator;
		}

		public int getSku_cost() {
			return sku_cost;
		}

		public void setSku_cost( int sku_cost ) {
			this.sku_cost = sku_cost;
		}

		public int getSku_num() {
			return sku_num;
		}

		public void setSku_num( int sku_num ) {
			this.sku_num = sku_num;
		}

		public String getSku_strike() {
			return sku_strike;
		}

		public void setSku_strike( String sku_strike ) {
			this.sku_strike = sku_strike;
		}
	}
}
