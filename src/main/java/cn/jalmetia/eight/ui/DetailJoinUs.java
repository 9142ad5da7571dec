/*
 * Renders a job posting taken from Response.getJoinus as an HTML page: a centered title, then a
 * list of labelled fields whose labels come from string resources, then the posting's own content.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.JoinUs;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eightgrid_10292.R;

/**
 * 招聘详情页构造类
 *
 */
public class DetailJoinUs extends DetailInfo {

	private Context context;
	
	/**
	 * The context is only used to look up label strings.
	 */
	public DetailJoinUs(Context context) {
		this.context = context;
	}
	
	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getJoinus();
	}

	@Override
	public StringBuffer buildHtml(CommonVo result) {
		// The caller must pass the bean from getCommVo; any other type throws ClassCastException.
		final JoinUs joinus = (JoinUs) result;
		// Stored for DetailInfoActivity's collect button.
		setTitleParam(joinus.getTitle());
		setIdParam(joinus.getId());
		final StringBuffer buffer = new StringBuffer();
		buffer.append(head);
		buffer.append("<body><div class=\"content\">");
		buffer.append("<h3>").append(htmlText(joinus.getTitle())).append("</h3>");
		buffer.append("<div class=\"zhaopin_list\">");
		buffer.append("<ul>");
		buffer.append("<li><span>").append(context.getString(R.string.join_us_address)).append("</span>").append(htmlText(joinus.getWorkAddress())).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_work_natrue)).append("</span>").append(htmlText(joinus.getWorkNature())).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_type)).append("</span>").append(htmlText(joinus.getJobTypeName())).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_exp)).append("</span>").append(htmlText(joinus.getWorkExp())).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_edu)).append("</span>").append(htmlText(joinus.getEducationBack())).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_welfare)).append("</span>").append(htmlText(joinus.getWelfare())).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.detail_contact)).append("</span>").append(htmlText(joinus.getContact())).append("</li>");
		buffer.append(" </ul>");
		buffer.append("</div>");
		buffer.append("</div>");
		// The content is appended without escaping, so its markup renders as HTML, and it sits
		// after the content div's closing tag.
		if(joinus.getContent() != null){
			buffer.append(joinus.getContent());
		}
		buffer.append("</body></html>");
		return buffer;
	}

	/**
	 * Escapes HTML special characters; a null field becomes the text "null" because String.valueOf
	 * turns null into that string.
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
