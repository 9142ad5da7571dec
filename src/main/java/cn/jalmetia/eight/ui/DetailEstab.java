/*
 * Builds an HTML detail page for the Establishment held in a Response. getCommVo picks the
 * establishment, and buildHtml renders it after the inherited head markup. buildHtml also stores
 * the record's title and id through the DetailInfo setters, and the heading then reads the title
 * back. Plain fields are HTML-escaped, while the content body is inserted as markup.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.Establishment;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eightgrid_10292.R;

public class DetailEstab extends DetailInfo {

	private Context context;

	public DetailEstab(Context context) {

		this.context = context;
	}

	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getEstablishment();
	}

	@Override
	public StringBuffer buildHtml(CommonVo commonVo) {
		Establishment data = (Establishment) commonVo;
		// The heading below reads the title back through getTitleParam, so this setter must run
		// first.
		setTitleParam(data.getTitle());
		setIdParam(data.getId());

		StringBuffer html_body = new StringBuffer();

		html_body.append(head);

		// 内容
		html_body.append("<body><div class=\"content\"><h3>").append(escape(getTitleParam()))
				.append("</h3>");

		// 企业主页
		html_body
				.append("<ul class=\"qiugou_list\"><li><span>")
				.append(context.getString(R.string.estab_home))
				.append("</span>")
				.append(escape(data.getEnterpriseURL()))
				.append("</li>");

		// 企业类型
		html_body
				.append("<ul class=\"qiugou_list\"><li><span>")
				.append(context.getString(R.string.estab_type))
				.append("</span>")
				.append(escape(data.getIndustry()))
				.append("</li>");

		// 企业地址
		html_body
				.append("<ul class=\"qiugou_list\"><li><span>")
				.append(context.getString(R.string.estab_address))
				.append("</span>")
				.append(escape(data.getEnterpriseAddress()))
				.append("</li>")
				.append("</ul>");

		// 企业logo图片地址
		if (data.getPictureURL() != null) {
			html_body
					.append(" <div align='center'><img src=\"")
					.append(escape("http://imgs.portal.example"
							+ data.getPictureURL().substring(8)))
					.append("\" width=\"239\" height=\"184\" /></div>");

		}

		// 企业简介
		html_body.append("<p>")
				.append(context.getString(R.string.estab_intro)).append("</p>");
		// The content is appended unescaped, so any HTML it contains is rendered as markup.
		if (data.getContent() != null) {
			html_body.append(data.getContent());

		}

		// 联系方式
		html_body
				.append("<p class=\"tel\"><span>")
				.append(context
						.getString(R.string.detail_contact))
				.append("</span>")
				.append(escape(data.getContact()))
				.append("</p>")
				.append("</div>").append("</body></html>");

		return html_body;
	}

	/**
	 * String.valueOf turns null into the text null, so a missing field appears as the literal word
	 * null on the page.
	 */
	private static String escape(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
