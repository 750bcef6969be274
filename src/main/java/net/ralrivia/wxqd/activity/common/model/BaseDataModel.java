/*
 * Server answer that carries the common error fields plus a typed payload; for example,
 * BaseDataModel<ArrayList<LiveChannelModel>> holds the live channel list.
 */
package net.ralrivia.wxqd.activity.common.model;

/**
 * 带 data 字段的接口返回
 */
public class BaseDataModel<T> extends BaseModel {

	private static final long serialVersionUID = 1L;

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
