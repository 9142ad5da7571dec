/*
 * Builds an HTML detail page for the ImgTxt held in a Response: a title, the release date cut to
 * 10 characters, an optional picture and the raw content body. The title and id are stored through
 * the DetailInfo setters first. The title and date are escaped, while the content is inserted as
 * markup.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.ImgTxt;
import cn.jalmetia.eight.bean.Response;

public class DetailImgTxt extends DetailInfo {

	private Context context;

	public DetailImgTxt(Context context) {
		this.context = context;
	}

	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getImgtxt();
	}

	@Override
	public StringBuffer buildHtml(CommonVo commonVo) {
		ImgTxt data = (ImgTxt) commonVo;
		setTitleParam(data.getTitle());
		setIdParam(data.getId());

		StringBuffer html_body = new StringBuffer();

		html_body.append(head);
		html_body.append("<body><div class=\"content\"><div class=\"shop_title\"><p>");

		html_body.append(escape(getTitleParam())+"</p>");
		// Like the other detail pages, this needs a release date of at least 10 characters.
		html_body
				.append("<p><span>").append(escape(data.getReleaseDate().subSequence(0, 10))).append("</span></p>");
		
		if (data.getPictureURL() != null) {
			// The picture link is built the same way as in DetailEstab: the first 8 characters are
			// dropped and the image host is prefixed.
			html_body
					.append(" <div align='center'><img src=\"")
					.append(escape("http://imgs.portal.example"
							+ data.getPictureURL().substring(8)))
					.append("\"width=\"239\" height=\"184\" /></div>");
		}
		html_body.append("</div> ");
		// The content is appended raw, so its HTML renders, and it is skipped when null.
		if (data.getContent() != null) {
			html_body.append(data.getContent());

		}

		html_body.append("</body></html>");

		return html_body;
	}

	private static String escape(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

}
