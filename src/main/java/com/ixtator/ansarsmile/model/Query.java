/*
 * Plain data holder for a query type, an id with English and Arabic labels, each with a getter and
 * setter.
 */
package com.ixtator.ansarsmile.model;

public class Query {
	
	private int queryTypeId;
	private String queryTypeEng;
	private String queryTypeArab;
	
	public int getQueryTypeId() {
		return queryTypeId;
	}
	public void setQueryTypeId(int queryTypeId) {
		this.queryTypeId = queryTypeId;
	}
	public String getQueryTypeEng() {
		return queryTypeEng;
	}
	public void setQueryTypeEng(String queryTypeEng) {
		this.queryTypeEng = queryTypeEng;
	}
	public String getQueryTypeArab() {
		return queryTypeArab;
	}
	public void setQueryTypeArab(String queryTypeArab) {
		this.queryTypeArab = queryTypeArab;
	}
}
