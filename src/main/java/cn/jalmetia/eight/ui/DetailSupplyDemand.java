/*
 * Renders a supply or demand listing from Response.getSupply: a red bracketed type name beside the
 * title, a labelled list of name, deadline, type and quantity, an optional picture and the raw
 * content.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.Supply;
import cn.jalmetia.eightgrid_10292.R;

/**
 * 供求信息详情构建页
 *
 */
public class DetailSupplyDemand extends DetailInfo {

	private Context context;
	
	public DetailSupplyDemand(Context context) {
		this.context = context;
	}
	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getSupply();
	}

	@Override
	public StringBuffer buildHtml(CommonVo result) {
		final Supply supply = (Supply) result;
		// Unlike DetailProduct, a null title is not defaulted, so it appears as the text "null".
		setTitleParam(supply.getTitle());
		setIdParam(supply.getId());
		final StringBuffer buffer = new StringBuffer();
		buffer.append(head);
		buffer.append("<body><div class=\"content\">");
		buffer.append("<h2><span>").append("[").append(htmlText(supply.getSuppyTypeName())).append("]").append("</span><strong>").append(htmlText(getTitleParam())).append("</strong></h2>");
		buffer.append("<ul class=\"qiugou_list\">");
		buffer.append("<li><span>").append(context.getString(R.string.supply_demand_name)).append("</span>").append(htmlText(getTitleParam())).append("</li>");
		// Shows only the first ten characters of the deadline; a null or shorter value throws and
		// TaskHandler reports a load failure.
		buffer.append("<li><span>").append(context.getString(R.string.supply_demand_deadline)).append("</span>").append(htmlText(supply.getOverDate().substring(0, 10))).append("</li>");
		buffer.append("<li><span>").append(context.getString(R.string.supply_demand_type)).append("</span>").append(htmlText(supply.getType())).append("</li>");
		buffer.append("<li><span>").append(context.getString(R.string.supply_demand_num)).append("</span>").append(htmlText(supply.getNum())).append("</li>");
		buffer.append("</ul>");
		if(supply.getPictureURL() != null){
			// Same picture handling as DetailProduct: the first eight characters of the path are
			// replaced by the image host.
			buffer.append(" <div align='center'><img src=\"").append(htmlText("http://imgs.app.example"+supply.getPictureURL().substring(8))).append("\" width=\"239\" height=\"184\" /></div>");
		}
		if(supply.getContent() != null){
			buffer.append(supply.getContent());
		}
		// Here the raw content stays inside the content div, which is closed only after it.
		buffer.append("</div></body></html>");
		return buffer;
	}

	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

}
