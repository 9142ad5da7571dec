/*
 * Builds an HTML detail page for the Exhibition held in a Response. getCommVo picks the
 * exhibition, and buildHtml renders its title, date, address, undertaking company, ranges,
 * optional introduction and contact after the inherited head markup. The title and id are also
 * stored through the DetailInfo setters before the page is built. Plain fields are escaped, while
 * the introduction is inserted as markup.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.Exhibition;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eightgrid_10292.R;

public class DetailExhibition extends DetailInfo {
	private Context context;

	public DetailExhibition(Context context) {

		this.context = context;
	}

	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getExhibition();
	}

	@Override
	public StringBuffer buildHtml(CommonVo commonVo) {
		Exhibition data = (Exhibition) commonVo;
		setTitleParam(data.getTitle());
		setIdParam(data.getId());

		StringBuffer html_body = new StringBuffer();

		html_body.append(head);
		html_body.append("<body><div class=\"content\"><div class=\"shop_title\">");

		html_body.append("<p>" + escape(getTitleParam()) + "</p>");
		// Keeps only the first 10 characters of the release date, so a value shaped yyyy-MM-dd
		// HH:mm:ss shows as yyyy-MM-dd. A null date, or one shorter than 10 characters, throws an
		// exception.
		html_body
				.append("<p><span>").append(escape(data.getReleaseDate().substring(0, 10)))
				.append("</span></p></div>");
		
		html_body.append(" <div class=\"zhanhui_list\"><ul><li><span>")
				.append(context.getString(R.string.exhibition_name))
				.append("</span>").append(escape(getTitleParam()))
				.append("</li>");

		// Repeats the same 10-character cut of the release date, so the same length rule applies
		// here.
		html_body.append(" <div class=\"zhanhui_list\"><ul><li><span>")
				.append(context.getString(R.string.exhibition_time))
				.append("</span>").append(escape(data.getReleaseDate().substring(0, 10)))
				.append("</li>");
		
		html_body.append(" <div class=\"zhanhui_list\"><ul><li><span>")
				.append(context.getString(R.string.exhibition_address))
				.append("</span>").append(escape(data.getExhibitionAddress()))
				.append("</li>");

		html_body.append(" <div class=\"zhanhui_list\"><ul><li><span>")
				.append(context
						.getString(R.string.exhibition_undertake))
				.append("</span>")
				.append(escape(data.getUndertakeCompany())).append("</li>");

		html_body.append(" <div class=\"zhanhui_list\"><ul><li><span>")
				.append(context.getString(R.string.exhibition_ranges))
				.append("</span>").append(escape(data.getRanges()))
				.append("</li>").append("</ul></div>");

		// The introduction block is added only when content exists, and its markup is inserted
		// unescaped.
		if (data.getContent() != null) {
			html_body
					.append(" <div class=\"zhanhui_list\"><ul><li><span>")
					.append(context
							.getString(R.string.exhibition_intro))
					.append("</br></span>")
					.append(data.getContent()).append("</li>")
					.append("</ul></div>");

		}

		html_body.append(" <p class=\"tel\"><span>").append(context.getString(R.string.detail_contact)).append("</span>").append(escape(data.getContact()))
				.append("</p></div></body></html>");

		return html_body;
	}

	/**
	 * A null value is written as the text null rather than left empty.
	 */
	private static String escape(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
