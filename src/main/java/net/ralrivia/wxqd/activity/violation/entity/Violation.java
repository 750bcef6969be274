package net.ralrivia.wxqd.activity.violation.entity;

import java.io.Serializable;

/**
 * 违章基础数据
 * HPHM, JKBJ,FKJE,WFSJ,WFDZ,WFJFS,WFXW,CLBJ
 *
 */
public class Violation implements Serializable
{
	public boolean selected;
	
	public String hphm;		// 车牌号码
	public String jkbj;		// 缴款标记
	public String fkje;		// 罚款金额
	public String wfsj;		// 违章时间
	public String wfdz;		// 违章地址
	public String wfjfs;		// 扣分数
	public String wfxw;		// 违章内容
	public String clbj;		// 处理标记
}
