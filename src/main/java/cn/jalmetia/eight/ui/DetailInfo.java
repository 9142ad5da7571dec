/*
 * Base for the per-type detail page builders: a subclass picks its bean out of a parsed Response
 * in getCommVo, then turns it into a complete HTML document in buildHtml that starts with the
 * shared head. While building, a subclass records the item's id and title through the setters.
 * DetailInfoActivity reads them back afterwards to set up its collect button, so buildHtml must
 * run before those getters return anything but null.
 */
package cn.jalmetia.eight.ui;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.Response;

public abstract class DetailInfo {
	
	private String idParam;
	private String titleParam;
	/**
	 * Shared document prologue up to and including </head>, so a subclass appends <body> right
	 * after it; the style rules cover the class names the builders emit, such as zhaopin_list,
	 * shop_title, price and qiugou_list.
	 */
	public String head = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
		+ "<meta content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\" name=\"viewport\" />"
		+ "<style type=\"text/css\">*{font-size:16px!important;}"
		+ "body{padding:0px;margin:0px;font-size:12px;font-family:'宋体',Verdana, Geneva, sans-serif;}"
		+ "ul,li,p,span,h1,h2,h3,h4,h5,h6,strong{padding:0px;margin:0px;}"
		+ "ul{list-style-type:none}img{border:0px;}a{text-decoration:underline;}"
		
		+ ".content{padding-left:10px;}"
		+ ".content p{text-align:left;}"
		+ ".content h2 span{color:#ff0000;font-size:16px;font-weight:bold;}"
		+ ".content h2 strong{margin-left:40px;}"
		+ ".content .qiugou_list{font-size:14px;color:#999999;margin-left:8px;margin-top:10px;}"
		+ ".content .qiugou_list li{line-height:2;}"
		+ ".content .qiugou_list span{font-weight:bold;color:#000000;font-size:14px;}"
		+ ".content h3{text-align:center;font-size:16px;color:#000000;}"
		+ ".content .tel{color:#999999;font-size:16px;margin-left:10px;margin-top:10px;}"
		+ ".content .tel span{color:#000000;font-weight:bold;}"
		+ ".content .shop_title p{font-size:16px;color:#000000;text-align:center;font-weight:bold;line-height:1.5;}"
		+ ".content .shop_title p span{font-size:14px;color:#999999;}"
		+ ".content .price{text-align:center;}"
		+ ".content .price li{display:inline;color:red;font-size:14px;}"
		+ ".content .price .left{margin-left:15px;}"
		+ ".content .price li span{font-weight:bold;color:#000000;}"
		+ ".content .zhanhui_list{font-size:14px;color:#999999;margin-left:8px;margin-top:10px;}"
		+ ".content .zhanhui_list li{line-height:2;}"
		+ ".content .zhanhui_list span{font-weight:bold;color:#000000;font-size:14px;}"
		+ ".content .zhaopin_list{font-size:14px;color:#999999;margin-left:8px;margin-top:20px;}"
		+ ".content .zhaopin_list li{line-height:2;}"
		+ ".content .zhaopin_list span{font-weight:bold;color:#000000;font-size:14px;}"
		+ "</style></head>";
	
	public abstract CommonVo getCommVo(Response response,int dataType);
	
	/**
	 * Returns the whole page including the closing tags; the caller loads it into a WebView as-is.
	 */
	public abstract StringBuffer buildHtml(CommonVo result);

	public String getIdParam() {
		return idParam;
	}

	public void setIdParam(String idParam) {
		this.idParam = idParam;
	}

	public String getTitleParam() {
		return titleParam;
	}

	public void setTitleParam(String titleParam) {
		this.titleParam = titleParam;
	}
}
